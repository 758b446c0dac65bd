/*
 * Static entry points over Glide: with returns the Glide singleton, and the other three return the
 * request manager for a context, an activity or a view, cast to AppRequestManager.
 */
package com.prirara.uilibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 *  Glide入口的静态封装,返回本模块的AppRequestManager以便使用AppRequestBuilder加载图片
 */
public final class ImageLoader2 {
    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.get(context);
    }
    /**
     * Each cast throws ClassCastException unless Glide hands back an AppRequestManager.
     */
    @NonNull
    public static AppRequestManager withManager(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }
    @NonNull
    public static AppRequestManager withActivity(@NonNull Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
    @NonNull
    public static AppRequestManager withView(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
