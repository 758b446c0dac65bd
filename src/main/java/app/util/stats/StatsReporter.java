package app.util.stats;

import android.util.Log;

/**
 * Playback statistics of the player (start, prepared, buffering, errors, end of a video or live). The statistics
 * service is not available here, so each report is only written to the log (plain stand-in, as for all analytics).
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    /** A playback event of the given type (3 prepared, 4 buffering start, 7 stop, 9 completion...). */
    public static void reportEvent(String videoId, String extraInfo, int event) {
        Log.i(TAG, "vid " + videoId + " event " + event + " " + extraInfo);
    }

    /** A playback event that took durationMs (e.g. the time from start to prepared). */
    public static void reportEvent(String videoId, String extraInfo, int event, int durationMs) {
        Log.i(TAG, "vid " + videoId + " event " + event + " after " + durationMs + " ms " + extraInfo);
    }

    public static void reportBufferingEnd(String videoId, String extraInfo, int durationMs) {
        Log.i(TAG, "vid " + videoId + " buffering ended after " + durationMs + " ms " + extraInfo);
    }

    public static void reportError(String videoId, String extraInfo, int what, int extra) {
        Log.w(TAG, "vid " + videoId + " error " + what + "/" + extra + " " + extraInfo);
    }

    /** Playback of url starts; serverInfo names the stream server that was chosen. */
    public static void onStartPlay(String videoId, String extraInfo, boolean isReplay, String serverInfo, String url) {
        Log.i(TAG, "vid " + videoId + (isReplay ? " replay " : " live ") + url + " from " + serverInfo + " " + extraInfo);
    }
}
