package app.sytato.call.engine;

import app.sytato.call.BeautyCallback;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RTC engine's event handler (after the Agora sample's MyEngineEventHandler): hands each engine event on to
 * the registered session callbacks (screens, PK and game managers).
 */
public class PlayerHandler extends IRtcEngineEventHandler {

    private final CopyOnWriteArrayList<BeautyCallback> eventHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(BeautyCallback handler) {
        if (handler != null && !eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public void removeEventHandler(BeautyCallback handler) {
        eventHandlers.remove(handler);
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    public void onUserJoined(int uid, int elapsed) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    public void onUserOffline(int uid, int reason) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    public void onVideoSizeChanged(int width, int height, int rotation, int elapsed) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onVideoSizeChanged(width, height, rotation, elapsed);
        }
    }

    /** An engine or channel error: errorCode from the engine, reason what was being done. */
    public void onLinkError(int errorCode, int reason) {
        for (BeautyCallback handler : eventHandlers) {
            handler.onLinkError(errorCode, reason);
        }
    }
}
