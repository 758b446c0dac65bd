/*
 * Launches PictureSelector screens from a Fragment or an Activity and turns the returned result
 * into file paths. Each select method configures a builder and starts it with forResult, so the
 * chosen media comes back through the caller's onActivityResult with the same requestCode.
 * getSelectedPaths then reads the paths from that Intent. The Activity overloads repeat the
 * Fragment settings, and video selection exists only for a Fragment.
 */
package com.prirara.uilibrary.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

object PictureSelectorHelper {

    /**
     * Opens the camera directly instead of the gallery, then requires a square 1:1 crop with scale
     * and rotate gestures and compresses the result.
     */
    fun selectAvatar(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)
            .compress(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .cropCompressQuality(90)
            .minimumCompressSize(300)
            .scaleEnabled(true)
            .rotateEnabled(true)
            .showCropFrame(true)
            .circleDimmedLayer(false)
            .forResult(requestCode)
    }

    /**
     * Shows a four-column image gallery with a camera entry and allows a single pick. GIFs are
     * excluded, and the chosen image is cropped to 1:1 and then compressed. glideOverride sets the
     * thumbnail size to 100 by 100.
     */
    fun selectImages(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .enableCrop(true)
            .compress(true)
            .glideOverride(100, 100)
            .withAspectRatio(1, 1)
            .isGif(false)
            .hideBottomControls(false)
            .cropCompressQuality(90)
            .minimumCompressSize(300)
            .scaleEnabled(true)
            .rotateEnabled(true)
            .showCropFrame(true)
            .circleDimmedLayer(false)
            .forResult(requestCode)
    }

    /**
     * Picks one existing video from the gallery, with no camera entry and no preview.
     * videoMinSecond and videoMaxSecond limit it to clips of 5 to 90 seconds.
     */
    fun selectVideo(fragment: Fragment, requestCode: Int) {
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofVideo())
            .previewVideo(false)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(false)
            .videoMaxSecond(90)
            .videoMinSecond(5)
            .recordVideoSecond(16)
            .forResult(requestCode)
    }

    /**
     * Same options as the Fragment overload, but the result returns to the Activity.
     */
    fun selectAvatar(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)
            .compress(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .cropCompressQuality(90)
            .minimumCompressSize(300)
            .scaleEnabled(true)
            .rotateEnabled(true)
            .showCropFrame(true)
            .circleDimmedLayer(false)
            .forResult(requestCode)
    }

    /**
     * Uses the same options as the Fragment overload of selectImages; change both together.
     */
    fun selectImages(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .enableCrop(true)
            .compress(true)
            .glideOverride(100, 100)
            .withAspectRatio(1, 1)
            .isGif(false)
            .hideBottomControls(false)
            .cropCompressQuality(90)
            .minimumCompressSize(300)
            .scaleEnabled(true)
            .rotateEnabled(true)
            .showCropFrame(true)
            .circleDimmedLayer(false)
            .forResult(requestCode)
    }

    fun getSelectedPaths(intent: Intent?): ArrayList<String> {
        val selectList = ArrayList<LocalMedia>()
        val result = PictureSelector.obtainMultipleResult(intent)
        // A null result is skipped, so the method returns an empty list rather than failing.
        result?.let { selectList.addAll(it) }
        val paths = ArrayList<String>()
        // Items with no usable path are dropped, so the returned list can be shorter than the
        // selection and its indexes may not match it.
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
