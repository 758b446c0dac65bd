/*
 * Drives panorama playback on top of GLPlayerView. play takes a PanoPlayerUrl and clears the
 * previous scene. When the parsed ManagerData arrives, it is posted to the main thread, where
 * setManagerData validates it and picks the starting panorama. prepareCurrentPano parses lens data
 * and may add a CPU-decoding option, then posts a task that reports loading and runs
 * playCurrentPanoInternal2, which checks calibration, swaps in the plugin registered for the image
 * type, starts music and loads hotspots. Listener callbacks all go through one static main-looper
 * handler, while playerstate is updated at once on the calling thread.
 */
package com.player.panoplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.player.control.OrientationMath;
import com.player.control.YuvFrame;
import com.player.calibration.CalibrationManager;
import com.player.data.ManagerData;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.event.TriggerDetector;
import com.player.panoplayer.hotpot.HotspotManager;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.plugin.WVideoPlugin;
import com.player.panoplayer.plugin.WideAngleImgPLugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.ThreadConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.opencv.android.OpenCVLoader;

public class PanoPlayer extends GLPlayerView {

	public enum PanoVideoPluginStatus {
		VIDEO_STATUS_PLAYING,VIDEO_STATUS_PAUSE, VIDEO_STATUS_STOP,VIDEO_STATUS_FINISH,VIDEO_STATUS_BUFFER_EMPTY,VIDEO_STATUS_HW_TO_AVCODEC,
		VIDEO_STATUS_PREPARED,VIDEO_STATUS_UNPREPARED
	}

	/**
	 * Lifecycle stage last reported; each notify method stores it in playerstate before posting
	 * its callback, so getPlayerstate can run ahead of the listener.
	 */
	public enum PanoPlayerstate {
		PANO_PLAY_OnLoading, PANO_PLAY_OnLoaded, PANO_PLAY_Enter, PANO_PLAY_Leave,PANO_PLAY_error
	}
	
	/**
	 * setManagerData reports the empty-data, empty-settings, empty-list and missing-URL cases,
	 * stopping at the first that applies; playCurrentPanoInternal2 reports PANO_LACK_CALIBRATION.
	 */
	public enum PanoPlayerErrorCode {
		PANO_PLAY_SUCCESS,PANO_PLAY_MANAGER_DATA_IS_EMPTY,PANO_SETTING_DATA_IS_EMPTY,
		PANO_PANORAMALIST_IS_EMPTY,PANO_PLAY_URL_IS_EMPTY,PANO_IMAGE_LOAD_ERROR,
		PANO_LACK_CALIBRATION
	}
	

	public enum PanoPlayerErrorStatus {
		ERRORSTATUS_NERWORK, ERRORSTATUS_FORMAT
	}

	private static final String TAG = "PanoPlayer";
	private HotspotManager hotspotManager;
	/**
	 * Only stored here; it reaches a plugin when playCurrentPanoInternal2 next starts a panorama,
	 * so changing it mid-scene leaves the running plugin as it was.
	 */
	private boolean scale3K = false;
	private Plugin curPlugin;
	IPanoPlayerListener listener;
	private IPanoPlayerVideoPluginListener videopluginlistener;
	private IPanoPlayerHotpotListener hotpotlistener;
	private ManagerData managerData;
	private PanoramaData currentPanoramaData;
	private Context mcontext;
	/**
	 * Keyed by a panorama's image type string; playCurrentPanoInternal2 looks plugins up by that
	 * key, so these keys must match the type values in the scene data.
	 */
	private HashMap<String, Plugin> plugindic;
	private PanoPlayerstate playerstate;
	private MusicManager musicManager;
	/**
	 * Makes the scene-wide background music get created once per play; clearScene resets it, and
	 * so does loadPano when a model exists.
	 */
	private boolean isScenesInit = false;
	/**
	 * Static, so shared by every instance; all listener callbacks and setManagerData run through
	 * it on the main thread.
	 */
	static Handler handler=new Handler(Looper.getMainLooper());
	private String basePath;
	private TriggerDetector triggerDetector;
	/**
	 * Releases the GL model only if one exists, re-arms scene music creation, drops hotspots, and
	 * releases both the current panorama's and the scene-wide music players.
	 */
	private void clearScene(){
		if(model!=null)
			release();
		isScenesInit = false;
		hotspotManager.ClearHot();
		musicManager.release(getCurSceneMusicPlayer());
		musicManager.release(getScenesMusicPlayer());
	}
	/**
	 * Like scale3K, only forwarded to a plugin when a panorama starts; stays 0 until
	 * setModelPointcount is called.
	 */
	private int pointSizeY = 0;
	
	public PanoPlayer(PanoPlayerSurfaceView processView, Context context) {
		super(processView, context);
	}

	public static void init(Application applicationContext) {
		PLImageLoaderQueue.init(applicationContext);
		CalibrationManager.getInstance().init(applicationContext);		
		OpenCVLoader.initDebug();
	}
	/**
	 * Asks the plugin only when it is a VideoPlugin; a WVideoPlugin, an image plugin or no plugin
	 * all give false.
	 */
	public boolean GetVideoHardcodecs(){

		if(curPlugin!=null) {
			if (curPlugin instanceof VideoPlugin) {
				return ((VideoPlugin) curPlugin).GetVideoHardcodecs();
			}
		}
		return false;
	
	}

	public void Play(PanoPlayerUrl url) {
		play(url, null);
	}

	@Override
	protected void draw() {
		if(curPlugin!=null)
		{
			if (curPlugin instanceof VideoPlugin) {
                VideoPlugin mVideoPlugin = (VideoPlugin)curPlugin;
                mVideoPlugin.startdraw();
                super.draw();
                mVideoPlugin.enddraw();
            }else if(curPlugin instanceof WVideoPlugin){
				WVideoPlugin mWVideoPlugin = (WVideoPlugin)curPlugin;
				mWVideoPlugin.startdraw();
				super.draw();
				mWVideoPlugin.enddraw();
			}else{
                super.draw();
            }
		}else{
			super.draw();
		}
	}

	public Plugin getCurPlugin() {
		return curPlugin;
	}
	
	public AbsMusicPlayer getCurSceneMusicPlayer() {		
		// The id comes from the current panorama, so once currentPanoramaData changes this finds
		// the player tied to the new panorama; callers check the result for null.
		String id = musicManager.getMusicPlayerFactory().getSceneBgPlayerId(currentPanoramaData);
		return musicManager.getMusicPlayerById(id);
	}

	public PanoramaData getCurrentPanoramaData() {
		return currentPanoramaData;
	}

	@Override
	protected void initPlayer() {
		// Builds the six plugins, each bound to this player, plus the trigger detector, hotspot
		// manager and music manager that later methods use without null checks.
		super.initPlayer();
		plugindic = new HashMap<String, Plugin>();
		plugindic.put("video", new VideoPlugin(this));
		plugindic.put("cube", new CubePlugin(this));
		plugindic.put("sphere", new SpherePlugin(this));
		plugindic.put("sphere4", new Sphere4Plugin(this));
		plugindic.put("wangle", new WideAngleImgPLugin(this));
		plugindic.put("wvideo", new WVideoPlugin(this));
		mcontext = context;
		triggerDetector = new TriggerDetector(this);
		hotspotManager = new HotspotManager(mcontext, this);
		musicManager =  new MusicManager();
	}

	/**
	 * Switches by name within the already loaded ManagerData, after releasing any GL model; on
	 * duplicate names the first in list order wins, and a name with no match stops after that
	 * release.
	 */
	public void loadPano(String panoName, List<OptionValue> list){
		if(model!=null){
			release();
			isScenesInit = false;
		}
		PanoramaData panodata=null;
		for(int i=0;i<managerData.scenes.panoramalist.size();++i){
			PanoramaData temp=managerData.scenes.panoramalist.get(i);
			if(temp.name.equals(panoName)){
				panodata=temp;
				break;
			}
		}
		
		if(panodata!=null){
			currentPanoramaData=panodata;
			prepareCurrentPano(list);
			
			
		}
	}
	public void notifyPanoOnLoaded() {
		playerstate = PanoPlayerstate.PANO_PLAY_OnLoaded;
		// The listener field is read when the task runs, so a listener set between this call and
		// the callback still receives it.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.PanoPlayOnLoaded();
				}
			}
		});
	}
	public void notifyPanoPlayOnError(final PanoPlayerErrorCode mErrorCode) {
		playerstate = PanoPlayerstate.PANO_PLAY_error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.PanoPlayOnError(mErrorCode);
				}
			}
		});
	}
	@Override
	public void onGLSurfaceViewPause() {
		super.onGLSurfaceViewPause();
		pauseAllBackgroundMusic();
		pauseAllHotMusic();
	}

	@Override
	public void onGLSurfaceViewResume() {
		super.onGLSurfaceViewResume();
		resumeAllBackgroundMusic();
		resumeAllHotMusic();
	}

	public void pauseAllBackgroundMusic() {
		if (getCurSceneMusicPlayer() != null) {
			getCurSceneMusicPlayer().pauseBackgroundMusic();
		}
		if (getScenesMusicPlayer() != null) {
			getScenesMusicPlayer().pauseBackgroundMusic();
		}
	}

	public void pauseAllHotMusic() {
		hotspotManager.pauseHotMusic();
	}

	/**
	 * Returns quietly on a null url. The old scene is cleared before parsing starts, and the
	 * parsed data is handed to setManagerData through the main-thread handler rather than on the
	 * callback's thread.
	 */
	public void play(PanoPlayerUrl url, final  List<OptionValue> list) {
		if(url == null) {
			return;
		}
		clearScene();
		url.ParserManagerData(new  PanoPlayerUrl.PanoPlayerParserCallBack() {
			
			@Override
			public void Success(final ManagerData data) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						setManagerData(data, list);
					}
				});
			}
		});
	}

	public void rePlay() {
		// Only a VideoPlugin can be replayed; any other plugin ignores the call.
		if(curPlugin!=null)
		{
			if(curPlugin instanceof VideoPlugin)
				((VideoPlugin)curPlugin).replayer();//重新播放
		}
	}

	@Override
	public void release() {
		super.release();
		model = null;
		flatTouch = null;
		musicManager.releaseAll();
		((VideoPlugin)plugindic.get("video")).release();
	}

	@Override
	public void renderModeType(GLPlayerView.ViewModeType mode) {
		// Hotspots need loaded settings and a model and are skipped in the plane, line-flat and
		// wide-angle modes; the trigger detector below needs only the model.
		if (managerData != null &&managerData.settings!=null&& hotspotManager != null&&model!=null) {
			// hotspots are not drawn in the flat view modes
			if(model.viewMode==ViewMode.VIEWMODE_PLANE||model.viewMode == ViewMode.VIEWMODEL_LINEFLAT||model.viewMode == ViewMode.VIEWMODEL_WIDE_ANGLE){
				
			}else{
				hotspotManager.Render(mode);
			}
		}
		if(model!=null)
			triggerDetector.render(mode);
	}
	
	public void resumeAllBackgroundMusic() {
		if (getCurSceneMusicPlayer() != null) {
			getCurSceneMusicPlayer().resumeBackgroundMusic();
		}
		if (getScenesMusicPlayer() != null) {
			getScenesMusicPlayer().resumeBackgroundMusic();
		}
		
	}

	public void resumeAllHotMusic() {
		hotspotManager.resumeHotMusic();
	}

	public void SetScale3K(boolean scale3k) {
		this.scale3K = scale3k;
	}

	public void setFov(float fov) {
		// Needs both gesture and model, and writes the same fov to each so they stay in step.
		if (gesture != null && model!=null) {
			gesture.setFovy(fov);
			model.fov=fov;
		}
	}

	public void setFovMax(float fovmax) {
		// Writes into the current panorama's ImageViewData, the object playCurrentPanoInternal2
		// passes to setImageViewData; with no panorama or view data the value is dropped.
		if(currentPanoramaData!=null) {
			ImageViewData ivd = currentPanoramaData.imageViewData;
			if(ivd!=null)
				ivd.fovmax = fovmax;
		}
	}

	public void setFovMin(float fovmin) {
		if(currentPanoramaData!=null) {
			ImageViewData ivd = currentPanoramaData.imageViewData;
			if(ivd!=null)
				ivd.fovmin = fovmin;
		}
	}

	public void setGHLookAt(float degrees) {
		// Adds to the current yaw instead of replacing it; degrees become radians, so 90 adds
		// about 1.5708. The model is left untouched, unlike in setHLookAt.
		if (gesture != null)
			gesture.yaw += (float) Math.toRadians(degrees);
	}

	public void setGVLookAt(float degrees) {
			// Relative like setGHLookAt: the converted angle is added to the gesture pitch only.
			if (gesture != null)
				gesture.pitch += (float) Math.toRadians(degrees);

	}

	public void setHLookAt(float degrees) {
		// Absolute: gesture and model both get the angle mapped by
		// OrientationMath.supplementRadians.
		if (gesture != null&&model!=null) {
			gesture.yaw = OrientationMath.supplementRadians(degrees);
			model.yaw=OrientationMath.supplementRadians(degrees);
		}
	}

	public void setHotpotListener(IPanoPlayerHotpotListener listener) {
		this.hotpotlistener = listener;
	}

	public void setListener(IPanoPlayerListener listener) {
		this.listener = listener;
	}
	public void setManagerData(ManagerData data, List<OptionValue> list) {
		managerData = data;
		
		if(managerData==null)
		{
			notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_MANAGER_DATA_IS_EMPTY);
			return;
		}else{
			managerData.basePath=basePath;
			hotspotManager.setBasepath(basePath);
			if(managerData.settings==null){
				notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_SETTING_DATA_IS_EMPTY);
				return;
			}
			if(managerData.scenes.panoramalist.size()==0){
				notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PANORAMALIST_IS_EMPTY);
				return;
			}
			PanoramaData pdata = null;
			for (int i = 0; i < managerData.scenes.panoramalist.size(); i++) {
				PanoramaData temp = managerData.scenes.panoramalist.get(i);
				if (managerData.settings.panoinit.equals(temp.name)) {
					pdata = temp;
					break;
				}
			}
			
			if (pdata == null) {
				currentPanoramaData = managerData.scenes.panoramalist.get(0);
			} else {
				currentPanoramaData = pdata;
			}
			if(currentPanoramaData.image.url==null){
				notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_URL_IS_EMPTY);
				return;
			}
			prepareCurrentPano(list);
		
		}
	}

	public void setModelPointcount(int y) {
		pointSizeY = y;
	}
	
	public void setPitch(float pitch) {
		if(gesture!=null)
			gesture.setPitch(pitch);
	}

	public void setShowImage(Bitmap bitmap) {
		// Null frames and calls made before any plugin is chosen are ignored.
		if(bitmap!=null) {

			if (curPlugin != null) {
				curPlugin.setShowImage(bitmap);
			}
		}
	}
	public void setShowImage(YuvFrame bitmap) {
		if(bitmap!=null) {

			if (curPlugin != null) {
				curPlugin.setShowImage(bitmap);
			}
		}
	}
	public void setVLookAt(float degrees) {
		// Absolute like setHLookAt, but a plain degrees-to-radians conversion with no
		// supplementRadians mapping.
		if (gesture != null&&model!=null) {
			gesture.pitch = (float) Math.toRadians(degrees);
			model.pitch= (float) Math.toRadians(degrees);
		}
	}

	public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
		// Stores what ThreadConvert.convertVideo returns, so getVideoPluginListener gives back
		// that value, not the object passed in.
		this.videopluginlistener = ThreadConvert.convertVideo(getContext(), listener);
	}

	public void setYaw(float yaw) {
		if (gesture != null)
			gesture.setYaw(yaw);
	}

	private void notifyPanoEnter(final PanoramaData pano) {
		playerstate = PanoPlayerstate.PANO_PLAY_Enter;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.PanoPlayOnEnter(pano);
				}
			}
		});
	}

	private void notifyPanoLeave(final PanoramaData pano) {
		playerstate = PanoPlayerstate.PANO_PLAY_Leave;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.PanoPlayOnLeave(pano);
				}
			}
		});
	}
	private void notifyPanoOnLoading(final List<OptionValue> list) {
		playerstate = PanoPlayerstate.PANO_PLAY_OnLoading;
		// The posted task both reports loading and starts the panorama, so playback begins on the
		// main thread and after PanoPlayOnLoading.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.PanoPlayOnLoading();
				}
				playCurrentPanoInternal2(list);
			}
		});
	}
	

	/**
	 * Runs inside a main-thread task, so the PanoPlayOnEnter it posts is delivered only after this
	 * whole method, including setImageViewData and hotspot loading, has finished.
	 */
	private void playCurrentPanoInternal2(List<OptionValue> list) {
		if(currentPanoramaData==null){
			DLog.w(TAG, "playCurrentPanoInternal()-->currentPanoramaData==null ,return!!!");
			return;
		}
		
		Image mImage = currentPanoramaData.image;
		boolean mNeedCalibration = false;
		// Calibration counts as missing when the device is nonzero, there are no lens parameters,
		// and the view mode is absent or not flat.
		if(mImage.device!=0&&mImage.lenParam.size()==0&&((currentPanoramaData.imageViewData.viewmode==null)||
			(!"flat".equalsIgnoreCase(currentPanoramaData.imageViewData.viewmode)))) {
			mNeedCalibration = true;
		}

		// Only video can keep that flag, device 2005 video is exempt, and every other type plays
		// without lens parameters.
		if(mImage.type.equals("video")){
			if(mImage.device==2005){
				mNeedCalibration = false;
			}
		}else{
			mNeedCalibration = false;	//非视频格式不检查标定
		}

		if(mNeedCalibration){
			notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_LACK_CALIBRATION);
			DLog.e(TAG,"标注问题退出播放，device:"+mImage.device+",lenparam size:"+mImage.lenParam.size()+",model:"+currentPanoramaData.imageViewData.viewmode);
			return;
		}
		
		triggerDetector.clear();
		hotspotManager.ClearHot();
		String mediatype = mImage.type;
		String log = "current paly " + mediatype;
		
		String planename = mediatype;
		// The old plugin is disabled first; the music player released next is the one found for
		// currentPanoramaData, which already points at the panorama being entered.
		if(curPlugin!=null)
			curPlugin.DisablePlugin();
		if(getCurSceneMusicPlayer()!=null)
			getCurSceneMusicPlayer().release();
			// Picks the plugin by an exact, case-sensitive match of the image type to a plugindic
			// key.
			if (planename.equals("cube")) {
				curPlugin = plugindic.get("cube");

			} else if (planename.equals("sphere")) {
				curPlugin = plugindic.get("sphere");
			} else if (planename.equals("sphere4")) {
				curPlugin = plugindic.get("sphere4");
			} else if (planename.equals("video")) {
				curPlugin = plugindic.get("video");
			} else if (planename.equals("wangle")){
				curPlugin = plugindic.get("wangle");
			}else if (planename.equals("wvideo")){
				curPlugin = plugindic.get("wvideo");
			}
			// Options are applied before EnablePlugin, and the panorama data goes last, after
			// scale and point count.
			curPlugin.setOptions(list);
			curPlugin.EnablePlugin();
		curPlugin.setScale3K(scale3K);
		curPlugin.setModelPointcount(pointSizeY);
		curPlugin.SetPanoData(currentPanoramaData);	
		notifyPanoEnter(currentPanoramaData);
		// The scene-wide track from managerData.backmp3 is set up once per play; it needs a
		// non-empty url and starts only when isautoplay is set.
		if(!isScenesInit)
		{
			BackMusic panoMusic = managerData.backmp3;
			if(panoMusic != null && !TextUtils.isEmpty(panoMusic.url)){
				AbsMusicPlayer player = musicManager.getMusicPlayerFactory().createScenesBgPlayer(mcontext, panoMusic);
				player.setBackgroundVolume(panoMusic.volume);
				if(panoMusic.isautoplay)
				{
					player.startBackgroundMusic();
				}
			}
			isScenesInit = true;
		}
		
		// The panorama's own track is created on every entry, under the same url and isautoplay
		// rules.
		BackMusic panoMusic = currentPanoramaData.backmp3;
		if(panoMusic != null && !TextUtils.isEmpty(panoMusic.url)){
			AbsMusicPlayer player = musicManager.getMusicPlayerFactory().createSceneMusicPlayer(mcontext, currentPanoramaData);
			player.setBackgroundVolume(currentPanoramaData.backmp3.volume);
			if(panoMusic.isautoplay){
				player.startBackgroundMusic();
			}
		}	

			setImageViewData(currentPanoramaData.imageViewData);
			hotspotManager.AddPanoData(currentPanoramaData);
			
	}
	
	private void prepareCurrentPano(List<OptionValue> list) {
		// biaoding is parsed only for a nonzero device, which fills the lens data that the
		// calibration check in playCurrentPanoInternal2 reads.
		Image i = currentPanoramaData.image;
		if (i != null) {
			if(i.device != 0){
				i.Parser(i.biaoding);
			}			
		}

		// Without hardware decompression, a copy of the options gets an extra hw_decoder=false
		// entry, leaving the caller's list unchanged: two options become a new list of three, and
		// null becomes a list of one.
		if (!i.harddecompress) {
			OptionValue opinion = new OptionValue(OptionType.OPT_CATEGORY_CODEC,
					"hw_decoder", "false");// CPU解码
			ArrayList<OptionValue> temp = new ArrayList<OptionValue>(1);
			if (list != null) {
				temp.addAll(list);
			}
			temp.add(opinion);
			list = temp;
		}
		
		notifyPanoOnLoading(list);
		
	}
	
	public RelativeLayout getHotLayout(){
		return panoView.getHotLayout();
	}

	public IPanoPlayerHotpotListener getHotpotListener() {
		return hotpotlistener;
	}

	public IPanoPlayerListener getListener() {
		return listener;
	}

	public ManagerData getManagerData() {
		return managerData;
	}

	public MusicManager getMusicManager() {
		return musicManager;
	}

	public PanoPlayerstate getPlayerstate() {
		return playerstate;
	}
	
	/**
	 * Unlike getCurSceneMusicPlayer, the id does not depend on the current panorama, so one
	 * scene-wide player is shared by every panorama of a play.
	 */
	public AbsMusicPlayer getScenesMusicPlayer() {		
		String id = musicManager.getMusicPlayerFactory().getScenesBgPlayerId();
		return musicManager.getMusicPlayerById(id);
	}

	public TriggerDetector getTriggerDetector() {
		return triggerDetector;
	}


	public IPanoPlayerVideoPluginListener getVideoPluginListener() {
		return videopluginlistener;
	}
}
