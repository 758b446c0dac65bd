/*
 * Builds a hotspot view from the JSON in hotspot.stylearg: an optional bgl icon and text label in
 * a row, an optional bgr image beside them, and a path image underneath. It also adds a centred
 * round progress bar. The bgr and path images load through a PLImageLoaderQueue that calls back
 * into onLoadingComplete, which scales them, places them and re-measures the view with layoutSelf.
 * With a "crop" argument, the path image is split by a BitmapSwitcher: the left part shows while
 * paused or stopped and the right part while started or resumed. A click asks eventType for the
 * opposite play state.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.hotpot.view.BitmapSwitcher;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;
import com.player.util.barview.RoundProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotDefaultStyleView extends AbsHotspotView implements QueueImageLoadingListener {

	private static final String TAG = HotpotDefaultStyleView.class.getSimpleName();

	/**
	 * These URLs and style values come from stylearg; each stays null when its key is absent, and
	 * the null check decides whether that part is shown.
	 */
	String path, bgl, bgr, text, bgcolor;

	LinearLayout hotImageViewLay;
	ImageView bglimageview, pathimageview, bgrimageview;
	TextView textlabel;
	RoundProgressBar progressBar;

	int pathimageview_width, pathimageview_height;
	int cornerRadius;
	int h = 0;
	
	String crop = null;
	/**
	 * This stays null until the path image has loaded with a non-empty crop, so state changes
	 * before then leave the image unchanged.
	 */
	BitmapSwitcher musicIconSwitcher;
	
	public HotpotDefaultStyleView(PanoPlayer panoPlayer, Hotspot hotData) {
		this(panoPlayer, hotData, null);
	}

	public HotpotDefaultStyleView(PanoPlayer panoPlayer, Hotspot hotData,
			String path) {
		super(panoPlayer, hotData, path);
		initHotViewsData();

	}

	@Override
	public void onStateChange(UIState state) {
		this.state = state;
		
		if(musicIconSwitcher != null ){
			Bitmap pathBmp = null;
			// Pause and Stop show the left crop, and Resume and Start show the right one; any
			// other state keeps the current image.
			switch (state) {
			case Pause:
			case Stop:
				pathBmp = musicIconSwitcher.getLeftBitmap();
				break;
				case Resume:
				case Start:
					pathBmp = musicIconSwitcher.getRightBitmap();
					break;

			default:
				break;
			}
			if( pathBmp != null ) {
				pathimageview.setImageBitmap(pathBmp);
			}
		}
		
		
	}

	@Override
	public void SetMaskProcess(int process) {
		// The bar's maximum is fixed at 1500, so a process of 750 shows half. Zero or a negative
		// value hides the bar.
		if (process > 0) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setMax(1500);
			progressBar.setProgress(process);

		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onLoadingError(String imageUri, View view, FailReason failReason) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		/**
		 * 解析点击按钮的左右图片
		 */
		if (!TextUtils.isEmpty(imageUri) && imageUri.equals(bgr)) {

			float scale = 0;
			// Measuring with 0 specs (UNSPECIFIED) gives the row's natural height. The bgr image
			// is then scaled to that height: a 60 px row and a 120 px image give a scale of 0.5.
			hotImageViewLay.measure(0, 0);
			scale = (float) hotImageViewLay.getMeasuredHeight()
					/ bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			bgrimageview.setImageBitmap(resizeBmp);

			bgrimageview.setVisibility(View.VISIBLE);

		} else if (imageUri != null && imageUri.equals(path)) {
			/** resize bitmap size to scale */
			if (Float.compare(hotspot.scale, 1) != 0) {
				Matrix matrix = new Matrix();
				matrix.postScale(hotspot.scale, hotspot.scale); // 长和宽放大缩小的比例
				Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				bitmap = resizeBitmap;
			}

			int bitW = bitmap.getWidth();
			int bitH = bitmap.getHeight();
			// The longer side is capped at 500 px: a 1000x400 bitmap gives a ratio of 0.5 and
			// comes out as 500x200.
			if (bitW > 500 || bitH > 500) {
				// 按较长边缩放到 500
				Matrix matrix = new Matrix();
				float ratio = 500.0f / (bitW > bitH ? bitW : bitH);
				matrix.postScale(ratio, ratio);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitW, bitH, matrix, true);
			}
			if( !TextUtils.isEmpty(crop) ) {
				musicIconSwitcher = new BitmapSwitcher(bitmap, crop);
				// If the left crop cannot be made, a copy of the whole source is shown instead.
				Bitmap pathBmp = musicIconSwitcher.getLeftBitmap();
				if(pathBmp == null )
					pathBmp = Bitmap.createBitmap(musicIconSwitcher.getSrcBitmap());
				bitmap = pathBmp;
			}
			if (bitmap != null) {
				// The bitmap's pixel size goes through dpToPx as if it were dp to give the view's
				// size.
				pathimageview_width = (int) dpToPx(bitmap.getWidth());
				pathimageview_height = (int) dpToPx(bitmap.getHeight());
				
				
				LinearLayout.LayoutParams pathLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pathLayoutParams.width = pathimageview_width;
				pathLayoutParams.height = pathimageview_height;
				pathimageview.setLayoutParams(pathLayoutParams);
				pathimageview.setImageBitmap(bitmap);
				float scale = hotspot.alpha;

			}

			// The view size depends on the image just set, so it is measured again after the load.
			layoutSelf();

		}

	}

	public void initHotViewsData() {
		// The measured size is reset until layoutSelf runs.
		sw = 0;
		sh = 0;
		try {

			// A JSON error is only printed; the keys read before it keep their values, and the
			// rest stay at their defaults.
			JSONObject jsonobj = new JSONObject(hotspot.stylearg);
			if (jsonobj.has("path"))
				path = PanoPlayerUrl.filterUrl(
						jsonobj.getString("path"), basePath);
			if (jsonobj.has("bgl"))
				bgl = PanoPlayerUrl.filterUrl(jsonobj.getString("bgl"),
						basePath);
			if (jsonobj.has("bgr"))
				bgr = PanoPlayerUrl.filterUrl(jsonobj.getString("bgr"),
						basePath);
			if (jsonobj.has("text")) {
				text = jsonobj.getString("text");
			}
			if (jsonobj.has("cornerRadius")) {
				cornerRadius = jsonobj.getInt("cornerRadius");
			}
			if (jsonobj.has("bgcolor")) {
				bgcolor = jsonobj.getString("bgcolor");
				// A colour given without "#" gets it prefixed, so "FF0000" becomes "#FF0000"
				// before Color.parseColor.
				if (!bgcolor.contains("#"))
					bgcolor = "#"+bgcolor;
			}
			if (jsonobj.has("h")) {
				h = (int) (jsonobj.getDouble("h"));
				// h is read as a double, truncated to an int, and then converted by dpToPx.
				h = (int) dpToPx(h);
			}
			if (jsonobj.has("crop")) {
				crop = jsonobj.getString("crop");
			}
			
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		hotspot.copyhidden =  hotspot.hidden;
		
		
		hotImageViewLay = new LinearLayout(getContext());
		LinearLayout hotTextViewLay = new LinearLayout(getContext());
		bglimageview = new ImageView(getContext());
		textlabel = new TextView(getContext());
		textlabel.setTextColor(Color.parseColor("#FFFFFF"));
		textlabel.setTextSize(12);
		textlabel.setPadding((int) dpToPx(5), (int) dpToPx(5),
				(int) dpToPx(5), (int) dpToPx(5));

		bgrimageview = new ImageView(getContext());
		pathimageview = new ImageView(getContext());
		progressBar = new RoundProgressBar(getContext());

		hotTextViewLay.setOrientation(LinearLayout.HORIZONTAL);
		hotTextViewLay.setGravity(Gravity.CENTER_VERTICAL);
		
		hotImageViewLay.setOrientation(LinearLayout.HORIZONTAL);
		hotImageViewLay.setGravity(Gravity.CENTER_VERTICAL);
		hotImageViewLay.addView(bglimageview);

		hotImageViewLay.addView(textlabel);
		hotTextViewLay.addView(hotImageViewLay);
		hotTextViewLay.addView(bgrimageview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams hotParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The vertical root stacks the row of bgl, text and bgr above the path image.
		LinearLayout hotLay = new LinearLayout(getContext());
		hotLay.setOrientation(LinearLayout.VERTICAL);
		hotLay.setGravity(Gravity.CENTER_HORIZONTAL);

		hotLay.addView(hotTextViewLay, hotParams);
		hotLay.addView(pathimageview);

		addView(hotLay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		progressBar.setCricleColor(Color.DKGRAY);// 未达到的进度条颜色
		progressBar.setTextSize(ProgressBarTextSize_DEF);// 进度百分比字体大小
		progressBar.setRoundWidth(ProgressBarRoundWidth_DEF);// 进度条宽度
		progressBar.setVisibility(View.INVISIBLE);
		// The progress bar is a sibling of the content, centred in this RelativeLayout, so it
		// overlays the hotspot.
		RelativeLayout.LayoutParams masklayoutParams = new RelativeLayout.LayoutParams(
				ProgressBarSize_DEF, ProgressBarSize_DEF);
		masklayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(progressBar, masklayoutParams);

		PLImageLoaderQueue loaderQueue = new PLImageLoaderQueue(this);

		if (bgl != null) {
			// bgl is loaded straight into its ImageView, not through the queue, so
			// onLoadingComplete never receives it.
			ImageLoader.getInstance().displayImage(bgl,
					bglimageview);

			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// This margin is in raw pixels, not converted with dpToPx.
			layoutParams.leftMargin = 20;

			bglimageview.setLayoutParams(layoutParams);
		} else {
			bglimageview.setVisibility(View.GONE);
		}

		if (text != null) {
			textlabel.setText(text);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 20;
			layoutParams.rightMargin = 20;
			textlabel.setLayoutParams(layoutParams);
		} else {
			textlabel.setVisibility(View.GONE);
		}

		if (bgr != null) {
			loaderQueue.addqueue(bgr);
		} else {
			bgrimageview.setVisibility(View.GONE);
		}
		// A background is set only when both the icon and the text are present.
		if( bgl != null && text != null ) {
			if (!TextUtils.isEmpty(bgcolor)) {
				if (!TextUtils.isEmpty(bgcolor)) {
					hotImageViewLay.setBackgroundColor(Color
							.parseColor(bgcolor));
				}

			}
			// Without a bgr image, the plain colour is replaced by a rounded drawable. Its eight
			// radii are x/y pairs for the four corners, each 50 px.
			if( bgr == null && !TextUtils.isEmpty(bgcolor) ) {
				int bgColor = Color.parseColor(bgcolor);
				int[] colors = new int[]{ bgColor, bgColor, bgColor};
				GradientDrawable gradDraw = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
				gradDraw.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				
				float radius = 50;
				gradDraw.setCornerRadii(new float[] {
                		radius,radius,radius,radius,
                		radius,radius,radius,radius
                		});
				hotImageViewLay.setBackgroundDrawable(gradDraw);
			}
		}
		

		if (path != null) {

			loaderQueue.addqueue(path);

		} else {
			pathimageview.setVisibility(View.GONE);
			// With no path image there is no load callback to trigger layout, so the view is
			// measured here.
			layoutSelf();
		}

		// The queue is started only after every URL has been added.
		loaderQueue.start();
		DLog.w(TAG, "initHotViewsData()  !!! Path:" + path);
	}

	private void layoutSelf() {
		measure(0, 0);

		sw = getMeasuredWidth();
		sh = getMeasuredHeight();

		// This keeps layout params already assigned by the parent. The cast assumes the parent
		// supplied RelativeLayout.LayoutParams; new params of the measured size are made only when
		// none exist.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) getLayoutParams();

		if (layout == null) {
			layout = new RelativeLayout.LayoutParams(sw, sh);
		}

		setLayoutParams(layout);

		if (hotspot.yoffset != 0) {
			// yoffset is half the measured height plus the hotspot's offset converted by dpToPx;
			// with sh = 80 it is 40 plus that converted offset.
			yoffset = sh / 2 + dpToPx(hotspot.yoffset);
		}

	}

	@Override
	public void clickHotView() {
		super.clickHotView();
		
		if (null != eventType) {
			// Stop or Pause requests Start, and Start or Resume requests Stop; other states send
			// nothing.
			switch (state) {
			case Stop:
			case Pause:
				eventType.eventTargChange(UIState.Start);
				break;
			case Start:
			case Resume:
				eventType.eventTargChange(UIState.Stop);
				break;
			}
		}
	}

}
