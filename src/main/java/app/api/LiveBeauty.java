/*
 * Reads the live beauty flag from app preferences, false when it was never stored.
 */
package app.api;

import android.content.Context;

import com.valvivio.video.db.AppSysPrefs;

/**
 * Description: 直播美颜
 */

public class LiveBeauty {

    public static boolean isBeautyEnabled(Context context) {
        boolean isEnabled = AppSysPrefs.getInstance(context).getBoolean("key_is_live_beauty_enabled", false);
        return isEnabled;
    }

}
