/*
 * Renders a panorama through a GLSurfaceView and ties together its touch, gyro and tween input.
 * Each onDrawFrame advances the tween manager and runs clampView, which keeps the GLGesture pose
 * inside the ImageViewData limits and copies it into the PanoModel. It then clears, draws the
 * model and drains the RenderTask queue on the GL thread. Setters called from outside change the
 * view mode, swap the touch listener between GLGesture and the flat GestureHandler, and start
 * animations. Other methods convert between screen pixels and view angles for the single view and
 * for the left and right halves of the stereo view. setMode must run before setImageViewData,
 * which writes into the model without a null check.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.text.TextUtils;
import android.view.View;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.player.control.GestureHandler;
import com.player.control.RenderTask;
import com.player.control.ViewModeListener;
import com.player.control.OrientationMath;
import com.player.render.CubeModel;
import com.player.render.PanoModel;
import com.player.render.GLSphereBase;
import com.player.render.GLWideAngleSphere;
import com.player.data.panoramas.ImageViewData;
import com.player.renderer.PanoPlayerSurfaceView;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLPlayerView implements GLSurfaceView.Renderer,  TweenCallback,  ViewModeListener , PanoPlayerSurfaceView.GLSurfaceViewEvent{
	private static final String TAG = GLPlayerView.class.getSimpleName();
	public static enum ViewModeType {
		/**
		 * 单眼模式
		 */
		GLPLAYERRENDERMODELTYPE_DEFAULTEYE,
		/**
		 * 左眼模式
		 */
		GLPLAYERRENDERMODELTYPE_LEFTEYE,
		/**
		 * 右眼模式
		 */
		GLPLAYERRENDERMODELTYPE_RIGHTEYE
	}
	/**
	 * Tasks queued from any thread and run in order at the end of onDrawFrame, after the frame is
	 * drawn, so GL calls inside them hit the current context and see the finished frame.
	 */
	public List<RenderTask> events = Collections.synchronizedList(new ArrayList<RenderTask>());
	public GLGesture gesture;
	public GestureHandler flatTouch;
	public GradAnimation animation = null;
	public PanoModel model;
	ImageViewData ViewData;	  
	protected PanoPlayerSurfaceView panoView;
	protected Context context;	  
	/**
	 * Quarter-turn limit for the combined gyro and touch pitch in clampView, and the longitude
	 * offset added before projecting in the calWinPoint callers.
	 */
	private static float  M_PI_2 = (float) (Math.PI / 2);
   private static final float M_PI = (float) Math.PI;
	protected int width, height;  
	protected ViewMode player_viewmodel;
      final float fov=3.0f;
      float modelscale = 1.0f;
	/**
	 * Full-surface viewport {0, 0, width, height}; it stays null until onSurfaceChanged runs, and
	 * calWinPointByDeg passes it as the viewport.
	 */
	public int[] viewMatrix;
	/**
	 * When true, setImageViewData keeps the current gyro state and view mode instead of taking
	 * them from the new data.
	 */
	boolean isretain_mode = false;
      boolean isgestureMove = false;
	  private PlayerClearColor playerClearColor;
	int COLOR_CLEAN_DEF = 0xFF000000;

	public GLPlayerView(PanoPlayerSurfaceView panoView, Context context){
		this.panoView = panoView;
		this.context = context;
		initPlayer();
	}

	protected void initPlayer(){
		model = null;
		player_viewmodel = null;
		panoView.setGLSurfaceViewEvent(this);
		playerClearColor = getViewBgColor(panoView);
		gesture = new GLGesture(context, this);
		panoView.setOnTouchListener(gesture);
		flatTouch = new GestureHandler(context);
		animation = new GradAnimation(this);
	}

	/**
	 * 获取视图背景色，非纯色背景时使用默认黑色
	 */
	protected PlayerClearColor getViewBgColor(View view){
		// Only a plain ColorDrawable gives a usable color; a gradient, image or missing background
		// falls back to opaque black.
		Drawable background = view.getBackground();
		int color = COLOR_CLEAN_DEF;
		if(background != null && background instanceof ColorDrawable){
			color = ((ColorDrawable) background).getColor();
		}
		return createClearColor(color);
	}
	
	/**
	 * 设置渲染背景色
	 * 不设置时使用视图背景色，默认黑色
	 * @param playerClearColor 为null时忽略
	 */
	public void setPlayerGLClearColor(PlayerClearColor playerClearColor){
		// The object is stored as given and not run through createClearColor, so its channels must
		// already be in the 0 to 1 range that glClearColor uses; it takes effect at the next
		// clear.
		if(playerClearColor!=null){
			this.playerClearColor = playerClearColor;
		}
	}
	private PlayerClearColor createClearColor(int defColor){
		// glClearColor takes components between 0 and 1, so each channel is divided by 255.
		PlayerClearColor pcc= new PlayerClearColor(defColor);
		pcc.alpha /=255;
		pcc.blue /=255;
		pcc.green /=255;
		pcc.red /=255;
		return pcc;
	}
	/**限制视角范围并同步到模型*/
	private void clampView( ) {	    
		// With no ImageViewData there are no limits to apply, so the model keeps its last pose.
		if (ViewData == null) {
			return;
      }		
		  
		{
		// Limits the sum of gyro pitch and touch pitch to plus or minus pi/2. Example: gyro pitch
		// 0.5 and touch pitch 1.3 give 1.8, above 1.5708, so touch pitch becomes 1.0708.
		if (((gesture.gyroEuler[1] + gesture.pitch) > M_PI_2)) {
			gesture.pitch=(M_PI_2- gesture.gyroEuler[1]);
		}
		if (((gesture.gyroEuler[1] + gesture.pitch) < -M_PI_2)) {
			gesture.pitch=(-M_PI_2 - gesture.gyroEuler[1]);
		}		    
            // vlookatmax and vlookatmin are in degrees and are converted before comparing with the
            // radian pitch.
            if(gesture.pitch >=OrientationMath.toRadians(ViewData.vlookatmax)){
                  gesture.pitch = OrientationMath.toRadians(ViewData.vlookatmax);
            }
            if(gesture.pitch <=OrientationMath.toRadians(ViewData.vlookatmin)){
                  gesture.pitch = OrientationMath.toRadians(ViewData.vlookatmin);
            }
		// A limit of 180 for hlookatmax, or -180 for hlookatmin, turns that side off. Otherwise
		// yaw is kept at or above supplementRadians(hlookatmax) and at or below
		// supplementRadians(hlookatmin).
		if (gesture.yaw <= OrientationMath.supplementRadians(ViewData.hlookatmax)&& ViewData.hlookatmax != 180) 
		{
               gesture.yaw = OrientationMath.supplementRadians(ViewData.hlookatmax);
		}		    
		if (gesture.yaw >= OrientationMath.supplementRadians(ViewData.hlookatmin)&& ViewData.hlookatmin != -180) {
               gesture.yaw = OrientationMath.supplementRadians(ViewData.hlookatmin);
		}
		// Java's % keeps the sign of the dividend, so yaw stays in the open range from -2pi to
		// 2pi. Example: -7 % 6.2832 gives -0.7168.
		gesture.yaw = (float) (gesture.yaw % (Math.PI * 2));
         	}
		// Index 0 is roll, 1 is pitch and 2 is yaw, as the writes to the model below show.
		float []angle = gesture.getEuler();
		// The default mode caps zoom at defovmax; other modes are not capped here.
		if (player_viewmodel == ViewMode.VIEWMODE_DEF) {		    
		    if(gesture.getFovy() > ViewData.defovmax){
		        gesture.setFovy(ViewData.defovmax);
		    }
		}		
		float fov =gesture.getFovy();
		if (model != null) {
			if (model instanceof CubeModel) {
				// A cube model cannot show the plane or line-flat modes, so those fall back to the
				// default mode.
				if (player_viewmodel == ViewMode.VIEWMODE_PLANE || player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {					
					player_viewmodel = ViewMode.VIEWMODE_DEF;
				}
			} 

			// For a 360 fisheye image rotated by -90 or plus or minus 180, and only while the
			// model fov still equals the base fov, the pose snaps to a fixed pitch and to the
			// start yaw and ignores the gesture.
			if (player_viewmodel == ViewMode.VIEWMODE_FISHEYE && model.image != null && model.image.device == 360&&(model.image.rz==-90 || Math.abs(model.image.rz)==180)&& model.fov == ViewData.fov) {
				if(model.image.rz==-90){
					 gesture.pitch = model.pitch = 0;
				} else if (Math.abs(model.image.rz)==180) {
					gesture.pitch = model.pitch = (float) (-M_PI_2);
				}
				gesture.yaw = model.yaw =	(float) (OrientationMath.supplementRadians(ViewData.hlookat)% (Math.PI * 2));

			} else{
		// While a tween is animating it owns the model yaw and pitch, so the gesture angles are
		// not copied over it.
		if (!model.animating) {			   
			    if(isautoplay){			        
			        updateAutoPlay(angle);			        
			    }
			    model.yaw = angle[2];
               // The same yaw and pitch limits as above are applied again because the Euler angles
               // may add the gyro rotation to the touch values.
               if (model.yaw <= OrientationMath.supplementRadians(ViewData.hlookatmax)&& ViewData.hlookatmax != 180) 			  
                     model.yaw = OrientationMath.supplementRadians(ViewData.hlookatmax);
               if (model.yaw >= OrientationMath.supplementRadians(ViewData.hlookatmin)&& ViewData.hlookatmin != -180) 
                     model.yaw = OrientationMath.supplementRadians(ViewData.hlookatmin);
                  model.pitch = angle[1];
                  if(model.pitch >= OrientationMath.toRadians(ViewData.vlookatmax)){
                        model.pitch = OrientationMath.toRadians(ViewData.vlookatmax);
                  }
                  if(model.pitch <= OrientationMath.toRadians(ViewData.vlookatmin)){
                        model.pitch = OrientationMath.toRadians(ViewData.vlookatmin);
                  }

			if (flatTouch != null) {
						model.touchYaw = flatTouch.yaw;
						model.touchZoom = flatTouch.zoom;
						model.touchPitch = flatTouch.pitch;
			}
		}
			}
			// Roll, viewport size, scale, fov and mode are written every frame, whether or not an
			// animation is running.
			model.roll = angle[0];
			model.viewWidth = width;
			model.viewHeight = height;

			model.setScale(modelscale);
			model.fov = fov;
			model.viewMode = player_viewmodel;
		}
	}
	public boolean Getisretain_mode(){
		return isretain_mode;
	}
	public void SetIsretain_mode(boolean isretain){
		isretain_mode = isretain;
	}
	/**
	 * 根据屏幕坐标获取角度
	 */
	public PointF calDegByWinPoint(float x, float y, int[] viewport,
			float[] mvmatrix) {
		float[] projmatrix;
		// 获得projection矩阵
		projmatrix = this.model.getProjectionMatrix();
		// Both matrices can be null before the model has built them; the result is then (0, 0)
		// rather than an error.
		if (projmatrix == null || mvmatrix == null)		{
			return new PointF(0, 0);
		}
		// 3D点的齐次坐标
		float[] point3D = new float[4];
		// 去掉平移分量
		mvmatrix[14] = 0;
		// GL window y grows upward, so the touch y is flipped. The window depth 0.7 only picks a
		// point on the ray; its direction gives the angles.
		GLU.gluUnProject((float) x, viewport[3] - 1 - y, 0.7f, mvmatrix, 0,
				projmatrix, 0, viewport, 0, point3D, 0);
		float[] PY ;
		PY = OrientationMath.vectorToAngles(point3D);
		return new PointF(PY[0], PY[1]);
	}
	/**
	 * 根据屏幕坐标获取经纬度坐标
	 */
	public PointF calDegByWinPointX(float x, float y ) {
		if(model==null){
			return new PointF(0, 0);
		}
		return calDegByWinPoint(x, y, new int[]{0,0,width,height},model.getViewMatrix());
	}
	
	public PointF calDegByWinPointXLeft(float x, float y ) {
		if(model==null){
			return new PointF(0, 0);
		}
		// The left eye uses the left half of the surface as its viewport.
		return calDegByWinPoint(x, y, new int[]{0,0,width/2,height},model.getLeftViewMatrix());
	}
	
	public PointF calDegByWinPointXRight(float x, float y ) {
		if(model==null){
			return new PointF(0, 0);
		}
		// The right-eye viewport starts at width/2, so x must be a whole-surface coordinate such
		// as 3*width/4 for its center.
		return calDegByWinPoint(x, y, new int[]{width/2,0,width/2,height},model.getRightViewMatrix());
	}
	
	/**
	 * 通过经纬度获取屏幕像素坐标
	 * 
	 * @param fLon 横向弧度
	 * @param fLat 纵向弧度
	 * @param backPaddingX
	 *            背景填充画布宽度
	 * @param backPaddingY
	 *            背景填充画布高度
	 * @return PointF
	 *         屏幕像素坐标，背景填充画布内超出屏幕范围也会给值，超出背景填充时为Integer.MIN_VALUE
	 */
	public PointF calWinPoint(float fLon, float fLat, float[] mvmatrix,
			float[] projmatrix, int[] viewport, int backPaddingX, int backPaddingY) {
		// The direction is scaled to length 3 before projection, so the point sits at a fixed
		// distance from the eye.
		float[] in = OrientationMath.anglesToVector(new float[]{fLon,fLat});
		float modulus = 3 / (float) Math.sqrt(in[0] * in[0] + in[1] * in[1] + in[2] * in[2]);
		in[0] *= modulus;
		in[1] *= modulus;
		in[2] *= modulus;
		float[] out = new float[3];
		mvmatrix[14] = 0;
		GLU.gluProject(in[0], in[1], in[2], mvmatrix, 0, projmatrix, 0,
				viewport, 0, out, 0);
		// A projected depth outside (0, 1] means the point is behind the eye or outside the depth
		// range, so no screen position is given.
		if (out[2] > 0 && out[2] <= 1) {
			if ((out[0] >= -backPaddingX && out[0] < viewport[2] + backPaddingX)
					&& out[1] >= -backPaddingY
					&& out[1] < viewport[3] + backPaddingY) {
				// The y is flipped back to top-down screen pixels. Example: a viewport height of
				// 1080 with GL y 0 gives 1079.
				return new PointF(out[0], viewport[3] - 1 - out[1]);
			}
		}
		return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	/**
	 * 通过经纬度获取屏幕像素坐标
	 * 
	 * @param fLon 横向角度
	 * @param fLat 纵向角度
	 * @param backPaddingX
	 *            背景填充画布宽度
	 * @param backPaddingY
	 *            背景填充画布高度
	 * @return PointF
	 *         屏幕像素坐标，背景填充画布内超出屏幕范围也会给值，超出背景填充时为Integer.MIN_VALUE
	 */
	public PointF calWinPointByDeg(float fLon, float fLat, int backPaddingX, int backPaddingY) {
		if(model==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] mvmatrix = model.getViewMatrix();
		float[] projmatrix = model.getProjectionMatrix();
		if(projmatrix==null||mvmatrix==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		
		// Degrees become radians and pi/2 is added to the longitude to match the model's yaw
		// origin. The viewport is the viewMatrix field, so onSurfaceChanged must have run.
		return calWinPoint((float)Math.toRadians(fLon)+M_PI_2, (float)Math.toRadians(fLat), mvmatrix, projmatrix, viewMatrix, backPaddingX, backPaddingY);
	}
	
	/**
	 * 通过经纬度获取左眼屏幕像素坐标
	 * 
	 * @param fLon 横向角度
	 * @param fLat 纵向角度
	 * @param backPaddingX
	 *            背景填充画布宽度
	 * @param backPaddingY
	 *            背景填充画布高度
	 * @return PointF
	 *         屏幕像素坐标，背景填充画布内超出屏幕范围也会给值，超出背景填充时为Integer.MIN_VALUE
	 */
	public PointF calWinPointByDegLeftEye(float fLon, float fLat, int backPaddingX, int backPaddingY) {
		if(model==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] mvmatrix = model.getLeftViewMatrix();
		float[] projmatrix = model.getProjectionMatrix();
		if(projmatrix==null||mvmatrix==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		
		int vport[] = new int[4];
		vport[0] = 0;
		vport[1] = 0;		
		vport[2] = model.viewWidth/2;
		vport[3] = model.viewHeight;
		return calWinPoint((float)Math.toRadians(fLon)+M_PI_2, (float)Math.toRadians(fLat), mvmatrix, projmatrix, vport, backPaddingX, backPaddingY);
	}
	
	/**
	 * 通过经纬度获取右眼屏幕像素坐标
	 * @param fLon 横向角度
	 * @param fLat 纵向角度
	 * @param backPaddingX
	 *            背景填充画布宽度
	 * @param backPaddingY
	 *            背景填充画布高度
	 * @return PointF
	 *         屏幕像素坐标，背景填充画布内超出屏幕范围也会给值，超出背景填充时为Integer.MIN_VALUE
	 */
	public PointF calWinPointByDegRightEye(float fLon, float fLat, int backPaddingX, int backPaddingY) {
		if(model==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] mvmatrix = model.getRightViewMatrix();
		float[] projmatrix = model.getProjectionMatrix();
		if(projmatrix==null||mvmatrix==null){
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		
		// Same projection as calWinPoint but with its own bounds test for the right half.
		float[] in = new float[]{(float)Math.toRadians(fLon)+M_PI_2,(float)Math.toRadians(fLat)};
		in = OrientationMath.anglesToVector(in);
		float modulus = 3 / (float) Math.sqrt(in[0] * in[0] + in[1] * in[1] + in[2] * in[2]);
		in[0] *= modulus;
		in[1] *= modulus;
		in[2] *= modulus;
		float[] out = new float[3];
		int vport[] = new int[4];
		vport[0] = model.viewWidth/2;
		vport[1] = 0;		
		vport[2] = model.viewWidth/2;
		vport[3] = model.viewHeight;
		GLU.gluProject(in[0], in[1], in[2], mvmatrix, 0, projmatrix, 0,
				vport, 0, out, 0);
		if (out[2] > 0 && out[2] <= 1) {
			// Accepts window x from half the width minus half the padding up to the full width
			// plus the padding. The returned x is a whole-surface coordinate, not one relative to
			// the right eye.
			if ((out[0] >= vport[2]-backPaddingX/2 && out[0] < vport[2]*2 + backPaddingX)
					&& out[1] >= -backPaddingY
					&& out[1] < vport[3] + backPaddingY) {
				return new PointF(out[0], vport[3] - 1 - out[1]);
			}
		}
		return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		
	}
	
	/**
	 * Needs the GL context current and width and height already set. It allocates an RGB565 color
	 * renderbuffer of the surface size and leaves the new framebuffer bound.
	 */
	public void createDataFBO() {
		GLES20.glGenFramebuffers(1, movieFramebuffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, movieFramebuffer.get(0));
		
		GLES20.glGenRenderbuffers(1, movieRenderbuffer);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, movieRenderbuffer.get(0));
		
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_RGB565, width, height);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, movieRenderbuffer.get(0));
		
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			String msg = ("Incomplete filter FBO: " + status);
		}
	}
	
	public void destroyDataFBO() {
		// Each id is reset to 0 after deletion, so a second call does nothing.
		if(movieFramebuffer.get(0) != 0){
			GLES20.glDeleteFramebuffers(1, movieFramebuffer);
			movieFramebuffer.put(0, 0);
		}
		if(movieRenderbuffer.get(0) != 0){
			GLES20.glDeleteRenderbuffers(1, movieRenderbuffer);
			movieRenderbuffer.put(0, 0);
		}
	}
	
	/**
	 * One-element id holders filled by createDataFBO; 0 means nothing is allocated.
	 */
	public IntBuffer movieFramebuffer = IntBuffer.allocate(1);
	public IntBuffer movieRenderbuffer = IntBuffer.allocate(1);
	
	
	
	protected void draw() {
		if (model != null) {
			// The model's program and texture unit 0 are selected before the model issues its own
			// draw calls.
			GLES20.glUseProgram(model.getProgram());
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			model.draw();
		}
	}
	
	public PointF getCenterYawAndPitchPoint(ViewModeType rendertype,int height){
		// (-1, -1) is returned when the render type matches none of the three cases.
		PointF retpoint = new PointF(-1,-1);
		if(rendertype == ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE){
			// The height argument, not the field, is passed as the window y; the x is the center
			// of the chosen eye's viewport.
			retpoint = calDegByWinPointX(width/2,height);	
		}else if(rendertype == ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE){
			retpoint = calDegByWinPointXLeft(width/4,height);	
		}else if(rendertype == ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE){
			retpoint = calDegByWinPointXRight(width*3/4,height);	
		}		
		return retpoint;
	}

	protected void release() {
	}	  

	/**
	 * 在渲染线程中截取当前画面
	 */
	public void getScreenShot(final IScreenShot shot){
		// Queued so the pixel read runs on the GL thread after the next frame is drawn; the
		// callback is therefore invoked on the render thread.
		events.add(new RenderTask() {
			@Override
			public void run() {
				int[] pixels = new int[width * height];
				GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
				// GL像素自下而上且为RGBA，翻转并转换为ARGB
				int[] argb = new int[width * height];
				for (int row = 0; row < height; row++) {
					for (int col = 0; col < width; col++) {
						int pixel = pixels[row * width + col];
						// As read into ints, red is in the low byte and blue in bits 16 to 23.
						// Those two are swapped while alpha and green are kept, and rows are
						// written bottom-up to turn GL's bottom-first rows into Bitmap order.
						int red = pixel & 0xff;
						int blue = (pixel >> 16) & 0xff;
						argb[(height - 1 - row) * width + col] = (pixel & 0xff00ff00) | (red << 16) | blue;
					}
				}
				shot.onGetScreenShot(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
			}
		});
	}
  
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);	
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);		
		// Depth and stencil tests are off because the panorama is a single surface drawn from
		// inside.
		GLES20.glClearColor(playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha);
	}
	
	public void setIsautoplay(boolean isautoplay){
		this.isautoplay =isautoplay;  
	}
    /**
     * Milliseconds of idle time since the last gyro or touch activity, added to on each frame.
     */
    private float process=0;
    private long currenttime=0;
    private boolean isautoplay =false;
    /**
     * Auto-rotation step in degrees applied to yaw on each frame once auto-play starts.
     */
    private float ath=0;
    public void setautoPlayValue(float ath){
    	this.ath = ath;
    }
    private void updateAutoPlay(float[] angle ){
    	// Gyro input, or GLGesture touch modes 1 and 2, count as user activity and reset the idle
    	// timer.
    	if(gesture.gyroEnable){
    		isgestureMove=true;
    	}else if(gesture.touchMode==1||gesture.touchMode==2){
    		isgestureMove=true;   		
    	}else{
    		isgestureMove=false;
    	}
    	if(!isgestureMove){
			if(currenttime ==0)
				currenttime = (long) System.currentTimeMillis();
			process += System.currentTimeMillis()-currenttime;
    		// After 3000 ms idle, each frame turns yaw by ath degrees and moves pitch toward the
    		// horizon by |ath| degrees. Example: ath 0.1 takes about 0.00175 rad off yaw per
    		// frame.
    		if(process >=3000){
    			gesture.yaw -= java.lang.Math.toRadians(ath);
                
    			if (gesture.pitch > 0)
                gesture.pitch -= java.lang.Math.toRadians(java.lang.Math.abs(ath));
                else if (gesture.pitch < 0)
                gesture.pitch += java.lang.Math.toRadians(java.lang.Math.abs(ath));
                }

    	}else{
    		currenttime =0;
    		this.process=0;
    	}
    	// The timestamp is refreshed every call, so each frame adds only the time since the
    	// previous frame.
    	currenttime = (long) System.currentTimeMillis();
    }
	private void checkGLSurfaceVisibility(){
		GLSurfaceView glsurfaceview = panoView==null?null:this.panoView.getGLSurfaceView();
		if(glsurfaceview!=null){
			glsurfaceview.getVisibility();
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl){
		checkGLSurfaceVisibility();
      // The tweens advance by a fixed 20 per frame, so animation speed follows frame rate rather
      // than wall time.
      if (animation.manager != null)
            animation.manager.update(20);
		
		
		clampView( );
		// The clear color is set after this clear, so a changed color shows from the following
		// frame on.
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT );
		GLES20.glClearColor(playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha);
		draw();
		
		// Tasks added while the loop runs are picked up in the same pass because the size is
		// checked again each time.
		while (events.size() > 0)
            events.remove(0).run();
	}
	
      @Override
      public void onSurfaceChanged(GL10 gl, int width, int height){
		this.width = width;
		this.height = height;
		String msg = "onSurfaceChanged-->width"+width+",height"+height;
		// Also the viewport used by calWinPointByDeg.
		viewMatrix = new int[]{0,0,width,height};
	      GLES20.glClearColor( playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha );
	}

      public void setMode(PanoModel md) {
		model = md;
		// The model reports render-mode changes back through renderModeType.
		model.setViewModeListener(this);
	}

    @Override
    public void renderModeType(ViewModeType type) {

    }

    public   ViewMode getPlayer_viewmodel() {
        return player_viewmodel;
    }

	public void setAnimationDuration(float time) {
		if (animation != null)
            animation.setDuration(time);
	}
    public void setGyroEnable( boolean enable ) {
        if (ViewData != null)
            ViewData.gyroEnable = enable;
        // The ImageViewData flag is kept in step so a later setImageViewData reads the current
        // choice.
        gesture.setGyroEnable( enable );
    }
	public void setGestureEnable( boolean enable ){
		gesture.setGestureEnable(enable);
	}
    
	/**
     * 获取调用触控事件（滑动)的横向，纵向角度
     * @param x 屏幕上x轴的像素坐标
     * @param y 屏幕上y轴的像素坐标
     * @return PointF 
     * 0:横向角度
     *  1:纵向角度
     */
	public PointF getYawAndPitchPointF(float x ,float y){
	    PointF point = calDegByWinPointX(x, y);
	    PointF retpoint = new PointF(-1,-1);
	    // Radians become degrees, and 90 is taken off the longitude for most models or 180 for
	    // sphere models. Example: point.x = pi gives 90, or 0 on a sphere.
	    retpoint.x = (float) (java.lang.Math.toDegrees(point.x)-90);
        if (model instanceof GLSphereBase){            	 
            retpoint.x = (float) (java.lang.Math.toDegrees(point.x)-180);
        }
	    retpoint.y = (float) java.lang.Math.toDegrees(point.y);
	    return retpoint;
	}
	
	/**
     * 获取渲染模式新类
     * @return ViewMode
     * GL渲染模式类
     */
	public ViewMode getViewMode(){
	    if(model !=null){
	        return model.viewMode;
	    }else{
	        return null;
	    }
	}
	
    public void setOnClickPanoViewListener(GLGesture.ClickPanoViewListener listener ){
        gesture.setOnClickPanoViewListener(listener);
    }

    public void setOnLongClickPanoViewListener( GLGesture.LongClickPanoViewListener listener ){
        gesture.setOnLongClickPanoViewListener(listener);
    }
	public void setZoomEnable( boolean enable ) {
		gesture.setZoomEnable(enable);
	}
	
    public void setViewMode( ViewMode mode ) {
        // Does nothing until both a mode and a model exist. The model receives the requested mode
        // before the cube and wide-angle adjustments below; clampView copies the adjusted mode
        // into it on the next frame.
        if(mode!=null&&model!=null){
		player_viewmodel = mode;
		if (model != null) {
			model.animating = false;
			model.viewMode = mode;
		}

		if (model instanceof CubeModel&&player_viewmodel==ViewMode.VIEWMODEL_LINEFLAT)
				{				
				player_viewmodel = ViewMode.VIEWMODE_DEF;
				}
		// A wide-angle sphere can only be shown in wide-angle mode, whatever was requested.
		if(model instanceof GLWideAngleSphere&&player_viewmodel!=ViewMode.VIEWMODEL_WIDE_ANGLE)
				{
				player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
				}

	           // Line-flat mode is driven by GestureHandler's listener; every other mode uses
	           // GLGesture.
	           if (player_viewmodel==ViewMode.VIEWMODEL_LINEFLAT) {
	                if (flatTouch == null)
	                    flatTouch = new GestureHandler(context);
	                panoView.setOnTouchListener(flatTouch.getTouchListener());

            }else{
                panoView.setOnTouchListener(gesture);
            }
		}	
	
	}

    public void setAnimationViewMode( ViewMode mode, float fov, float yaw, float pitch, float roll,
		float duration ) {

        if (mode == null || model == null)
            return;
        // The tween is started before the mode changes. Setting animating makes clampView leave
        // yaw and pitch to the tween until onEvent sees COMPLETE.
        animation.SetAnimation(mode, fov, yaw, pitch, roll, duration);
		player_viewmodel = mode;
		
		if (model != null){
			model.animating = true;
			model.viewMode = player_viewmodel;
		}
		if (model instanceof CubeModel&&player_viewmodel==ViewMode.VIEWMODEL_LINEFLAT)
				{				
				player_viewmodel = ViewMode.VIEWMODE_DEF;
				}
	
		if (model instanceof GLWideAngleSphere &&player_viewmodel!=ViewMode.VIEWMODEL_WIDE_ANGLE)
				{
				player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
				}

		if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			if (flatTouch == null)
				flatTouch = new GestureHandler(context);
			panoView.setOnTouchListener(flatTouch.getTouchListener());

		} else {
			panoView.setOnTouchListener(gesture);
		}
    }
  
    public void setfisheyeAnimationViewMode(float delda ){
		if (model == null)
            return;
		// Needs model.image to be set, and ViewData too on the animation and zoom-out branches.
		// Only rz of -90 or -180 are handled; other rotations are ignored.
		float modelRz = model.image.rz;
		if(modelRz==-90){			
			if (delda>0) {
				if(gesture.getFovy() <=50){
					// Up to 50 degrees of fov, zoom is direct. Example: fovy 45 and delda 20 give
					// 47.
					gesture.setFovy( gesture.getFovy() + (float)delda*0.1f );
				}else{
					// Past 50 degrees the change is handed to a fisheye tween, and the model is
					// marked animating so clampView does not override it.
					animation.SetfisheyeAnimation(ViewData.fov, 0, -90, -1);
					model.animating = true;
				}
			}else if (delda<0) {				
				if(gesture.getFovy() <=50){
					gesture.setFovy( gesture.getFovy() + (float)delda*0.1f );
				// Zooming in is floored at the image's fovmin.
				if(gesture.getFovy() <ViewData.fovmin)
					gesture.setFovy(ViewData.fovmin);
				}else{					
					animation.SetfisheyeAnimation(50, 0, -90, -0.2f);
					model.animating = true;
				}
			}	
		}else if(modelRz==-180){
			if (delda>0) {
				if(gesture.getFovy() <=50){
					gesture.setFovy( gesture.getFovy() + (float)delda*0.1f );
				}else{
					animation.SetfisheyeAnimation(ViewData.fov, -90, 180, 0.9f);
					model.animating = true;
				}
			}else if (delda<0) {				
				if(gesture.getFovy() <=50){
					gesture.setFovy( gesture.getFovy() + (float)delda*0.1f );
				if(gesture.getFovy() <ViewData.fovmin)
					gesture.setFovy(ViewData.fovmin);
				}else{					
					animation.SetfisheyeAnimation(50, -15, 180, 0.9f);
					model.animating = true;
				}
			}
		}
	}
    
	public void setAnimapitch(float pitch) {
		if (model == null)
            return;
        animation.SetpitchAnimation(pitch);
	}
   
	public void setAnimaXYOffset(float pitch,float yaw,int id) {
		if (model == null)
            return;
        animation.SetxyAnimation(pitch,yaw,id);
	}
    
	public void setAnimayaw(float yaw) {
		if (model == null)
            return;
        animation.SetyawAnimation(yaw);
		 
	}
		public void setXOffset(float xOffset){
			if(model!=null)
			model.setXOffset( xOffset );
			
		}
		public void setYOffset(float yOffset){
			if (model == null)
		            return;
			model.setYOffset( yOffset );
		}

    @Override
    public void onEvent( int type, BaseTween< ? > source ) {
        if( model == null )
            return;
        // Only COMPLETE is handled; it releases the model from tween control.
        switch( type ) {
           
        case TweenCallback.COMPLETE:
            
         
            model.animating = false;
            break;
        }
    }
    public void setWidth(int width){
    	this.width = width;
    	
    }
    public int getHeight(){
    	return this.height;
    }
    public void setHeight(int height){
    	this.height = height;
    	
    }
	public PanoPlayerSurfaceView getPanoView() {
		return panoView;
	}
	
	public void setImageViewData(ImageViewData ViewData){
		   this.ViewData = ViewData;	    
				ViewMode vm =getViewMode();
	        boolean preGyroEnable = gesture.getGyroEnable();
	        // The start pose comes from vlookat and hlookat in degrees. fov also becomes the
	        // model's base fov, which clampView compares to decide on the fisheye snap.
	        gesture.pitch = (float) java.lang.Math.toRadians(this.ViewData.vlookat);
            gesture.yaw = (float) (OrientationMath.supplementRadians(this.ViewData.hlookat)% (Math.PI * 2));
	        model.vrFov = this.ViewData.vrfov;
	        model.rightEye = this.ViewData.righteye;
	        model.baseFov = this.ViewData.fov;
	        gesture.setFovy(this.ViewData.fov);
            // In retain mode the current view mode and gyro state survive the new data.
            if (!isretain_mode) {
	            gesture.setGyroEnable(this.ViewData.gyroEnable);
	            // An empty viewmode keeps the current mode unless there is none yet; unknown
	            // strings also leave the mode unchanged.
	            if(( TextUtils.isEmpty( this.ViewData.viewmode )&& player_viewmodel==null )||"default".equalsIgnoreCase( this.ViewData.viewmode ) ) {
	                player_viewmodel = ViewMode.VIEWMODE_DEF;
	            } else if( "fisheye".equalsIgnoreCase( this.ViewData.viewmode ) ) {
	                player_viewmodel = ViewMode.VIEWMODE_FISHEYE;
	            }  else if( "vr".equalsIgnoreCase( this.ViewData.viewmode )){
	                player_viewmodel = ViewMode.VIEWMODE_VR_HORIZONTAL;
	            }else if( "vr_vertical".equalsIgnoreCase( this.ViewData.viewmode )){
	                player_viewmodel = ViewMode.VIEWMODE_VR_VERTICAL;
	            }else if("flat".equalsIgnoreCase( this.ViewData.viewmode)){
	    			player_viewmodel =ViewMode.VIEWMODE_PLANE;
	    		} else if( "littleplanet".equalsIgnoreCase( this.ViewData.viewmode ) ) {
	                player_viewmodel = ViewMode.VIEWMODE_LITTLEPLANET;
	            } else if( "sphere".equalsIgnoreCase( this.ViewData.viewmode ) ) {
	                player_viewmodel = ViewMode.VIEWMODEL_SPHERE;
	            } else if( "lineflat".equalsIgnoreCase( this.ViewData.viewmode ) ) {
	    			  player_viewmodel = ViewMode.VIEWMODEL_LINEFLAT;
	            }else if("wideangle".equalsIgnoreCase( this.ViewData.viewmode)){
	    			  player_viewmodel =ViewMode.VIEWMODEL_WIDE_ANGLE;
	    		}
	            

	        }
            if (isretain_mode)
                gesture.setGyroEnable(preGyroEnable);
	        // A wide-angle model forces wide-angle mode even in retain mode.
	        if(model!=null&&model instanceof GLWideAngleSphere){
	        	player_viewmodel =ViewMode.VIEWMODEL_WIDE_ANGLE;
	        }
            model.viewMode = player_viewmodel;
            // The touch listener is chosen again here, so loading data switches line-flat input on
            // or off to match the mode.
            if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
                if (flatTouch == null)
                    flatTouch = new GestureHandler(context);
                panoView.setOnTouchListener(flatTouch.getTouchListener());

            } else {
                panoView.setOnTouchListener(gesture);
            }
		}
	public Context getContext(){
		return context;
	}

	public boolean getGyroEnable(){
		return gesture.getGyroEnable();
	}

    @Override
    public void onGLSurfaceViewPause() {

    }

    @Override
    public void onGLSurfaceViewResume() {

    }
}
