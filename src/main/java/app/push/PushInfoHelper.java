package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.channel.ClientChannelUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Push registration data sent with device requests: the push id of this device, the push app key and the
 * distribution channel.
 */
public class PushInfoHelper {

    private static volatile PushInfoHelper instance;

    private final Context context;

    private PushInfoHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PushInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushInfoHelper.class) {
                if (instance == null) {
                    instance = new PushInfoHelper(context);
                }
            }
        }
        return instance;
    }

    /** "j_" + the JPush registration id; "" while the device is not registered */
    public String getPushId() {
        String id = JPushInterface.getRegistrationID(context);
        return TextUtils.isEmpty(id) ? "" : "j_" + id;
    }

    /** the JPush app key of the manifest (JPUSH_APPKEY meta-data); "" when absent */
    public String getAppId() {
        return metaData("JPUSH_APPKEY");
    }

    /** the distribution channel (JPUSH_CHANNEL meta-data, else the app's channel) */
    public String getChannelId() {
        String channel = metaData("JPUSH_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = ClientChannelUtils.getChannel(context);
        }
        return channel == null ? "" : channel;
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
