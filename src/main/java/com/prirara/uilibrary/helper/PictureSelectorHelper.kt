package com.prirara.uilibrary.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.a_2
import com.luck.picture.lib.entity.LocalMedia

object PictureSelectorHelper {

    fun selectAvatar(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .a(a_2.c())
            .b(true)
            .a(true)
            .b(1, 1)
            .c(false)
            .a(90)
            .d(300)
            .l(true)
            .j(true)
            .k(true)
            .e(false)
            .b(requestCode)
    }

    fun selectImages(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .b(a_2.c())
            .c(4)
            .e(1)
            .h(true)
            .g(true)
            .b(true)
            .a(true)
            .a(100, 100)
            .b(1, 1)
            .f(false)
            .c(false)
            .a(90)
            .d(300)
            .l(true)
            .j(true)
            .k(true)
            .e(false)
            .b(requestCode)
    }

    fun selectVideo(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .b(a_2.d())
            .d(false)
            .c(4)
            .e(1)
            .i(false)
            .h(90)
            .g(5)
            .f(16)
            .b(requestCode)
    }

    fun selectAvatar(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .a(a_2.c())
            .b(true)
            .a(true)
            .b(1, 1)
            .c(false)
            .a(90)
            .d(300)
            .l(true)
            .j(true)
            .k(true)
            .e(false)
            .b(requestCode)
    }

    fun selectImages(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .b(a_2.c())
            .c(4)
            .e(1)
            .h(true)
            .g(true)
            .b(true)
            .a(true)
            .a(100, 100)
            .b(1, 1)
            .f(false)
            .c(false)
            .a(90)
            .d(300)
            .l(true)
            .j(true)
            .k(true)
            .e(false)
            .b(requestCode)
    }

    fun getSelectedPaths(intent: Intent?): ArrayList<String> {
        val selectList = ArrayList<LocalMedia>()
        val result = PictureSelector.obtainMultipleResult(intent)
        result?.let { selectList.addAll(it) }
        val paths = ArrayList<String>()
        for (media in selectList) {
            // 优先使用压缩路径，其次裁剪路径，最后原始路径
            when {
                !media.compressPath.isNullOrEmpty() -> paths.add(media.compressPath)
                !media.cutPath.isNullOrEmpty() -> paths.add(media.cutPath)
                !media.path.isNullOrEmpty() -> paths.add(media.path)
                else -> {
                }
            }
        }
        return paths
    }
}
