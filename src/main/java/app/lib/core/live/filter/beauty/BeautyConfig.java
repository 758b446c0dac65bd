package app.lib.core.live.filter.beauty;

import com.valvivio.video.db.AppSysPrefs;

/**
 * 美颜参数: the anchor's skin (grind), white and red levels (0..100) as the beauty dialog stores them.
 */
public class BeautyConfig {
    public static final String KEY_SKIN = "key_beauty_simple_skin";
    public static final String KEY_WHITE = "key_beauty_simple_white";
    public static final String KEY_RED = "key_beauty_simple_red";

    /**
     * Levels {skin, white, red}, with the dialog's defaults (60, 40, 30) where none is stored.
     */
    public static int[] loadLevels(AppSysPrefs settings) {
        return new int[]{
                settings.getInt(KEY_SKIN, 60),
                settings.getInt(KEY_WHITE, 40),
                settings.getInt(KEY_RED, 30)
        };
    }
}
