/*
 * Draws a hotspot directly in the GL scene as a triangle strip whose corners come from
 * hotspot.locdata. initHotData reads type and path from stylearg and turns each "x,y" angle pair
 * in locdata into a 3-float point. It fills direct buffers for positions and texture coordinates.
 * For "img", the image loads through a PLImageLoaderQueue, and the resulting bitmap is set on the
 * texture by a RenderTask queued on the player. HotRender then draws the strip each frame. For
 * "video", an IjkMediaPlayerPlane is created, and release() frees it.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.control.IjkMediaPlayerPlane;
import com.player.control.OrientationMath;
import com.player.control.RenderTask;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.util.PLImageLoaderQueue;
import com.player.util.PLMath;
import com.player.util.QueueImageLoadingListener;
import com.player.util.TextureES;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotGraphicStyleView extends AbsHotspotView implements QueueImageLoadingListener {

	private static final String TAG = HotpotGraphicStyleView.class.getSimpleName();

	String type; //视频、图片
	String path;
	int vectorPointCount;
	FloatBuffer planePoint;
	float[] vectorPoint;
	FloatBuffer planeTexcoods;
	Bitmap mBitmap = null;
	IjkMediaPlayerPlane mediaPlayer;
	boolean videohandlerinit;
	TextureES textureES;
	
	public HotpotGraphicStyleView(PanoPlayer panoPlayer, Hotspot hotData) {
		this(panoPlayer, hotData, null);
	}

	public HotpotGraphicStyleView(PanoPlayer panoPlayer, Hotspot hotData,
			String path) {
		super(panoPlayer, hotData, path);
	}

	/**
	 * Texture coordinates follow triangle-strip corner order, so they match the first four points
	 * in locdata.
	 */
	private void initTexcoords() {
		float[] textcoords = {
				0.0f, 0.0f,
				1.0f, 0.0f,
				0.0f, 1.0f,
				1.0f, 1.0f};

		planeTexcoods =  bufferUtil(textcoords);
	}

	private void drawPlane(){
		// planePoint stays null when locdata was empty or had no "|", so nothing is drawn.
		if (planePoint == null) {
			return;
		}

		if("img".equals(type) && textureES!=null){
				textureES.bind();
				GLES20.glVertexAttribPointer(mpanoplayer.model.getPositionHandle(), 3, GLES20.GL_FLOAT, false, 0, planePoint);
				GLES20.glVertexAttribPointer(mpanoplayer.model.getTexCoordHandle(),  2, GLES20.GL_FLOAT, false, 0, planeTexcoods);
				// The strip uses vectorPointCount vertices, one for each "|"-separated entry in
				// locdata.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,vectorPointCount);
		}
		"video".equals(type);
	}

	public static  FloatBuffer bufferUtil(float[] arr) {
		// Each float takes 4 bytes, so 12 floats need 48 bytes. GL reads the direct buffer in
		// native byte order.
		ByteBuffer mbb = ByteBuffer.allocateDirect(arr.length * 4);
		mbb.order(ByteOrder.nativeOrder());
		FloatBuffer mBuffer = mbb.asFloatBuffer();
		mBuffer.put(arr);
		// The position is rewound so GL reads from the first element.
		mBuffer.position(0);
		return mBuffer;
	}

	/**
	 * 此处只处理对热点的绘制动作
	 */
	@Override
	public void HotRender(GLPlayerView.ViewModeType type) {
		drawPlane();
	}

	@Override
	public void onStateChange(UIState stateEnum) {

	}

	@Override
	public void SetMaskProcess(int process) {

	}

	@Override
	public void onLoadingError(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
		if (imageUri != null && imageUri.equals(path)) {
			// The texture upload is queued as a RenderTask on the player's events rather than done
			// in the loader callback.
			mpanoplayer.events.add(new RenderTask() {
				@Override
				public void run() {
					if (imageUri!=null) {
						textureES.setPhoto(bitmap);
					}
				}
			});
		}
	}

	@Override
	protected void initHotData() {
		super.initHotData();

		// The texture object exists before any parsing, so the render task and drawPlane can use
		// it once an image has loaded.
		textureES = new TextureES();
		try {
			JSONObject jsonobj = new JSONObject(hotspot.stylearg);
			if (jsonobj.has("path"))
				path = jsonobj.getString("path");
			if (jsonobj.has("type"))
				type = jsonobj.getString("type");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		String locdata = hotspot.locdata;
		// Without at least one "|", setup stops here: no vertex buffers are built and nothing is
		// loaded.
		if (TextUtils.isEmpty(locdata)||!locdata.contains("|")) {
			String message = "String "+locdata+" does not contain |";
			return;
		}
		String[] loc = locdata.split("\\|");
		vectorPointCount = loc.length;
		vectorPoint = new float[vectorPointCount*3];

		for (int i = 0; i < vectorPointCount; i++) {
			String[] locXY = loc[i].split(",");
			float x = 0,y = 0;
			try {
				x = PLMath.string2Float(locXY[0]);
				y = PLMath.string2Float(locXY[1]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Each pair is read as degrees. x is shifted by π/2 before conversion, so "30,10"
			// becomes about [2.094, 0.175] radians. A coordinate that fails to parse stays 0.
			float[] point = OrientationMath.anglesToVector(new float[]{(float) (Math.toRadians(x)+Math.PI/2), (float) Math.toRadians(y)});

			// Points are packed three floats per vertex, matching the stride of 3 in drawPlane.
			vectorPoint[i*3+0] = point[0];
			vectorPoint[i*3+1] = point[1];
			vectorPoint[i*3+2] = point[2];
		}

		planePoint = bufferUtil(vectorPoint);

		initTexcoords();

		if("video".equals(type)){
			mediaPlayer = new IjkMediaPlayerPlane(mpanoplayer, mcontext, path);
			videohandlerinit = false;
		} else if ("img".equals(type)){
			PLImageLoaderQueue loaderQueue = new PLImageLoaderQueue(this);
			loaderQueue.addqueue(path);
			loaderQueue.start();
		}

	}

	@Override
	public void release(){
		// Only the video player needs releasing; the image path holds no player.
		if (mediaPlayer!=null)
			mediaPlayer.release();
	}
}
