/*
 * Global Glide configuration: applyOptions sizes the memory cache, while manifest parsing and
 * component registration keep the base behaviour.
 */
package com.prirara.uilibrary;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

/**
 *  Glide全局配置
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager no calculator is set, and Glide keeps its default memory
        // sizing.
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
            // Two screens of pixels: on a 1080x1920 display at 4 bytes per pixel, one screen is
            // 8,294,400 bytes, so the cache aims at about 16.6 MB, within the calculator's overall
            // cap.
            calculatorBuilder.setMemoryCacheScreens(2);
            builder.setMemorySizeCalculator(calculatorBuilder);
        }
        super.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
