/*
 * Converts dp to pixels and reports window and screen sizes from the resource display metrics or
 * the WindowManager. getRealScreenHeight caches the full display size per orientation in a shared
 * two-slot array, and getScreenHeightFloat reads through that cache.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DisplayUtils {
    @NonNull
    private static volatile Point[] sizeCache = new Point[2];

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 3 dp at density 1.5 is 4.5, which is returned as 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * 通过context获取窗口的高度，若没有取得则返回0
     *
     * @return 获取的值
     */
    public static int getWindowHeightOrZero(@Nullable Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
        return 0;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕真实高度
     */
    public static int getRealScreenHeight(@Nullable Context context) {
        int i = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (sizeCache[i] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a WindowManager it falls back to the metrics height. That value is not
            // cached, so a later call tries again.
            if (windowManager == null) return getWindowHeightOrZero(context);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the whole display, not only the area available to the app.
            display.getRealSize(point);
            sizeCache[i] = point;
        }

        return sizeCache[i].y;
    }


    public static float getScreenWidthFloat(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightFloat(Context context) {
        return getRealScreenHeight(context);
    }
}
