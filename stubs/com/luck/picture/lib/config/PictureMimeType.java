// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry does not serve.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }
}
