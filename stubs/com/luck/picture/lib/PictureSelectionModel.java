// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry does not serve.
// The picker options. The count, media type and camera choice go to the system picker; with enableCrop a picked
// picture is cropped as the crop screen does when the user keeps its frame: the largest centred rectangle of the
// aspect ratio asked for (withAspectRatio; the whole picture without one), saved as JPEG at cropCompressQuality,
// handed back as the media's cutPath. The compress / zoom / preview options are kept but have no effect.
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private boolean previewImage = true;
    private boolean previewVideo = true;
    private boolean isCamera = true;
    private boolean enableCrop;
    private boolean compress;
    private int aspectRatioX;
    private int aspectRatioY;
    private int overrideWidth;
    private int overrideHeight;
    private boolean hideBottomControls = true;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean isGif;
    private boolean isZoomAnim = true;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private boolean openClickSound;
    private int cropCompressQuality = 90;
    private int minimumCompressSize = 100;
    private int videoQuality = 1;
    private int videoMaxSecond;
    private int videoMinSecond;
    private int recordVideoSecond = 60;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        this.previewImage = enablePreview;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreview) {
        this.previewVideo = enablePreview;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        this.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        this.isZoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int cropCompressQuality) {
        this.cropCompressQuality = cropCompressQuality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        this.videoMinSecond = videoMinSecond;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Opens the picker; the result comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent;
        boolean video = mimeType == PictureConfig.TYPE_VIDEO;
        if (camera) {
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(video ? "video/*" : mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        PictureSelector.sModel = this;
        selector.startActivityForResult(intent, requestCode);
    }

    /** The picked picture cropped to the frame asked for, into cutPath (unchanged without enableCrop). */
    void crop(LocalMedia media) throws IOException {
        Bitmap picture = enableCrop && media.getMimeType() == PictureConfig.TYPE_IMAGE
                ? BitmapFactory.decodeFile(media.getPath()) : null;
        if (picture == null) {
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            width = Math.min(width, height * aspectRatioX / aspectRatioY);
            height = Math.min(height, width * aspectRatioY / aspectRatioX);
        }
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2,
                width, height);
        File out = PictureSelector.newCacheFile(".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, cropCompressQuality, stream);
        }
        media.setCutPath(out.getAbsolutePath());
        media.setCut(true);
    }
}
