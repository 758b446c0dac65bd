/*
 * Adapts the banner library's image loader. Strings load as image URLs, banner info items load
 * their thumb with null passed as an empty string, and other types are ignored.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.widget.ImageView
import com.prirara.networklibrary.response.HomeBannerInfo
import com.prirara.uilibrary.ImageLoader3
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, any: Any, imageView: ImageView) {
        if (any is String) {
            ImageLoader3.loadImage(imageView, any)
        } else if (any is HomeBannerInfo) {
            ImageLoader3.loadImage(imageView, any.thumb ?: "")
        }
    }
}
