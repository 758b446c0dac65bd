/*
 * Wraps an IjkMediaPlayer so decoded video lands in an external OpenGL texture that the panorama
 * renderer samples. It also turns player callbacks into status, progress and error reports for a
 * plugin listener. open() configures a new player and starts asynchronous preparation. onPrepared
 * then queues a SurfaceSetupTask on the PanoPlayer event list, and that task creates the
 * SurfaceTexture and gives its Surface to the player. renderFrame() must then be called with a
 * current GL context to latch new images and bind the texture. The helper classes in this package
 * read and write fields such as surfaceTexture, frameAvailable and mediaPlayer directly, and many
 * methods synchronize on the instance.
 */
package com.player.control;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.OptionType;
import com.player.panoplayer.OptionValue;
import com.player.panoplayer.PanoPlayer;
import com.player.util.DLog;
import com.player.util.PLMath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.OnCodecSelectListener;
import tv.danmaku.ijk.media.player.StatisticsData;

import static android.opengl.GLES20.*;

public class IjkMediaPlayerPlane implements
		IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnDetuStatisticsListener, SurfaceTexture.OnFrameAvailableListener {

    /**
     * These playState values drive isMediaPlayerReady, which treats STATE_IDLE, STATE_PREPARING
     * and STATE_ERROR as not ready.
     */
    public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	private static final String TAG = "IjkMediaPlayerPlane";
	public static final int TEXTURE_EXTERNAL_OES = 36197;
    private static final int STATE_ERROR = -1;

    private float texScaleY = 1f;
    private float texScaleX = 1f;
    /**
     * Set by the first onFrameAvailable after open() and cleared by open(); renderFrame only
     * forces texture refreshes once it is true.
     */
    private boolean hasFirstFrame = false;
    private int textureId = -1;    // 播放器对应的纹理Id
    /**
     * Records the wish to play. start() and open() set it, while stop(), pause() and
     * releasePlayer() clear it, and onPrepared starts the player only if it is still set.
     */
    private boolean shouldPlay = false;
    /**
     * Holds the last accepted position in whole seconds from getCurrentPosition. The value -1
     * means there is no baseline, and seekTo, pause, stop and open reset it so that an earlier
     * position is accepted again.
     */
    private long lastPosition = -1;
    private int playState = STATE_IDLE;
    private IPanoPlayerVideoPluginListener pluginListener;
    private PanoPlayer.PanoVideoPluginStatus videoStatus;

    private final static int TEXTURE_NONE = -1;

    private PanoPlayer panoPlayer;
    private Context context;
    IjkMediaPlayer mediaPlayer;
    /**
     * Cleared by the next onFrameAvailable; nothing in this class sets it.
     */
    public boolean seekPending = false;
    SurfaceHolder surfaceHolder = null;
    /**
     * Written from the SurfaceTexture frame callback and by the helper classes, and consumed and
     * cleared in renderFrame, which calls updateTexImage only when it is set.
     */
    boolean frameAvailable;
    /**
     * Holds the bufferedPercent from the last onBufferingUpdate; getBufferedPosition scales the
     * duration by it.
     */
    private float bufferPercent = 0;
    private RenderTask pendingEvent;
    SurfaceTexture surfaceTexture;
    int renderCount = 0;
    PanoramaData panoramaData;
    /**
     * Becomes true at the first renderFrame after open(). Until then onBufferingUpdate ignores
     * reports, so buffering cannot change the status before video is shown.
     */
    private boolean playbackStarted = false;
    List<OptionValue> options;
    /**
     * Keeps pause() from calling mediaPlayer.pause() twice in a row; start() and open() clear it.
     */
    private boolean paused = false;
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    /**
     * Counts texture updates since open(); the value 0 means the next updated frame is used only
     * to read the texture scale.
     */
    private int textureInitCount = 0;

    private PreparedCallback preparedCallback;

    /**
     * Has a no-op base method; subclasses override run, which onPrepared calls last, after any
     * autostart.
     */
    public static class PreparedCallback {
        public void run(IMediaPlayer media) {
        }
    }

    public void setPreparedCallback(PreparedCallback listener) {
        preparedCallback = listener;
    }

    /**
     * These share numbers with the states above. For example, open() sets STATE_OPENING (1), which
     * equals STATE_PREPARING, so the player counts as not ready until onPrepared sets
     * STATE_PREPARED.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_OPENED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_SEEKING = 6;
    private static final int STATE_RELEASED = 8;

	private OnCodecSelectListener codecSelectListener = new CodecSelectListener(this);

    /**
     * Wraps a bare URL in a new PanoramaData with an Image, because open() reads the source from
     * panoramaData.image.url.
     */
    public IjkMediaPlayerPlane(PanoPlayer panoPlayer, Context context, String url) {
        PanoramaData data = new PanoramaData();
        data.image = new Image();
        data.image.url = url;
        initialize(panoPlayer, context, data);
    }

    public IjkMediaPlayerPlane(PanoPlayer panoPlayer, Context context, PanoramaData data) {
        initialize(panoPlayer, context, data);
    }

    /**
     * Must run with a GL context current. It creates one external texture with clamp-to-edge
     * wrapping and linear filtering, stores its id in textureId for renderFrame and release, and
     * registers this object for frame callbacks.
     */
    final synchronized SurfaceTexture createSurfaceTexture() {
    	// Generate our surface texture
    	int[] tex = new int[1];
    	glGenTextures(1, tex, 0);
    	glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
    	glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
    	glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    	glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
    	glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        textureId = tex[0];
		String mssg = "createSurfaceTexture textureName:" + textureId;
		SurfaceTexture surfaceTexture = new SurfaceTexture(tex[0]);
		surfaceTexture.setOnFrameAvailableListener(this);
		return surfaceTexture;
    }
    
    /**
     * Checks if the video is currently playing.
     * 
     * @return {@code true} if video is playing, or {@code false} if it isn't
     */
	public boolean isPlaying() {
		return isMediaPlayerReady() && this.mediaPlayer.isPlaying();
	}
    /**
     * Ready means a player object exists and preparation has finished, with no error since.
     */
    protected boolean isMediaPlayerReady() {
		return mediaPlayer != null &&
				playState != STATE_ERROR &&
				playState != STATE_IDLE &&
				playState != STATE_PREPARING;
	}

	protected boolean shouldStartPlayback() {
		return isMediaPlayerReady() && shouldPlay;
	}
	/**
	 * Returns null when the player is not ready, when it supplies no metadata bundle, or when
	 * parsing yields no stream list.
	 */
	public synchronized IjkMediaMeta getMediaMeta() {
		if (!isMediaPlayerReady()){
			return null;
		}
		Bundle Ijkmeta = mediaPlayer.getMediaMeta();
		if (Ijkmeta == null){
			return null;
		}
		IjkMediaMeta _IjkMeta =IjkMediaMeta.parse(Ijkmeta);

		if (_IjkMeta == null || _IjkMeta.mStreams == null){
			return null;
		}
		return _IjkMeta;
	}

	/**
	 * open() releases any current player and prepares the same URL again from the start.
	 */
	public synchronized void reload() {
		this.open();
	}

    /**
     * Stops the video. It cannot be started until {@code setSource} is called again.
     */
	public synchronized void stop() {
		// Clears the wish to play and the position baseline even when there is no player, so a
		// later onPrepared will not autostart.
		shouldPlay = false;
		lastPosition = -1;
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.stop();
		playState = STATE_IDLE;
		videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;
		if (pluginListener != null)
			pluginListener.PluginVideoOnStatusChanged(videoStatus);
	}

    /**
     * Returns 0 while the player is preparing or has failed; otherwise it returns the player's
     * duration cast to int milliseconds.
     */
    public synchronized int getDuration() {
        if (isMediaPlayerReady())
            return (int) mediaPlayer.getDuration();
        else
            return 0;
    }

    /**
     * Returns the duration after completion, or -1 while not ready. Otherwise the position is cut
     * to whole seconds for a monotonic check: 125400 ms gives 2 minutes and 5 seconds, so 125,
     * which is stored in lastPosition while the full 125400 ms is returned.
     */
    public synchronized int getCurrentPosition() {
		if(!isMediaPlayerReady() || playState == STATE_COMPLETED){
            if(playState==STATE_COMPLETED) return (int) mediaPlayer.getDuration();
            return -1;
        }
        long curPosition = mediaPlayer.getCurrentPosition();
        long minutes = curPosition / (60*1000);
        long seconds = (curPosition % (60*1000)) / 1000;
        long positon = minutes*60 + seconds;
        DLog.i(TAG,"getCurPosition: " +lastPosition +"\tpositon:"+positon);
        // A reading earlier than the last accepted second, for example 124 after 125, returns -1
        // and keeps the old baseline. renderFrame then skips that progress report.
        if (lastPosition > positon) {
            DLog.e(TAG,"curPosition > positon: ");
            DLog.e(TAG,"getCurPosition: " +lastPosition +"\tpositon:"+positon);
            long diff = lastPosition - positon;
            DLog.e(TAG,"Diff: " + diff);
            return -1;
        }
        lastPosition = positon;
		return (int) curPosition;
    }

	public synchronized PanoPlayer.PanoVideoPluginStatus getVideoStatus() {
		return videoStatus;
	}

	public boolean hasFirstFrame() {
		return hasFirstFrame;
	}

	/**
	 * Moves the status between PLAYING and BUFFER_EMPTY from the percent argument. For example, 40
	 * while PLAYING gives BUFFER_EMPTY, and a later 100 returns it to PLAYING. The status changes
	 * only when a plugin listener is set.
	 */
	@Override
	public synchronized void onBufferingUpdate(IMediaPlayer mp, int percent, int bufferedPercent) {
		if (!playbackStarted || videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP) {
			return;
		}
		bufferPercent = bufferedPercent;
		if (percent == 100) {
			if ((pluginListener != null) && (videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY)) {
				videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
		} else {
			if ((pluginListener != null) && (videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING)) {
				videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
		}
	}

	/**
	 * Marks the plane completed and reports FINISH once, so repeated completions do not notify
	 * again. getCurrentPosition then returns the duration.
	 */
	@Override
	public synchronized void onCompletion(IMediaPlayer mp) {
		playState = STATE_COMPLETED;
		if ((pluginListener != null) && (videoStatus != PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_FINISH)) {
			videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_FINISH;
			pluginListener.PluginVideoOnStatusChanged(videoStatus);
		}
	}

	/**
	 * When arg2 is -1000, the plane reports VIDEO_STATUS_HW_TO_AVCODEC, stops and releases the
	 * player, forces the "hw_decoder" option to "false" and reopens. The new player's
	 * CodecSelectListener then answers false, and returning true marks the error as handled.
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int arg1, int arg2) {
		playState = STATE_ERROR;
		String mssg = "onError,arg1:" + arg1 + ",arg2:" + arg2;
		if (arg2 == -1000) {
			if (pluginListener != null) {
				pluginListener.PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_HW_TO_AVCODEC);
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			if (options == null){
				options = new ArrayList<>(1);
			}
			OptionValue optionValue = null;
			// The loop has no break, so the last valid codec "hw_decoder" entry is the one
			// updated. If none exists, a new entry is appended.
			for (OptionValue item : options){
				 if (!item.isValidate()){
				 	continue;
				 }
				 if (item.optionType != OptionType.OPT_CATEGORY_CODEC || !item.key.equalsIgnoreCase("hw_decoder")){
				 	continue;
				 }
				 optionValue = item;
			}
			// key = "hw_decoder" keyType = CODEC
			if (optionValue == null){
				optionValue = new OptionValue(OptionType.OPT_CATEGORY_CODEC, "hw_decoder", "false");
				options.add(optionValue);
			} else {
				optionValue.value = "false";
			}
			open();
			return true;
		} else {
			// Every other error goes to the listener as a network or format error, and returning
			// false leaves it unhandled.
			if (pluginListener != null) {
				String msg = "视频格式错误，或者网络异常";
				pluginListener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, msg);
			}
		}
		return false;
	}

	/**
	 * Only sets flags and does no GL work, because it may be called off the render thread;
	 * resume() also calls it directly to force one texture refresh.
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		frameAvailable = true;
		hasFirstFrame = true;

		if (seekPending) {
			seekPending = false;
		}
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {

		// After stop(), info events are ignored and no status or error is reported.
		if (videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP)
			return false;

		switch (what) {
		case -1004:
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, "网络异常");
			}
			break;
		case -110:
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK, "网络异常");
			}
			break;
		case -1010:
			if (pluginListener != null) {
				pluginListener.PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_FORMAT, "视频格式错误");
			}
			break;
		// These two codes move the status between PLAYING and BUFFER_EMPTY, in the same way as
		// onBufferingUpdate.
		case 701:
			if ((pluginListener != null) && (videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING)) {
				videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
			break;
		case 702:
			if ((pluginListener != null) && (videoStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY)) {
				videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			}
			break;
		}
		return false;
	}

	@Override
	public synchronized void onPrepared(IMediaPlayer mp) {
        DLog.d(TAG, "onPrepared");
		// One-shot event
		pendingEvent = new SurfaceSetupTask(this);
		panoPlayer.events.add(pendingEvent);
		videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PREPARED;
		playState = STATE_PREPARED;
		// Autostart happens only if start() or open() asked for playback and nothing cleared that
		// since. playState stays STATE_PREPARED here, because only start() sets STATE_PLAYING.
		if (shouldStartPlayback()) {
			mediaPlayer.start();
		}
		if (preparedCallback != null) {
			preparedCallback.run(mp);
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		String mssg = "onSeekComplete" + mp.getCurrentPosition();
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

	}

	@Override
	public void onStatisticsDataChanged(IMediaPlayer mp, StatisticsData data) {
		// Statistics go to the PanoPlayer's own video plugin listener, not to the pluginListener
		// field.
		IPanoPlayerVideoPluginListener listener = panoPlayer.getVideoPluginListener();
		if (listener != null) {
			listener.PluginVideoOnStatisticsChanged(data);
		}
	}

	/**
	 * Returns null when there is no player, when the video width is still 0, or when the frame
	 * copy fails. Each call allocates a new ARGB_8888 bitmap at the video size.
	 */
	public android.graphics.Bitmap captureFrame() {
		android.graphics.Bitmap bitmap = null;
		if (mediaPlayer != null) {
		    if(mediaPlayer.getVideoWidth() == 0) {
		        return null;
            }
			bitmap = android.graphics.Bitmap.createBitmap(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(),
					android.graphics.Bitmap.Config.ARGB_8888);
			if(!mediaPlayer.getCurrentFrame(bitmap)) {
                bitmap = null;
            }
		}
		return bitmap;
	}

	/**
	 * Renders the video frame on the current thread's OpenGL context. If any
	 * listeners are set to this object, their listener methods will be called.
	 */
	public void renderFrame() {
		synchronized (this) {
			// While the plane is playing with a first frame, every call refreshes the texture even
			// without a new frame callback.
			if (playState == STATE_PLAYING && shouldPlay && hasFirstFrame && !frameAvailable) {
				// While playing, treat the texture as having a new frame even without onFrameAvailable
				frameAvailable = true;
			}

            // Get the new frame
            if (frameAvailable) {
                frameAvailable = false;
                if (surfaceTexture != null) {
                    surfaceTexture.updateTexImage();
                    if (panoPlayer.model != null) {
                        // The first updated frame is not shown; it only records the texture scale
                        if (textureInitCount != 0) {
                            panoPlayer.model.videoTextureReady = true;
                        } else {
                            panoPlayer.model.videoTextureReady = false;
                            textureInitCount++;
                            float[] mat4 = new float[16];
                            surfaceTexture.getTransformMatrix(mat4);
                            texScaleX = Math.abs(mat4[0]);
                            texScaleY = Math.abs(mat4[5]);
                            String mssg = "update: tx=" + texScaleX + " ;ty=" + texScaleY;
                        }
                    }
                }
            }

            // The first render after open() reports PLAYING once and lets onBufferingUpdate take
            // effect.
            if (!playbackStarted) {
                if (pluginListener != null && videoStatus != PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING) {
                    videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
                    if (pluginListener != null)
                        pluginListener.PluginVideoOnStatusChanged(videoStatus);
                }

                playbackStarted = true;
            }

            // getCurrentPosition runs twice here. The second call sees the same second it just
            // stored, so it passes the backwards check, and progress is reported in milliseconds
            // for position, buffered position and duration.
            if (pluginListener != null && isMediaPlayerReady() && getCurrentPosition() != -1) {
                pluginListener.PluginVideoOnProgressChanged(getCurrentPosition(), getBufferedPosition(), getDuration());
            }

            // Make sure we're bound to this
            glBindTexture(TEXTURE_EXTERNAL_OES, textureId);
		}
	}

	public PointF getTextureScale() {
		return new PointF(texScaleX, texScaleY);
	}

	/**
	 * Scales the duration by the last buffered percent, using integer maths. For example, a
	 * duration of 200000 ms at 45 percent gives 200000 * 45 / 100 = 90000 ms.
	 */
	public synchronized int getBufferedPosition() {
		int duratuin = getDuration();
		return duratuin * ((int) bufferPercent) / 100;
	}

    public synchronized int getBufferPercent() {
        return (int) bufferPercent;
    }

    /**
	 * Release the player and any other resources associated with it.
	 */
	public synchronized void release() {
		// Releases the player before deleting the texture and SurfaceTexture. glDeleteTextures
		// needs a current GL context, and a textureId of -1 skips the deletion.
		releasePlayer(true);

		if (textureId > 0) {
			int[] textures = new int[1];
			textures[0] = textureId;
			glDeleteTextures(1, textures, 0);
			textureId = -1;
		}

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
	}

	/**
     * Returns whether the player reports hardware video decoding support.
     * 
     * @return {@code true} if hardware decoding is supported, {@code false} if
     *         otherwise
     */
	public boolean isHardwareDecodeSupported() {
		return IjkMediaPlayer.videohardcodecs;
	}

	/**
	 * Requires an open player, because mediaPlayer is used without a null check.
	 */
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

    public void start(){
        // The wish is recorded before the checks, so calling start() during preparation makes
        // onPrepared start playback later. The lock is the player object, not this plane.
        shouldPlay = true;
		if (mediaPlayer == null) {
			return;
		}
		synchronized (mediaPlayer) {
			if (!isMediaPlayerReady())
				return;

			playState = STATE_PLAYING;
			mediaPlayer.start();
			videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING;
			if (pluginListener != null)
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
			paused = false;
		}
    }
    
    public void pause(){
        // Clears the baseline and the wish to play, so a pending onPrepared will not autostart.
        // PAUSE is reported even when the player was not playing.
        lastPosition = -1;
		shouldPlay = false;
		if (mediaPlayer == null) {
			return;
		}
		synchronized (mediaPlayer) {
			boolean isPlaying = mediaPlayer.isPlaying();
			if(!paused) {
                mediaPlayer.pause();
                paused = true;
            }
			videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PAUSE;
			if (pluginListener != null)
				pluginListener.PluginVideoOnStatusChanged(videoStatus);
		}
	}

	/**
	 * Frees the player but marks STATE_RELEASED instead of the STATE_IDLE that releasePlayer set,
	 * so that resume() knows to reopen.
	 */
	public void suspend() {
        if(isMediaPlayerReady()) {
            releasePlayer(false);
            playState = STATE_RELEASED;
        }
	}

	/**
	 * Only a plane left in STATE_RELEASED by suspend() is reopened. open() builds a new player, so
	 * playback restarts from the beginning.
	 */
	public void resume() {
        onFrameAvailable(surfaceTexture);
        if (surfaceHolder != null || playState != STATE_SEEKING) {
            if (playState == STATE_RELEASED) {
                open();
            }
        }
    }

	public void setOptions(List<OptionValue> options) {
		this.options = options;
	}

	/**
	 * Only stores references and resets the state; no player exists until open() is called.
	 */
	public void initialize(PanoPlayer panoPlayer, Context context, PanoramaData data) {
		this.playState = IjkMediaPlayerPlane.STATE_IDLE;
		this.lastPosition = -1;
		this.panoPlayer = panoPlayer;
		this.context = context;
		this.panoramaData = data;
		shouldPlay = false;
	}

    /**
     * Releases any existing player and resets the per-playback flags, so the first-frame,
     * texture-scale and playbackStarted logic run again for the new player.
     */
    public synchronized void open() {
        if(mediaPlayer != null){
            releasePlayer(false);
        }
        shouldPlay = true;
        paused = false;
        playbackStarted = false;
        hasFirstFrame = false;
        frameAvailable = false;
        textureInitCount = 0;
        lastPosition = -1;
        panoPlayer.getPanoView().getHolder().addCallback(surfaceCallback);

        try {
            videoStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
            mediaPlayer = new IjkMediaPlayer();
            /* 硬件解码   */
            IjkMediaPlayer.setOnCodecSelectListener(codecSelectListener);
            // Category numbers follow the mapping used for options below: 1 format, 2 codec, 3
            // sws, 4 player.
            mediaPlayer.setOption(4, "mediacodec", 1);
            mediaPlayer.setOption(4, "mediacodec_all_videos", 1);
            mediaPlayer.setOption(4, "mediacodec_avc", 1);
            mediaPlayer.setOption(4, "mediacodec_hevc", 1);
            mediaPlayer.setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            // The player does not start by itself once prepared; onPrepared decides through
            // shouldStartPlayback.
            mediaPlayer.setOption(4, "start-on-prepared", 0);
			mediaPlayer.setOption(1, "reconnect", 1);
			// Live RTSP and RTMP sources turn packet buffering off and cap queued packets, at 15
			// for RTSP and 90 for RTMP.
			if (panoramaData.image.url.startsWith("rtsp")) {
				mediaPlayer.setOption(4, "packet-buffering", 0);
				mediaPlayer.setOption(4, "limit_packets", 15);
			} else if (panoramaData.image.url.startsWith("rtmp")) {
				mediaPlayer.setOption(4, "packet-buffering", 0);
				mediaPlayer.setOption(4, "limit_packets", 90);
			}

			// Certain fixed stream URLs get TCP transport for RTSP or have packet buffering turned
			// off.
			if (panoramaData.image.url.equalsIgnoreCase("rtsp://192.168.42.1/live") || panoramaData.image.url.startsWith("rtsp://192.168.42.1/tmp")) {
				mediaPlayer.setOption(1, "rtsp_transport", "tcp");
			}

			if (panoramaData.image.url.startsWith("http://192.168.1.254:8192")){
				mediaPlayer.setOption(4, "packet-buffering", 0);
			}

			if(panoPlayer.getVideoPluginListener() != null){
				panoPlayer.getVideoPluginListener().PluginVideoOnInit();
			}

            // User options are applied after the defaults, so the same key overrides them. Invalid
            // entries, "hw_decoder", unknown categories and value types other than Long or String
            // are skipped.
            if(options != null){
				Long longValue;
				String strValue;
				for(OptionValue item : options){
					if (!item.isValidate()) continue;
					if (item.key.equalsIgnoreCase("hw_decoder"))
						// "hw_decoder" is read by the codec select listener
						continue;
					int category = -1;
					switch (item.optionType){
						case OPT_CATEGORY_FORMAT:		category = 1;	break;
						case OPT_CATEGORY_CODEC:		category = 2;	break;
						case OPT_CATEGORY_SWS:			category = 3;	break;
						case OPT_CATEGORY_PLAYER:		category = 4;	break;
						default:						category = -1;	break;
					}
					if (category == -1)
						continue;
					// For example, a player-category Long option with value "1" becomes
					// setOption(4, key, 1L). If the text cannot be parsed, the stack trace is
					// printed and the option is dropped.
					if (Long.class.isAssignableFrom(item.optionValueType)){
						try {
							longValue = PLMath.string2Long(item.value);
							mediaPlayer.setOption(category, item.key, longValue);
						} catch (Exception e){
							e.printStackTrace();
						}
					} else if (String.class.isAssignableFrom(item.optionValueType)){
						strValue = item.value;
						mediaPlayer.setOption(category, item.key, strValue);
					} else
						continue;
				}

            }

            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            Uri uri = Uri.parse(panoramaData.image.url);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnDetuStatisticsListener(this);
            // STATE_OPENING has the same value as STATE_PREPARING, so the plane stays not ready
            // until onPrepared.
            playState = STATE_OPENING;
            mediaPlayer.prepareAsync();
        } catch (RuntimeException e) {
            playState = STATE_ERROR;
            e.printStackTrace();
        } catch (IOException ioe) {
            playState = STATE_ERROR;
            ioe.printStackTrace();
        }
    }

    /**
     * Detaches the listeners before releasing so that no late callbacks reach this plane, and
     * ignores any exception from the release. It does not touch the texture or the SurfaceTexture.
     */
    public synchronized void releasePlayer(boolean removeView) {
        shouldPlay = false;
        if(mediaPlayer != null) {
			try {
				mediaPlayer.resetListeners();
				mediaPlayer.release();
			} catch (Exception e) {}
            mediaPlayer = null;
            playState = IjkMediaPlayerPlane.STATE_IDLE;
        }
    }

    public synchronized void seekTo(int msec) {
		// Resetting the baseline lets the backwards check in getCurrentPosition accept an earlier
		// position after a seek, for example from 300 s back to 10 s.
		lastPosition = -1;
		if (!isMediaPlayerReady())
			return;
		mediaPlayer.seekTo(msec);
    }
    
    /**
     * Resets the player object but keeps it. Because the state becomes STATE_IDLE, the plane stays
     * not ready until open() is called again.
     */
    public synchronized void reset(boolean removeView) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.resetListeners();
				mediaPlayer.reset();
			} catch (Exception e) {}
			playState = IjkMediaPlayerPlane.STATE_IDLE;
		}
	}

    @SuppressWarnings("unused")
    public void setLogLevel(int level) {
        IjkMediaPlayer.native_setLogLevel(level);
    }


    /**
     * Requires an open player; the option is sent straight to the current mediaPlayer.
     */
    public void setStringOption(int category, String name, String value) {
        mediaPlayer.setOption(category, name, value);
    }

    public void setLongOption(int category, String name, long value) {
        mediaPlayer.setOption(category, name, value);
    }

    public void setPluginListener(IPanoPlayerVideoPluginListener listener) {
        this.pluginListener = listener;
    }
}
