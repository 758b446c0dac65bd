package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valvivio.video.R;

import android.graphics.drawable.Drawable;

/**
 * Loads network images into ImageViews with Glide (placeholders, round avatars).
 */
public class ImageLoader2 {

    public static void loadImage(Context context, ImageView target, String url) {
        load(context, target, url, 0, false);
    }

    public static void loadImage(Context context, ImageView target, String url, int placeholder) {
        load(context, target, url, placeholder, false);
    }

    /** centerCrop: crop the picture to fill the view */
    public static void loadImage(Context context, ImageView target, String url, boolean centerCrop) {
        load(context, target, url, 0, centerCrop);
    }

    public static void load(Context context, ImageView target, String url) {
        load(context, target, url, 0, false);
    }

    public static void load(Context context, ImageView target, String url, int placeholder) {
        load(context, target, url, placeholder, false);
    }

    public static void displayImage(Context context, ImageView target, String url) {
        load(context, target, url, 0, false);
    }

    public static void loadImageWithDefault(Context context, ImageView target, String url, int placeholder) {
        load(context, target, url, placeholder, false);
    }

    public static void loadUserPhoto(Context context, ImageView target, String url, int placeholder) {
        loadCircle(context, target, url, placeholder);
    }

    /** round avatar with the default user picture as placeholder */
    public static void loadAvatar(Context context, ImageView target, String url) {
        loadCircle(context, target, url, R.drawable.default_user_round);
    }

    private static void loadCircle(Context context, ImageView target, String url, int placeholder) {
        if (!usable(context, target)) return;
        RequestOptions options = RequestOptions.circleCropTransform();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) target.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).apply(options).into(target);
    }

    private static void load(Context context, ImageView target, String url, int placeholder, boolean centerCrop) {
        if (!usable(context, target)) return;
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) target.setImageResource(placeholder);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (centerCrop) {
            options = options.centerCrop();
        }
        request.apply(options).into(target);
    }

    private static boolean usable(Context context, ImageView target) {
        if (context == null || target == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
