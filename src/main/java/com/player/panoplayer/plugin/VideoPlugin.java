/*
 * Plays a panoramic video through an IjkMediaPlayerPlane and draws its frames on the sphere model
 * taken from the panorama's image data. SetPanoData clears the per-load flags and builds the
 * player. It then wires the options, the listener and a prepared callback that copies the video
 * size into the image data and sets the model's aspect ratio, selects the model on the player, and
 * opens the stream. Each frame, startdraw and enddraw enable and then disable external OES
 * texturing around rendering. Controls and queries forward to the player plane, and once release
 * clears it they do nothing or return 0.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.player.control.IjkMediaPlayerPlane;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.GLSphereBase;
import com.player.util.TextureES;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class VideoPlugin extends Plugin{
	private static final String TAG = "VideoPlugin";
	private IjkMediaPlayerPlane mpPlane;
	private Bitmap rebitmap=null;
	GLSphereBase model;
 
   /**
    * Becomes true once the model has been given the context for the current load; it is cleared by
    * SetPanoData and by the texture-bind fallback, so setContext runs again when video frames
    * resume.
    */
   private boolean isInitProViedo=false;
   
   /**
    * Ensures notifyPanoOnLoaded fires at most once per SetPanoData.
    */
   private boolean isfirst=false;
   
	public VideoPlugin(PanoPlayer player){
		super(player);	
	}

	TextureES texture;

	// Passes the device-specific metadata string of the video to the image parser.
	private void parseMediaInfo()
	{
		int device = this.panoramaData.image.device;
		// Only device code 11 or codes above 2000 continue, but only 11, 2002, 2004 and 2005 pick
		// a key; for example, 2003 passes this check and Parser receives null.
		if(!(device > 2000 || device == 11) ) {
			return;
		}

		IjkMediaMeta mediaMeta = mpPlane.getMediaMeta();
		String infodata = null;
		switch (this.panoramaData.image.device){
			case 11:
				infodata = mediaMeta.getString("original_format");
				String x = "detusphere800 infodata:" + infodata;

				break;
			case 2002:
				infodata = mediaMeta.getString("original_format");
				String y = "detutwins infodata:" + infodata;
				break;
			case 2004:
				infodata = mediaMeta.getString("description");
				break;
			case 2005:
				infodata = mediaMeta.getString("original_format");
				break;
		}
		this.panoramaData.image.Parser(infodata);
	}

	public boolean GetVideoHardcodecs()
	{
		return  mpPlane.isHardwareDecodeSupported();
	}

	@Override
	public synchronized void SetPanoData(PanoramaData pd) {
		super.SetPanoData(pd);
		isInitProViedo=false;
		isfirst=false;
		model=pd.image.getGLSphereModel();
		mpPlane=new IjkMediaPlayerPlane(panoplayer,context,pd);
		mpPlane.setOptions(this.getOptions());
		mpPlane.setPluginListener(this.panoplayer.getVideoPluginListener());
		mpPlane.setPreparedCallback(new IjkMediaPlayerPlane.PreparedCallback() {
			@Override
			public void run(IMediaPlayer mp) {
				float VIDEO_WIDTH= mp.getVideoWidth();
				float VIDEO_HEIGH = mp.getVideoHeight();

				panoramaData.image.width = (int) VIDEO_WIDTH;
				panoramaData.image.height  = (int) VIDEO_HEIGH;

				// Skips a zero or unknown size, which would divide by zero; a 3840x1920 video
				// gives a ratio of 2.0.
				if(VIDEO_WIDTH>0&&VIDEO_HEIGH>0)
					model.setAspectRatio(VIDEO_WIDTH/VIDEO_HEIGH);
			}
		});


		this.panoplayer.setMode(this.model);
		mpPlane.open();

	}

	public synchronized void enddraw() {
		GLES20.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
	}

	public int getBufferingTime() {
		if(mpPlane!=null)
			return mpPlane.getBufferedPosition();
		else
			return 0;

	}

	public int getCurPosition() {
		if(mpPlane!=null)
			return mpPlane.getCurrentPosition();
		else
			return 0;

	}

	public int getDuration() {
		if(mpPlane!=null)
			return mpPlane.getDuration();
		else
			return 0;
	}

	public int getreadBufferingPercent() {
		if(mpPlane!=null)
			return mpPlane.getBufferPercent();
		else
			return 0;
	}

	public void pause() {
		if( mpPlane!=null){
			mpPlane.pause();
		}

	}

	public void release() {
		if(mpPlane!=null){
			mpPlane.release();
			// Nulling the plane turns every later control into a no-op and makes the getters
			// return 0, so a second release call does nothing.
			mpPlane=null;
			this.texture=null;
			this.rebitmap=null;
		}
	}

	public void replayer() {
		if(mpPlane!=null){
			mpPlane.reload();
		}
	}

	public void reset() {
		if(mpPlane!=null)
			mpPlane.reset(true);

	}

	public void resume() {
		if(mpPlane!=null)
			mpPlane.resume();
	}

	public void seekTo(int pos) {
		if(mpPlane!=null)
			mpPlane.seekTo(pos);

	}

	public void setLogLevel(int level)
	{
		if(mpPlane!=null)
			mpPlane.setLogLevel(level);
	}

	public void setOption(int category, String name, String value){
		if(mpPlane!=null)
			mpPlane.setStringOption(category,name,value);
	}

	public void setOption(int category, String name, long value){
		if(mpPlane!=null)
			mpPlane.setLongOption(category,name,value);
	}

	public synchronized void setStaticTexture() {


	}

	public void start() {

		if(mpPlane!=null){
			mpPlane.start();


		}

	}

	public synchronized void startdraw() {

		boolean isupdate=false;

		// Nothing is drawn until the player reports its first decoded frame.
		if(mpPlane!=null && mpPlane.hasFirstFrame() && model!=null){
			if(mpPlane!=null){
				if(!isInitProViedo){
					model.setContext(context);
					isInitProViedo=true;
				}
				if(mpPlane!=null && mpPlane.isPlaying()){
					isupdate=true;
					GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
					mpPlane.renderFrame();

					// Until the model reports ready, every playing frame copies the player's
					// texture scale into texturerange and hands the image to the model again.
					if(!model.isReady()) {
						panoramaData.image.texturerange = mpPlane.getTextureScale();
						model.setImage(panoramaData.image);
					}
				}
			}
		}

		// This needs a registered listener; without one, isfirst stays false and the check repeats
		// on every frame.
		if(this.panoplayer.getListener()!=null&&!isfirst){
			if(model!=null&&model.isReady()){
				isfirst=true;
				panoplayer.notifyPanoOnLoaded();
			}
		}
		// Runs only when no video frame was rendered in this pass; clearing the flag makes the
		// next video frame call setContext again.
		if(texture!=null&&rebitmap!=null&&!isupdate){
			texture.bind();
			isInitProViedo=false;
		}

	}

	public void stop() {
		if(mpPlane!=null){
			mpPlane.stop();


		}

	}

	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
	}

	@Override
	public void DisablePlugin() {

		super.DisablePlugin();
		// Disabling also releases the player, so the plugin needs SetPanoData again before it can
		// play.
		this.release();
	}

	public void releasePlayer() {
		
	}
}
