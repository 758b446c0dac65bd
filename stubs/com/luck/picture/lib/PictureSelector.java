// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry does not serve.
// Picking goes through the system: the gallery (ACTION_GET_CONTENT, image/* or video/*) or the
// camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE); obtainMultipleResult turns the result into
// LocalMedia whose path is a file the app can read (content is copied into the cache directory), cropped as the
// last picker opened asks (PictureSelectionModel.crop).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context sAppContext;
    /** The options of the picker opened last, whose result comes back next (the library keeps one config too). */
    static PictureSelectionModel sModel;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        Context context = activity != null ? activity : fragment.getContext();
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Pick from the gallery: PictureMimeType.ofImage() / ofVideo() / ofAll(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** Take a picture (or record a video) with the camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }

    /** The media of a picker result (an empty list when nothing was picked). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<LocalMedia> selection = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (selection != null) {
            return selection;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(result, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addUri(result, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // camera without an output file: the result is a thumbnail bitmap
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            try {
                File file = newCacheFile(".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.add(new LocalMedia(file.getAbsolutePath(), 0, PictureConfig.TYPE_IMAGE, "image/jpeg"));
            } catch (IOException ignored) {
                // nothing usable was returned
            }
        }
        for (int i = 0; sModel != null && i < result.size(); i++) {
            try {
                sModel.crop(result.get(i));
            } catch (IOException ignored) {
                // not cropped: the picture goes as it was picked
            }
        }
        return result;
    }

    private static void addUri(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        String type = sAppContext != null ? sAppContext.getContentResolver().getType(uri) : null;
        int mimeType = type != null && type.startsWith("video") ? PictureConfig.TYPE_VIDEO : PictureConfig.TYPE_IMAGE;
        if ("file".equals(uri.getScheme())) {
            result.add(new LocalMedia(uri.getPath(), 0, mimeType, type));
            return;
        }
        if (sAppContext == null) {
            result.add(new LocalMedia(uri.toString(), 0, mimeType, type));
            return;
        }
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return;
            }
            File file = newCacheFile(mimeType == PictureConfig.TYPE_VIDEO ? ".mp4" : ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            result.add(new LocalMedia(file.getAbsolutePath(), 0, mimeType, type));
        } catch (IOException e) {
            // unreadable content: leave it out
        }
    }

    static File newCacheFile(String suffix) throws IOException {
        File dir = sAppContext != null ? sAppContext.getCacheDir() : null;
        return File.createTempFile("picture_", suffix, dir);
    }
}
