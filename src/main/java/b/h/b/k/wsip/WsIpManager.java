/*
 * Lazily created singleton over AppSysPrefs that decides, by stored timestamps, when to pass two
 * stored URLs to connect(). For each URL, refreshBestIp checks whether its last-refresh time is
 * more than ten minutes old or a refresh is forced. If so, it records the current time and
 * connects. newConfig and createConfig build WsIpConfig objects.
 */
package b.h.b.k.wsip;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogUtils;

import com.valvivio.video.db.AppSysPrefs;

public class WsIpManager {

    private static final String TAG = "";

    private AppSysPrefs store;
    private static WsIpManager instance;

    private WsIpManager(Context context) {
        context.getApplicationContext();
        store = AppSysPrefs.getInstance(context);
    }

    /**
     * The context from the first call builds the instance, and contexts passed later are ignored.
     */
    public static WsIpManager getInstance(Context context) {
        if (instance == null) {
            instance = new WsIpManager(context);
        }
        return instance;
    }

    public void refreshBestIp(boolean isRefresh) {
        final String latestUrl = store.getString("key_latest_url", "");
        // 600 * 1000 ms is ten minutes.
        final long crossTime = 600 * 1000;
        String finalUrl = TextUtils.isEmpty(latestUrl) ? "" : latestUrl;
        // Example: a stamp of 1,000,000 ms is refreshed once the clock passes 1,600,000. A missing
        // stamp reads as 0, so the first call passes. The new stamp is written before connecting.
        if (store.getLong("key_last_get_ws_best_ip", 0) + crossTime < System.currentTimeMillis() || isRefresh) {
            LogUtils.d(TAG, "get ws best ip for url: " + finalUrl);
            store.putLong("key_last_get_ws_best_ip", System.currentTimeMillis());
            connect(finalUrl);
        }

        final String latestPublishUrl = store.getString("key_latest_url_publish_publish", "");
        String publishUrl = TextUtils.isEmpty(latestPublishUrl) ? "" : latestPublishUrl;

        if (TextUtils.isEmpty(latestPublishUrl)) {
            LogUtils.d(TAG, "latest publish url was empty, use the default : " + publishUrl);
        }

        // Same ten-minute rule, tracked under a separate timestamp key for the publish URL.
        if (store.getLong("key_last_get_ws_best_ip_publish", 0) + crossTime < System.currentTimeMillis()
                || isRefresh) {
            LogUtils.d(TAG, "get ws best ip for url: " + publishUrl);
            store.putLong("key_last_get_ws_best_ip_publish", System.currentTimeMillis());

            connect(publishUrl);
        }
        // finalUrl goes to connect again at the end of every call, whether or not the timed branch
        // ran.
        connect(finalUrl);
    }

    public void connect(String finalUrl) {

    }

    /**
     * The url argument is not stored. The config gets the given host, an empty URL and enabled set
     * to false.
     */
    public WsIpConfig newConfig(String url, String host) {
        WsIpConfig config = new WsIpConfig();
        config.setHost(host);
        config.setUrl("");
        config.setEnabled(false);
        return config;
    }


    /**
     * Builds the same config as newConfig.
     */
    public WsIpConfig createConfig(String url, String host) {
        WsIpConfig config = new WsIpConfig();
        config.setHost(host);
        config.setUrl("");
        config.setEnabled(false);
        return config;
    }

}
