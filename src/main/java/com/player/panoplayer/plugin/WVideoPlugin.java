/*
 * Plays a wide-angle video through an IjkMediaPlayerPlane and draws it on a new GLWideAngleSphere
 * model built on each SetPanoData. The prepared callback only sends the loaded notification and
 * does not read the video size. Once a first frame exists and playback is running, startdraw hands
 * the image data and context to the model, enables external OES texturing and renders the frame;
 * enddraw disables it again. Controls forward to the player plane and become no-ops, with getters
 * returning 0, after release.
 */
package com.player.panoplayer.plugin;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.player.control.IjkMediaPlayerPlane;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.GLWideAngleSphere;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WVideoPlugin extends Plugin{
	private static final String TAG = "PanoPalyer WVideoPlugin";
	private IjkMediaPlayerPlane mpPlane;
	private GLWideAngleSphere model;
	public WVideoPlugin(PanoPlayer player){
		super(player);
	}
	public void start() {
		if(mpPlane!=null){
			mpPlane.start();
		}
	}
	@Override
	public synchronized void SetPanoData(PanoramaData pd) {
		super.SetPanoData(pd);
		// A fresh model is built for each load, so no state carries over from the previous video.
		model=new GLWideAngleSphere();
		mpPlane=new IjkMediaPlayerPlane(panoplayer,context,pd);
		mpPlane.setOptions(this.getOptions());
		mpPlane.setPluginListener(this.panoplayer.getVideoPluginListener());
		mpPlane.setPreparedCallback(new IjkMediaPlayerPlane.PreparedCallback() {
			@Override
			public void run(IMediaPlayer mp) {
				panoplayer.notifyPanoOnLoaded();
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
	public void resume() {
		if(mpPlane!=null)
			mpPlane.resume();
	}
	public void release() {
		if(mpPlane!=null){
			mpPlane.release();
			// Clearing the reference stops startdraw from rendering and makes the controls no-ops.
			mpPlane=null;
		}
	}
	public void seekTo(int i) {
		if(mpPlane!=null){
			mpPlane.seekTo(i);
		}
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
	public synchronized void startdraw() {
		if(mpPlane!=null && mpPlane.hasFirstFrame() ){
			if ( mpPlane.isPlaying()){
				// With no once-only flag, setImage and setContext run on every playing frame, not
				// just the first.
				model.setImage(this.panoramaData.image);
				model.setContext(this.context);
				GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
				mpPlane.renderFrame();

			}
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
		// Disabling releases the player, so playback needs a new SetPanoData.
		this.release();
	}	
	
}
