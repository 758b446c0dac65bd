package app.sytato.call.engine;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.util.LogUtils;

import com.valvivio.video.db.AppSysPrefs;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * The RTC engine's worker thread (after the Agora sample's WorkerThread): creates the engine with the app id the
 * server configured, and joins, leaves and publishes on its own thread. The session settings are in
 * {@link SessionHandler}, the engine's events go through {@link PlayerHandler}.
 */
public class EngineThread extends HandlerThread {

    private static final String TAG = "EngineThread";

    private final Context context;
    private final int channelProfile;
    private final SessionHandler sessionHandler = new SessionHandler();
    private final PlayerHandler playerHandler = new PlayerHandler();
    private Handler workerHandler;
    private RtcEngine rtcEngine;

    /** channelProfile: 0 communication, 1 live broadcasting */
    public EngineThread(Context context, int channelProfile) {
        super(TAG);
        this.context = context;
        this.channelProfile = channelProfile;
    }

    /** Waits until the thread runs, then creates the engine. Call after start(). */
    public synchronized void init() {
        workerHandler = new Handler(getLooper());
        try {
            ensureRtcEngineReady();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "RTC engine not created: " + e.getMessage());
        }
    }

    private synchronized RtcEngine ensureRtcEngineReady() {
        if (rtcEngine == null) {
            String appId = AppSysPrefs.getInstance(context).getString("key_param_agora_app_key");
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalStateException("no agora app id configured");
            }
            rtcEngine = RtcEngine.create(context, appId, playerHandler);
            rtcEngine.setChannelProfile(channelProfile);
        }
        return rtcEngine;
    }

    public RtcEngine getRtcEngine() {
        return ensureRtcEngineReady();
    }

    public SessionHandler getSessionHandler() {
        return sessionHandler;
    }

    public PlayerHandler getPlayerHandler() {
        return playerHandler;
    }

    private void post(Runnable task) {
        if (workerHandler != null && Thread.currentThread() != this) {
            workerHandler.post(task);
        } else {
            task.run();
        }
    }

    public void setClientRole(final int role) {
        sessionHandler.clientRole = role;
        post(() -> ensureRtcEngineReady().setClientRole(role));
    }

    public void setVideoProfile(final int profile) {
        sessionHandler.videoProfile = profile;
        post(() -> ensureRtcEngineReady().setVideoProfile(profile, false));
    }

    public void setVideoSource(IVideoSource source) {
        ensureRtcEngineReady().setVideoSource(source);
    }

    /** Joins the channel; the result comes as onJoinChannelSuccess, or onLinkError when the engine refuses. */
    public void joinChannel(final String token, final String channel, final int uid) {
        post(() -> {
            int result = ensureRtcEngineReady().joinChannel(token, channel, "", uid);
            if (result < 0) {
                LogUtils.e(TAG, "joinChannel " + channel + " failed: " + result);
                playerHandler.onLinkError(result, 1);
                return;
            }
            sessionHandler.channel = channel;
            sessionHandler.uid = uid;
        });
    }

    /** Leaves the channel; keepPublishing false also stops publishing the session's stream. */
    public void leaveChannel(final String channel, final boolean keepPublishing) {
        post(() -> {
            if (rtcEngine != null) {
                if (!keepPublishing && sessionHandler.publishUrl != null) {
                    rtcEngine.removePublishStreamUrl(sessionHandler.publishUrl);
                    sessionHandler.publishUrl = null;
                }
                rtcEngine.leaveChannel();
            }
            if (channel == null || channel.equals(sessionHandler.channel)) {
                sessionHandler.channel = null;
            }
        });
    }

    /** Starts (publishing true) or stops publishing the channel's stream to url; uid is the publisher. */
    public void setPublishing(final boolean publishing, final String url, final int uid) {
        post(() -> {
            RtcEngine engine = ensureRtcEngineReady();
            if (publishing) {
                int result = engine.addPublishStreamUrl(url, true);
                if (result < 0) {
                    playerHandler.onLinkError(result, 2);
                    return;
                }
                sessionHandler.publishUrl = url;
                sessionHandler.uid = uid;
            } else {
                String current = url != null ? url : sessionHandler.publishUrl;
                if (current != null) {
                    engine.removePublishStreamUrl(current);
                }
                sessionHandler.publishUrl = null;
            }
        });
    }

    public void destroyEngine() {
        post(() -> {
            if (rtcEngine != null) {
                RtcEngine.destroy();
                rtcEngine = null;
            }
            sessionHandler.reset();
        });
    }

    @Override
    public boolean quit() {
        destroyEngine();
        return super.quitSafely();
    }
}
