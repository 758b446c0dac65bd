/*
 * Runs one live stream: it builds an audio encoder and, unless audio-only, a video encoder, feeds
 * them through a muxer and media pipeline, and starts the native FfmpegNdk sender. Each state
 * change is a string mapped to a numeric code for the status listener, while failures and
 * connection changes go to the event listener as numeric codes. The public stop, resume and
 * release calls only send action intents to StreamerService; the actual start and stop work is in
 * startPipeline and stopPipeline, reached through start and stopAsync. Native headers are written
 * once the needed encoders have each produced a first packet.
 */
package com.telmebex.streamer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmebex.streamer.capture.MediaPipeline;
import com.telmebex.streamer.capture.Muxer;
import com.telmebex.streamer.listener.ErrorListener;
import com.telmebex.streamer.listener.EventListener;
import com.telmebex.streamer.listener.MusicPlayer;
import com.telmebex.streamer.listener.StatusListener;
import com.telmebex.streamer.stats.StreamStats;
import com.telmebex.streamer.encoder.AltVideoEncoder;
import com.telmebex.streamer.encoder.AudioEncoder;
import com.telmebex.streamer.encoder.VideoEncoder;
import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.camera.CameraParams;
import com.telmebex.streamer.camera.CameraSource;
import com.telmebex.streamer.util.Log;
import com.telmebex.streamer.util.Preferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamController implements Streamer
{
	public interface StatsCallback {
		public void onStats(int sequence, int fps);
	}

	private static final String TAG = "c";
	
	/**
	 * Maps each state string to the code that setState hands to the status listener.
	 */
	private static Map<String, Integer> STATE_CODES = new HashMap<String, Integer>();
	static
	{
		STATE_CODES.put("STATE_READY", 1);
		STATE_CODES.put("STATE_STARTING", 2);
		STATE_CODES.put("STATE_STREAMING", 3);
		STATE_CODES.put("STATE_STOPPING", 4);
		STATE_CODES.put("STATE_STOPPED", 5);
		STATE_CODES.put("STATE_INVALID", 6);
		STATE_CODES.put("STATE_ERROR_STARTING", 7);
		STATE_CODES.put("STATE_ERROR_STREAMING", 8);
		STATE_CODES.put("STATE_RECCONNECTING", 9);
		STATE_CODES.put("STATE_RECCONNECTED", 10);
		STATE_CODES.put("STATE_ERROR_RECCONNECT", 11);
	}
	
	/**
	 * Static, so the native side is initialized once per process, with the width and height of
	 * whichever controller calls init first.
	 */
	private static boolean nativeInitialized = false;
	
	private int width = 360;
	private int height = 640;
	private int fps = 25;
	private int maxDelay = 15;
	private int latency = 15;
	
	private boolean audioOnly = false;
	private boolean useAltEncoder = false;

	private VideoEncoder videoEncoder;
	private AudioEncoder audioEncoder;

	/* variables for reporting statistics to service */
	private int videoFps;
	/**
	 * Copied back into videoFps when the stream stops, so levels set by the bitrate adjuster do
	 * not carry over to the next start.
	 */
	private int savedFps; /* videoFps value when starting */
	private long lastTimestamp = 0;
	private EventListener errorListener;
	private StatsCallback statsCallback = null;
	private Timer statsTimer;	
	private String sessionId;
	private AtomicBoolean adjustRequested = new AtomicBoolean(false);
	
	private Muxer muxer;
	private MediaPipeline mediaPipeline;
	private AtomicBoolean audioStarted = new AtomicBoolean(false);
	private AtomicBoolean videoStarted = new AtomicBoolean(false);
	private CameraSource cameraSource;
	private BitrateAdjuster bitrateAdjuster; 
	private MusicPlayer statusListener;
	/**
	 * Last native connect status seen by onEncoderState; -1 until the first report.
	 */
	private int connectStatus = -1;
	
	/**
	 * Shared by the start retries in startPipeline and the send retries counted in onEncoderState.
	 */
	private int retryCount = 0;
	private int errorState = -1;
	private int streamIndex = -1;
	private boolean autoRemove = false;
	private Context appContext;
	
	private int transportMode = 1; 
	
	/**
	 * Will send an Intent to the service whose action will be set to the action parameter
	 * @param action
	 */
	private void sendServiceAction(int action) {
		// The action code is sent together with this controller's stream index.
		Intent intent = new Intent(appContext, StreamerService.class);
		Bundle b = new Bundle();
		b.putInt("action", action);
		b.putInt("stream_index", streamIndex);
		intent.putExtras(b);
		appContext.startService(intent);
	}

	private StatusListener audioListener = new StatusListener(){
		@Override
		public void onStatus(boolean status) {
			// Audio status turns the muxer on or off.
			if(null != muxer){
				muxer.setEnabled(status);
			}			
		}
	};
	
	private ErrorListener videoErrorListener = new ErrorListener(){
		@Override
		public void onError(int status) {
			if(null != errorListener){
				errorListener.onEvent(12, 0); /* encoder failed */
			}
		}
	};
	
	public StreamController(Context context)
	{
		/* Ensure that the context is the application context */
		appContext = context.getApplicationContext();
		muxer = new Muxer(context);
		mediaPipeline = new MediaPipeline(audioListener, videoErrorListener);
	}

	private String state;
	private String streamUrl;
	private String resolvedUrl;
	
	private int sequence;
	
	private volatile boolean streaming = false;
	
	private static final String STATE_STARTING = "STATE_STARTING";
	
	@Override
	public void init(boolean audioOnly)
	{

		try
		{			
			synchronized(this){
				if(!nativeInitialized){
					FfmpegNdk.initOnce(width, height);
					nativeInitialized = true;
				}
			}
			// setState calls the status listener, so setStatusListener has to be called before
			// init.
			setState("STATE_READY");
			this.audioOnly = audioOnly;
			muxer.setAudioOnly(audioOnly);
		}
		catch (Exception ex)
		{
			Log.e(TAG, "failed initializing streamer", ex);
			setState("STATE_INVALID");
		}
	}
	
	@Override
	public void flushPackets() {
		mediaPipeline.flush();
		
	}

		
	@Override
	public void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void setStatusListener(MusicPlayer statusListener) {
		this.statusListener = statusListener;
		muxer.setMusicPlayer(statusListener);
	}

	@Override
	public void setErrorListener(EventListener errorListener) {
		this.errorListener = errorListener;
	}

	private static final String STATE_STOPPING = "STATE_STOPPING";
	private static final String STATE_STOPPED = "STATE_STOPPED";
	
	
	protected boolean isStopped() {
		// A stream that is still stopping already counts as stopped.
		return (state.equals(STATE_STOPPED) || state.equals(STATE_STOPPING));
	}

	protected void start() throws IllegalStateException {
		startPipeline();
	}

	protected void stopAsync() throws IllegalStateException {
		if ( state == null ) {
			Log.e(TAG, "stopAsync state e null");
			return;
		}
		
		// Polls in 100 ms steps until startPipeline leaves STATE_STARTING, so stopPipeline never
		// runs while a start is still building encoders.
		if (state.equals(STATE_STARTING)) {
			while (state.equals(STATE_STARTING)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		Log.d(TAG, "execut stopAsync streaming");		
		
		stopPipeline();
	}

	@Override
	public void stop()
	{
		/* Ask the service to stop the stream */
		sendServiceAction(0);
	}
	
	@Override
	public void resume()
	{
		sendServiceAction(1);
	} 
	
	@Override
	public void release() {
		sendServiceAction(7);
	}

	private void setState(String state)
	{
		this.state = state;
		statusListener.onStateChanged(STATE_CODES.get(state));
	}

	private static int profile;
	
	@Override
	public void setUrl(String streamUrl) {		
		this.streamUrl = streamUrl;
		formatUrl();		
	}

	/**
	 * The rate argument is kept as videoFps; it goes to the encoders, the native headers and the
	 * stats.
	 */
	@Override
	public void setEncoderParams(int fps, int gop, int rate) {
		this.fps = fps;
		this.videoFps = rate;
		
	}

	@Override
	public void setCameraSource(CameraManager cameraSource) {

		if(cameraSource instanceof CameraSource)
			this.cameraSource = (CameraSource)cameraSource;
		
		muxer.setCameraSource(cameraSource);	 
	}

	private void startPipeline()
	{
		setState("STATE_STARTING");
		
		// Snapshot taken before the adjuster can change videoFps; stopPipeline restores it.
		savedFps = videoFps;
		
		streaming = true;
		audioStarted.set(false);
		videoStarted.set(false);
		// A stored profile of 0 means unset and falls back to AAC LC.
		int aacProfile = Preferences.get(appContext).getInt("aac_encode_profile", 0);
		if(aacProfile == 0){
			aacProfile = android.media.MediaCodecInfo.CodecProfileLevel.AACObjectLC;
		}		
		audioEncoder =  new AudioEncoder(this, mediaPipeline.getAudioInput(),aacProfile);

		if (!audioEncoder.prepare())
		{
			// Each failure path below sets STATE_ERROR_STARTING and returns before native
			// streaming, timers or encoder threads are started.
			setState("STATE_ERROR_STARTING");
			if(null != errorListener){
				errorListener.onEvent(12, 0); /* encoder failed */
			}
			return;
		}
		
		if (!audioOnly)
		{
			/* Crop and rotation come from the camera source */
			int cropX = 0, cropY = 0, cropWidth = 0, cropHeight = 0,
					rotation = 0;
			// Without a camera source, crop and rotation stay 0.
			if (cameraSource != null)
			{
				cropX = ((CameraParams)cameraSource).getCropX();
				cropY = ((CameraParams)cameraSource).getCropY();
				cropWidth = ((CameraParams)cameraSource).getCropWidth();
				cropHeight = ((CameraParams)cameraSource).getCropHeight();
				rotation = ((CameraParams)cameraSource).getRotation();
				
			}
				
			if (useAltEncoder)
			{
				videoEncoder = new AltVideoEncoder(this, cropX, cropY,
						cropWidth, cropHeight,
						fps, videoFps, 45, profile);
			}
			else
			{
				videoEncoder = new VideoEncoder(this, cropX, cropY,
						cropWidth, cropHeight,							/* crop */
						fps, videoFps, 45);	/* quality */
			}
		
			videoEncoder.setResolution(width, height);
			videoEncoder.setRotation(rotation);
			if(!muxer.addVideoEncoder(videoEncoder)){
				setState("STATE_ERROR_STARTING");
				if(null != errorListener){
					errorListener.onEvent(13, 0); /* muxer failed */
				}			
				return;
			}
		}

		if (!mediaPipeline.addAudioEncoder(audioEncoder)){
			setState("STATE_ERROR_STARTING");
			if(null != errorListener){
				errorListener.onEvent(12, 0); /* encoder failed */
			}
			return;
		}
	
		bitrateAdjuster = new BitrateAdjuster(this, savedFps);
		
		Log.d(TAG, "Calling native method startStreaming");

		if (FfmpegNdk.startStreaming(resolvedUrl, audioOnly?1:0, sessionId, transportMode) != 0)
		{
			/* Starting the sender thread failed */
			Log.e(TAG, "setez state ready");
			setState("STATE_ERROR_STARTING");
			if(null != errorListener){
				// Example: the first four failed starts raise the count to 1, 2, 3 and 4, each
				// reporting 9 after a 2 s sleep on this thread. The fifth finds 4 > 3, resets the
				// count and reports 11.
				if ( retryCount > 3)
				{
					retryCount = 0;
					errorState = 11; /* reconnect failed */
					errorListener.onEvent(11, 0);					
				}
				else
				{
					errorState = 9; /* reconnecting */
					++retryCount;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					errorListener.onEvent(9, 0);
				}				
			}
		}
		else
		{
			Log.d(TAG, "start streaming");
			lastTimestamp = 0;
			// maxDelay is passed to the video encoder along with each bitrate push in reportStats.
			maxDelay = 10;
	
			// The pipeline and recording are started before the encoders, so the first packets
			// have somewhere to go.
			mediaPipeline.start();
			
			if (!audioOnly)
				muxer.startRecording();
			
		    audioEncoder.start();			
			if (!audioOnly)
			{
				videoEncoder.start();				
			}
			
			
			// At most one stats timer exists at a time; stopPipeline cancels it and clears the
			// field.
			if (null == statsTimer) {
				statsTimer = new Timer();
				statsTimer.schedule(new TimerTask(){

				@Override
				public void run() {
					/* Get its latency */
	
					long timestamp = muxer.getTimestamp();
					// Half the muxer clock advance over one 2 s tick. Example: 10000 then 14000
					// gives 2000. On the first tick lastTimestamp is 0, so the value is half the
					// raw timestamp.
					latency = (int)(timestamp - lastTimestamp) / 2;
					lastTimestamp = timestamp;
	
					/*
					 * every 2000ms => [audio buffer#][video buffer#][send rate]
					 */
					int[] audioBufferInfo = FfmpegNdk.getAudioBufferUse();
					int[] videoBufferInfo = FfmpegNdk.getVideoBufferUse();					
					// Native send rate multiplied by 8.
					float bitrate = (float) (8.0f * FfmpegNdk.getSendRate());
					
					int muxer_queue = muxer.getPendingPackets().size();
					
					long videoFrameDuration = FfmpegNdk.getVideoBufferLength();
					long averageFrameDuration = FfmpegNdk.getVideoFrameDuration();
										
					if ( null != muxer ) {
						muxer.setFrameDuration((int)averageFrameDuration);
						muxer.updateStats();
					}				
					
					reportStatsPacket(muxer_queue, bitrate, audioBufferInfo[0], videoBufferInfo[0], audioBufferInfo[1], videoBufferInfo[1], videoFrameDuration, averageFrameDuration);								

				}}, 2000, 2000);
			}
		
			//Bitrate adjuster only if adaptive mode was requested
			if ( adjustRequested.get() && null != bitrateAdjuster) {					
				bitrateAdjuster.start();
			}
			
			setState("STATE_STREAMING");
			// errorState 9 means this start followed a failed attempt; success reports 10 and
			// clears the retry count.
			if ( errorState == 9 )
			{
				errorState = 10; /* reconnected */
				retryCount = 0;
				if(null != errorListener){
					errorListener.onEvent(10, 0);
				}
			}
				
			Log.d(TAG, "All Threads have started");
		}
		Log.d(TAG, "Native method startStreaming finished");
	}
	
	private void stopPipeline()
	{
		setState("STATE_STOPPING");
		
		muxer.stopRecording();

		// Stopped under the same condition it was started, then dropped; a new adjuster is built
		// on every start.
		if ( adjustRequested.get() && null != bitrateAdjuster) {
			bitrateAdjuster.stop();
			bitrateAdjuster = null;
		}
		
		if ( null != statsTimer )
		{
			statsTimer.cancel();
			statsTimer = null;
		}
		
		mediaPipeline.stop();
		
		// Encoders are asked to stop and the native queue is flushed before the threads are
		// joined, so the joins do not wait on threads still feeding packets.
		streaming = false;
		if (null != audioEncoder)
			audioEncoder.requestStop();
		if (!audioOnly)
		{
			if (null != videoEncoder)
			{
				videoEncoder.requestStop();
			}
		}
		
		/* Flush the native data */
		FfmpegNdk.flushPacketQueue();
		
		try
		{
			Log.d(TAG, "stopRecording: " + "joining mediaCodecStreamer threads");
			
			if (null != audioEncoder)
				audioEncoder.join();
			if (!audioOnly)
			{
				if (null != videoEncoder)
				{
					videoEncoder.join();
				}
			}
			
			Log.d(TAG, "stopRecording: " + "all thread have ended");
		}
		catch (InterruptedException ie)
		{
			Log.d(TAG, "stopRecording: " + "interrupted while waiting for worker threads to finish");
		}
		
		audioStarted.set(false);
		if ( !audioOnly )
		{
			videoStarted.set(false);
		}

		FfmpegNdk.releaseData();
		// Undoes any level changes the adjuster made during this run.
		videoFps = savedFps;
		setState("STATE_STOPPED");
		
		if ( autoRemove )
		{
			// With autoRemove set, a stopped stream also removes itself from the registry by its
			// index.
			StreamerRegistry.getInstance().remove(streamIndex);
		}
	}

	private void formatUrl()
	{
		// Copies the URL unchanged; a null streamUrl becomes the text "null".
		resolvedUrl = String.format("%s", streamUrl);
	}

	private void sendHeaders()
	{
		// Uses a fixed 32000 with the current videoFps and resolution. On failure, stop() asks the
		// service to end the stream.
		if(FfmpegNdk.writeHeaders(32000, videoFps, width, height))
		{
			Log.d(TAG, "headers are written");
		}
		else
		{
			stop();
			Log.e(TAG, "terminating because headers could not be written");
		}
	}

	/* push the current bitrate value to the video encoder */
	protected void reportStats() {
		
		if (state == null) {
			Log.d(TAG, "null state");
			return;
		}
		
		/* There is no video encoder in audio-only mode */
		if ( audioOnly ) return;
		
		// Only a streaming state pushes the current level and maxDelay to the encoder and the
		// stats callback.
		if (state.equals("STATE_STREAMING")) {			
			videoEncoder.setBitrateAndFps(videoFps, maxDelay);			
			if (statsCallback != null) {
				statsCallback.onStats(sequence, videoFps);
			}
		}
	}
		
	
	@Override
	public void enableAdaptive() {
		adjustRequested.set(true);
	}

	public boolean isAudioOnly()
	{
		return audioOnly;
	}
	
	protected void startMuxer() throws IllegalStateException {
		muxer.start();
	}
	
	@Override
	public void setDisplayOrientation(int displayRotation) {
		if (cameraSource != null){
			cameraSource.setDisplayOrientation(displayRotation);
		}		
	}
	
	//callback triggered when the first packet was sent by encoders
	public synchronized void onAudioPacket(){
		// Audio-only streams write headers on the first audio packet. Otherwise, if video already
		// had its first packet, this first audio packet completes the pair and writes them. Both
		// handlers are synchronized, so only one of them sees the pair complete.
		if(audioOnly && !audioStarted.get()){		
			/*
			 * Only the audio encoder is running and it has just had its first
			 * packet dequeued, so start the sender thread
			 */
			sendHeaders();
			Log.d(TAG, "FFMPEG_NDK_C senderThread started by audioEncoder");
		}else if(videoStarted.get() && !audioStarted.get()){
			/* This is the first packet for this encoder, start the senderThread */
			sendHeaders();
			Log.d(TAG, "FFMPEG_NDK_C senderThread started by audioEncoder");
		}
		audioStarted.set(true);
		Log.d(TAG, "hadFirstAudioPacket");
	}	
	
	public synchronized void onVideoPacket(){
		// Example: audio first leaves videoStarted false, so a later first video packet writes the
		// headers. Video first does nothing here, and onAudioPacket writes them instead.
		if(!audioStarted.get()){
			/*
			 * No audio packet yet, the headers will be sent from onAudioPacket
			 */
			
		}else if(!videoStarted.get()){
			/* This is the first packet for this encoder, start the senderThread */
			sendHeaders();
			Log.d(TAG, "senderThread started by videoEncoder");
		}
		videoStarted.set(true);
		Log.d(TAG, "hadFirstVideoPacket");
	}	
	
	public boolean isVideoStarted()
	{
		return videoStarted.get();
	}

	public boolean isStreaming() {
		return streaming;
	}	
	
	public void setVideoFps(int videoBitrate) {
		this.videoFps = videoBitrate;
		// Outside streaming only the value is stored, to be used at the next start.
		if (state.equals("STATE_STREAMING"))
		{
			sendServiceAction(2);
		}		
	}	
	
	public void onEncoderState(int encoderStateCode)
	{
		
		// Code 0 after 1 reports 101 and clears the retry count. A change from -1 or 0 to 1
		// reports 100. Every further 1 adds to the count, and once it passes 30, each tick reports
		// 200. Code -1 reports nothing but is still stored.
		if ( null != errorListener && encoderStateCode != -1 )
		{		
			switch (encoderStateCode)
			{
			case 0:
				if( 1 == connectStatus )
				{
					errorListener.onEvent(101, 0); /* connected */
				}
				
				retryCount = 0;
				break;	
			case 1:
				if ( -1 == connectStatus || 0 == connectStatus )
				{
					errorListener.onEvent(100, 0); /* connecting */
				}
				retryCount++;
				
					if ( 1 == connectStatus && retryCount > 30 )
					{
						errorListener.onEvent(200, 0); /* send failed */			
					}			
				
				break;				
			}
			
		}
		connectStatus = encoderStateCode;
	}	

	public void setStreamIndex(int streamIndex) {
		this.streamIndex = streamIndex;
	}

	/**
	 * Encoder counters stay 0 when an encoder has not been built, as for video in audio-only mode.
	 */
	private void reportStatsPacket(int muxerPkt, float bitrate, int audioBuff, int videoBuff, int audioRawBuff, int videoRawBuff, long bufl, long bufd)
	{
		long droppedFrames = 0;
		long sentFrames = 0;
		long sentAudioFrames = 0;
		long droppedAudioFrames = 0;
		if ( null != videoEncoder )
		{
			droppedFrames = videoEncoder.getDroppedFrames();
			sentFrames = videoEncoder.getSentFrames();
		}
		if ( null != audioEncoder )
		{			
			sentAudioFrames = audioEncoder.getSentFrames();
			droppedAudioFrames = audioEncoder.getDroppedFrames();			
		}		
		
		StreamStats stats = new StreamStats(videoFps, latency, muxerPkt, audioBuff, videoBuff, droppedFrames, sentAudioFrames, bitrate, bufl, bufd, 
				sentFrames, droppedAudioFrames, audioRawBuff, videoRawBuff);			
		
		if ( null != statusListener )
			statusListener.onStats(stats);		
	}
}
