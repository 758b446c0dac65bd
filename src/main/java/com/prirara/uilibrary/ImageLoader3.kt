/*
 * Shortcut loaders that build requests from ImageLoader2.withView, each with fixed crop, decode
 * format, size and placeholder choices for general images, avatars or list items.
 */
package com.prirara.uilibrary

import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat

object ImageLoader3 {

    /**
     * 图片加载
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        // Decodes at the view's measured width and height at call time rather than waiting for
        // layout.
        ImageLoader2.withView(imageView)
            .asBitmap()
            .centerCrop()
            .load(url)
            .override(imageView.measuredWidth, imageView.measuredHeight)
            .into(imageView)
    }

    /**
     * 图片加载rgb565 节省内存
     */
    @JvmStatic
    fun loadImageRgb565(imageView: ImageView, url: String?) {
        ImageLoader2.withView(imageView)
            .asBitmap()
            .centerCrop()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(if (imageView.drawable != null) imageView.drawable else null)
            .skipMemoryCache(false)
            .dontAnimate()
            .override(imageView.measuredWidth, imageView.measuredHeight)
            .into(imageView)
    }

    /**
     * 头像加载
     */
    @JvmStatic
    fun loadAvatarRgb565(imageView: ImageView, url: String?) {
        ImageLoader2.withView(imageView)
            .asBitmap()
            .centerCrop()
            .load(url)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_head_portrait_placeholder)
            .override(imageView.measuredWidth, imageView.measuredHeight)
            .into(imageView)
    }

    /**
     * 列表加载
     */
    @JvmStatic
    fun loadListPlaceholder(imageView: ImageView, url: String?) {
        ImageLoader2.withView(imageView)
            .load(url)
            .placeholder(R.drawable.list_live_item_placeholder)
            .error(R.drawable.list_live_item_placeholder)
            .centerCrop()
            .into(imageView)
    }

    /**
     * 头像加载
     */
    @JvmStatic
    fun loadAvatar(imageView: ImageView, url: String?) {
        ImageLoader2.withView(imageView)
            .asBitmap()
            .centerCrop()
            .load(url)
            .placeholder(R.mipmap.icon_head_portrait_placeholder)
            .override(imageView.measuredWidth, imageView.measuredHeight)
            .into(imageView)
    }
}
