// Stands in for io.agora.rtc.RtcEngine of the Agora RTC 2.x SDK (not served; its native libraries can't load here).
// RTC engines are not rebuilt: this plain stand-in keeps the engine's local settings (video canvases, enabled
// audio/video, transcoding, publish urls) so the project's code runs; no media is sent or received, and
// addPublishStreamUrl answers ERR_NOT_AVAILABLE. Joining a channel joins it on this device only: the join is
// reported (onJoinChannelSuccess, as the SDK reports it, on its own thread); no other user is ever seen in it.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    /** Returned by calls that need the RTC service, which is not available here. */
    public static final int ERR_NOT_AVAILABLE = -7;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Integer> remoteStreamTypes = new HashMap<>();
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private final Set<String> publishUrls = new HashSet<>();
    private LiveTranscoding liveTranscoding;
    private IVideoSource videoSource;
    private boolean audioEnabled = true, videoEnabled = false;
    private boolean localAudioEnabled = true, localVideoEnabled = true;
    private boolean speakerphone;
    private int localVideoMirrorMode;
    private int channelProfile, clientRole, videoProfile;

    protected RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are needed");
        }
        return new RtcEngine(context, appId, handler);
    }

    /** A view for a video stream; nothing is rendered into it here. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -2;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        remoteStreamTypes.put(uid, streamType);
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(uid);
        } else {
            mutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setLocalVideoMirrorMode(int mode) {
        localVideoMirrorMode = mode;
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (transcoding == null) {
            return -2;
        }
        liveTranscoding = transcoding;
        return 0;
    }

    /** Publishing a stream to a CDN needs the RTC service: not available here. */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        return ERR_NOT_AVAILABLE;
    }

    public int removePublishStreamUrl(String url) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        publishUrls.remove(url);
        return 0;
    }

    public void setVideoSource(IVideoSource source) {
        videoSource = source;
    }

    public IVideoSource getVideoSource() {
        return videoSource;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        return 0;
    }

    /** Joins the channel on this device (uid 0: the engine picks one) and reports the join to the handler. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        final int uid = optionalUid != 0 ? optionalUid : 1 + new java.util.Random().nextInt(Integer.MAX_VALUE - 1);
        if (handler != null) {
            new Thread(() -> handler.onJoinChannelSuccess(channelName, uid, 0)).start();
        }
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    public static synchronized void destroy() {
    }
}
