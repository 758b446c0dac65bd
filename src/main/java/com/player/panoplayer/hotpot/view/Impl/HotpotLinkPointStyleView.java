/*
 * Shows a hotspot as a link marker made of a "tunnel" frame image, a round thumbnail inside it and
 * a circular progress ring over the thumbnail. The constructor reads the paths and sizes from the
 * hotspot's JSON style string and adds the three child views. The thumbnail loads straight into
 * its view. The tunnel image goes through a loader queue that calls back into this class. Only
 * when the tunnel bitmap arrives does the code work out the hotspot's pixel size and lay out all
 * three children. SetMaskProcess later shows or hides the ring.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;
import com.player.util.barview.CircleImageView;
import com.player.util.barview.RoundProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotLinkPointStyleView extends AbsHotspotView implements QueueImageLoadingListener {

    /**
     * Layout of the children is only applied once the tunnel image arrives; if it fails to load,
     * onLoadingError does nothing and the children keep their default layout.
     */
    ImageView tunnelimageview;
    ImageView thumbimageview;
    String tunnel;
    String hotimg;

    RoundProgressBar progressBar;

    /**
     * th is the tunnel height in dp; tx and ty are the thumbnail's left and top offsets, which
     * updateSizeForBitmap overwrites with scaled pixel values.
     */
    int th;
    int tx;
    int ty;
    /**
     * Factor that resizes the tunnel bitmap so its height equals the target height; 0 until the
     * first tunnel load.
     */
    float scaleHot;

    //#region 生命周期
    public HotpotLinkPointStyleView(PanoPlayer panoplayer, Hotspot htp) {
        this(panoplayer, htp, null);
    }

    public HotpotLinkPointStyleView(PanoPlayer panoplayer, Hotspot htp, String basePath) {
        super(panoplayer, htp, basePath);
        initHotViewsData();
    }

    public void initHotViewsData() {
        try {
            // A stylearg that is not valid JSON is only logged, so all fields stay unset and no
            // image is requested.
            JSONObject po = new JSONObject(hotspot.stylearg);
            if (po.has("thumb")) {
                String thumb = po.getString("thumb");
                // A path beginning with a slash or backslash is relative to basePath and gets
                // basePath put in front; anything else, such as a full URL, is used unchanged.
                if (thumb.startsWith("/") || thumb.startsWith("\\"))
                    hotimg = basePath + thumb;
                else
                    hotimg = thumb;
            }
            if (po.has("tunnel")) {
                String _tunnel = po.getString("tunnel");
                if (_tunnel.startsWith("/") || _tunnel.startsWith("\\"))
                    tunnel = basePath + _tunnel;
                else
                    tunnel = _tunnel;
            }
            if (po.has("th")) {
                // Adding 0.5 before the int cast rounds to the nearest whole number, e.g. 12.6
                // becomes 13.1 and then 13.
                th = (int) (po.getDouble("th") + 0.5);
            }
            if (po.has("tx")) {
                tx = (int) (po.getDouble("tx") + 0.5);
            }
            if (po.has("ty")) {
                ty = (int) (po.getDouble("ty") + 0.5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The children are added in this order, so by default the thumbnail draws over the tunnel
        // image and the progress ring draws over both.
        tunnelimageview = new ImageView(getContext());
        addView(tunnelimageview);

        thumbimageview = new CircleImageView(getContext());
        addView(thumbimageview);

        progressBar = new RoundProgressBar(getContext());
        addView(progressBar);
        progressBar.setVisibility(View.GONE);

        if (hotimg != null)
            ImageLoader.getInstance().displayImage(hotimg, thumbimageview);

        if ((tunnel != null)) {
            // This view is the queue's listener, so the loaded tunnel bitmap comes back through
            // onLoadingComplete.
            PLImageLoaderQueue piloadque = new PLImageLoaderQueue(this);
            piloadque.addqueue(tunnel);
            piloadque.start();
        }
    }
    //#endregion

    //#region QueueImageLoadingListener

    @Override
    public void onLoadingComplete(String imageUri, View viewui, Bitmap loadedImage) {
        // Only the tunnel URI triggers layout; sizes depend on that bitmap's height.
        if (imageUri != null && imageUri.equals(tunnel)) {
            updateSizeForBitmap(loadedImage);
            // Skipped when the factor is 1 or 0, so the bitmap is used as loaded.
            if (scaleHot != 1.0f && scaleHot != 0) {
                Matrix matrix = new Matrix(); // 缩放图片
                matrix.postScale(scaleHot, scaleHot);
                Bitmap bmp = Bitmap.createBitmap(Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true));
                loadedImage = bmp;
            }
            //--------------tunnelimageview edit start--------------
            RelativeLayout.LayoutParams tunnelimageviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tunnelimageview.setLayoutParams(tunnelimageviewParams);
            tunnelimageview.setImageBitmap(loadedImage);
            //--------------tunnelimageview edit end--------------

            //--------------thumbimageview edit start--------------
            int size = sw - tx * 2;
            RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(size, size);
            paramsimage.leftMargin = tx;
            paramsimage.topMargin = ty;
            thumbimageview.setLayoutParams(paramsimage);
            //--------------thumbimageview edit end--------------
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sw, sh);
            layoutParams.width = sw;
            layoutParams.height = sh;
            setLayoutParams(layoutParams);

            // The ring gets the same box as the thumbnail so it sits exactly on top of it.
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(size, size);
            progressParams.leftMargin = tx;
            progressParams.topMargin = ty;
            progressBar.setCricleColor(Color.DKGRAY);
            progressBar.setTextSize(ProgressBarTextSize_DEF);
            progressBar.setRoundWidth(ProgressBarRoundWidth_DEF);
            progressBar.setLayoutParams(progressParams);
        }
    }

    /**
     * Works out the scale factor, the inherited sw and sh, and the offsets. For example, if
     * dpToPx(th) is 80, hotspot.scale is 0 (treated as 1) and the bitmap is 100 by 160, then
     * scaleHot is 0.5, sh is 80 and sw is 50. The offsets are multiplied by the scale in place, so
     * each call scales them again. When dpToPx(1) is exactly 2 or 4, the JSON offsets are replaced
     * by fixed values.
     */
    private void updateSizeForBitmap(Bitmap loadedImage) {
        float bw = loadedImage.getWidth();
        float bh = loadedImage.getHeight();
        float scale = (hotspot.scale == 0 ? 1 : hotspot.scale);
        scaleHot = dpToPx(th) * scale / bh;
        sh = (int) (dpToPx(th) * scale + 0.5f);
        sw = (int) (bw * scaleHot + 0.5f);
        tx = (int) (scale * tx + 0.5f);
        ty = (int) (scale * ty + 0.5f);
        if (dpToPx(1) == 2) {
            tx = (int) (16 * scale + 0.5f);
            ty = (int) (19 * scale + 0.5f);
        }
        if (dpToPx(1) == 4) {
            tx = (int) (33 * scale + 0.5f);
            ty = (int) (35 * scale + 0.5f);
        }
    }

    @Override
    public void onLoadingError(String imageUri, View view, FailReason failReason) {

    }


    //#endregion

    //#region Virtual 虚函数
    @Override
    public void clickHotView() {
        super.clickHotView();
        // After the base click handling, tells the event target that the UI moved to the Start
        // state.
        eventType.eventTargChange(UIState.Start);
    }

    @Override
    public void onStateChange(UIState newState) {

    }
    //#endregion

    @Override
    public void SetMaskProcess(int value) {
        if (value > 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(1500);
            progressBar.setProgress(value);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
