/*
 * Decodes the cached thumbnail file at the given path into a Bitmap for the WeChat session share.
 */
package com.prirara.ymlive.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.functions.Function

object SessionBitmapMapper : Function<String, Bitmap> {
    override fun apply(filePath: String): Bitmap {
        return BitmapFactory.decodeFile(filePath)
    }
}
