package app.sytato.call;

/**
 * Events of a link-mic / 1v1 call session (RTC channel and beauty level). Every event has an empty default,
 * so a listener overrides only what it needs.
 */
public interface BeautyCallback {

    /** the beauty setting of the given type changed to level */
    default void onBeautyLevelChanged(int type, int level) {
    }

    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onLinkError(int errorCode, int reason) {
    }

    default void onVideoSizeChanged(int width, int height, int rotation, int elapsed) {
    }

    default void onUserJoined(int uid, int elapsed) {
    }

    default void onUserOffline(int uid, int reason) {
    }

    default void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** the channel's traffic since the last report: bytes received/sent, and receive/send rates */
    default void onNetworkStats(int rxBytes, int txBytes, int rx, int tx) {
    }
}
