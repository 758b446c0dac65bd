package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast helpers of the app: plain text toasts and toasts with an icon above the text.
 * Toasts are always shown on the main thread; a new toast replaces the one on screen.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    // ---- plain text ----

    public static void show(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, text(context, resId), duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int iconRes, int msgRes) {
        showIconToast(context, iconRes, msgRes);
    }

    public static void showText(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showLongRes(Context context, int resId) {
        show(context, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence msg) {
        show(context, msg);
    }

    /** duration: a Toast.LENGTH_* value or a number of seconds (anything above 2 s shows long) */
    public static void showWithDuration(Context context, CharSequence msg, int duration) {
        show(context, msg, duration);
    }

    public static void showTimedToast(Context context, CharSequence msg, int duration) {
        show(context, msg, duration);
    }

    public static void showSuccessToast(Context context) {
        if (context == null) return;
        show(context, context.getString(com.valvivio.video.R.string.success));
    }

    // ---- icon + text ----

    public static void showIconToast(Context context, int iconRes, int msgRes) {
        showIconToast(context, iconRes, text(context, msgRes), Toast.LENGTH_SHORT);
    }

    public static void showIconToast(Context context, int iconRes, CharSequence msg) {
        showIconToast(context, iconRes, msg, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(Context context, int iconRes, int msgRes, int duration) {
        showIconToast(context, iconRes, text(context, msgRes), duration);
    }

    public static void showIconToast(final Context context, final int iconRes, final CharSequence msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(app);
                LinearLayout layout = new LinearLayout(app);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        app.getResources().getDisplayMetrics());
                layout.setPadding(pad, pad, pad, pad);
                layout.setBackgroundColor(0xCC000000);
                if (iconRes != 0) {
                    ImageView icon = new ImageView(app);
                    icon.setImageResource(iconRes);
                    layout.addView(icon);
                }
                TextView textView = new TextView(app);
                textView.setTextColor(0xFFFFFFFF);
                textView.setGravity(Gravity.CENTER);
                textView.setText(msg);
                layout.addView(textView);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(toLength(duration));
                replace(toast);
            }
        });
    }

    public static void showIcon(Context context, int iconRes, int msgRes) {
        showIconToast(context, iconRes, msgRes);
    }

    public static void showIconResToast(Context context, int iconRes, int msgRes) {
        showIconToast(context, iconRes, msgRes);
    }

    public static void showWithIcon(Context context, int iconRes, int msgRes) {
        showIconToast(context, iconRes, msgRes);
    }

    public static void showIconText(Context context, int iconRes, CharSequence msg, int duration) {
        showIconToast(context, iconRes, msg, duration);
    }

    /** an error toast with an icon: the message (an error code or text from the server) */
    public static void showCodeToast(Context context, int iconRes, CharSequence code, int duration) {
        showIconToast(context, iconRes, code, duration);
    }

    // ---- internals ----

    private static void show(final Context context, final CharSequence msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                replace(Toast.makeText(app, msg, toLength(duration)));
            }
        });
    }

    private static CharSequence text(Context context, int resId) {
        if (context == null || resId == 0) return null;
        return context.getText(resId);
    }

    private static int toLength(int duration) {
        return duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
    }

    private static void replace(Toast toast) {
        if (current != null) current.cancel();
        current = toast;
        toast.show();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
