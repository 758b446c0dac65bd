package com.player.data.panoramas;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.player.data.panoramas.deviceparse.DetuF4Parse;
import com.player.data.panoramas.deviceparse.DetuSpheresParse;
import com.player.data.panoramas.deviceparse.DetuTwinsParse;
import com.player.data.panoramas.deviceparse.IDeviceParse;
import com.player.data.panoramas.deviceparse.Insta360Parse;
import com.player.render.FisheyeMeshRenderer;
import com.player.render.GLSphereBase;
import com.player.render.GLSphereStandard;
import com.player.render.GLSphereStandard2;
import com.player.render.PanoramaRenderer;
import com.player.render.SphereRenderer;
import com.player.render.SphereTextureRenderer;
import com.player.util.DLog;
import com.player.util.GLGetCircle;
import com.player.util.structs.CircleStruct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The media of a scene (type "video", "sphere", "sphere4", "cube", "wangle", "wvideo" with its url) and how it was
 * shot: the device, the size of the source and of the loaded frame, and the lens calibration (lenParam, parsed
 * from the device's calibration string, or detected from a frame). It picks the renderer that fits the lens layout.
 */
public class Image {
    private static final String TAG = "Image";
    /** Edge threshold used when the lens circle is detected from a frame. */
    private static final int CIRCLE_THRESHOLD = 25;

    public String type;
    public String url;
    /** Device code: 0 a plain equirectangular image, 11 Detu Sphere800, 2002 Detu Twin, 2004 Insta360, 2005 Detu F4... */
    public int device;
    public String devicename;
    /** The calibration string that came with the scene ("biaoding"). */
    public String biaoding;
    public boolean harddecompress = true;
    public int label;

    public int width;
    public int height;
    public int originwidth;
    public int originheight;
    public int panow;
    public int panoh;
    /** Part of the texture that holds the frame (x, y in 0..1). */
    public PointF texturerange = new PointF(1f, 1f);
    /** Custom rectangle "x,y,w,h" of the source a partial panorama covers. */
    public String rectdata;

    /** Field of view of a lens, degrees. */
    public float degree = 180f;
    public float maskdegree;
    public float rx;
    public float ry;
    public float rz;
    public float hd;
    public float ve;
    public float sg;
    public float st;
    public float gamma = 1.0f;
    public int public_errand;

    public boolean ismanual_cut_3d;
    public int manual_cutline_3d;

    public List<LenParam> lenParam = new ArrayList<LenParam>();

    private static final IDeviceParse[] PARSERS = {
            new DetuF4Parse(), new DetuSpheresParse(), new DetuTwinsParse(), new Insta360Parse()
    };

    /**
     * Reads the lens calibration from a device's calibration string. Answers whether one of the device parsers
     * understood it.
     */
    public boolean Parser(String data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        for (IDeviceParse parser : PARSERS) {
            try {
                if (parser.parse(this, data)) {
                    return true;
                }
            } catch (ParseException | RuntimeException e) {
                DLog.w(TAG, "calibration not understood by " + parser.getClass().getSimpleName() + ": " + e);
            }
        }
        return false;
    }

    /**
     * Makes sure the lens calibration fits the frame: without a calibration, the lens circle is detected from the
     * frame (and when that can't be done, the largest circle the frame holds is taken).
     */
    public void deviveFilterWithBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (width == 0 || height == 0) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        if (originwidth == 0 || originheight == 0) {
            originwidth = bitmap.getWidth();
            originheight = bitmap.getHeight();
        }
        if (!lenParam.isEmpty()) {
            return;
        }
        CircleStruct circle = null;
        try {
            circle = new GLGetCircle().findBestCircleFromImage(bitmap, this, CIRCLE_THRESHOLD, public_errand);
        } catch (Throwable t) {
            DLog.w(TAG, "lens circle detection failed: " + t);
        }
        LenParam param = new LenParam();
        if (circle != null && circle.dr > 0) {
            param.centerx = Math.round(circle.cx);
            param.centery = Math.round(circle.cy);
            param.dr = Math.round(circle.dr);
        } else {
            param.centerx = bitmap.getWidth() / 2;
            param.centery = bitmap.getHeight() / 2;
            param.dr = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
        }
        lenParam.add(param);
    }

    /** The renderer for this media: by the number of calibrated lenses, a custom rectangle, or a plain sphere. */
    public GLSphereBase getGLSphereModel() {
        int lenses = lenParam.size();
        if (lenses >= 4) {
            return new PanoramaRenderer();
        }
        if (lenses == 2) {
            return new SphereRenderer();
        }
        if (lenses == 1) {
            return new FisheyeMeshRenderer();
        }
        if (rectdata != null && !rectdata.isEmpty()) {
            return new SphereTextureRenderer();
        }
        if (device == 0) {
            return new GLSphereStandard();
        }
        return new GLSphereStandard2();
    }
}
