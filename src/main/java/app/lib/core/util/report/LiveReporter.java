package app.lib.core.util.report;

import android.content.Context;

import app.util.Analytics;

/**
 * Reports of the anchor's push stream (start result, pause, stop reason, encoder/reconnect events, statistics).
 * The stream statistics service is not available here (analytics: plain stand-in), so each report goes to the
 * app's analytics log with its fields; reportStats logs how many reports this run made.
 */
public class LiveReporter {

    private static final String TAG = "LiveReporter";

    private static int reportCount;

    /** the push started ("successed") or could not start ("failed") */
    public static void reportStart(Context context, String vid, String extra, String result) {
        report("start", "vid=" + vid + " result=" + result + " extra=" + extra);
    }

    /** the push stopped: "normal", "serverstop", "cameraerror", "audiorecorderror" */
    public static void reportStop(Context context, String vid, String extra, String reason) {
        report("stop", "vid=" + vid + " reason=" + reason + " extra=" + extra);
    }

    /** the push paused: "share" (sharing screen in front) or "bkg" (app in background) */
    public static void reportPause(Context context, String vid, String extra, String reason) {
        report("pause", "vid=" + vid + " reason=" + reason + " extra=" + extra);
    }

    /** an event of the stream ("livestart", "reconnect", "video-encoder-fallback") with the preview sizes */
    public static void reportEvent(Context context, String event, String liveUrl, String vid,
                                   int previewWidthStart, int previewHeightStart,
                                   int previewWidthEnd, int previewHeightEnd, String extra) {
        report(event, "vid=" + vid + " url=" + liveUrl
                + " preview=" + previewWidthStart + "x" + previewHeightStart
                + "->" + previewWidthEnd + "x" + previewHeightEnd + " extra=" + extra);
    }

    /** the statistics of this run's reports */
    public static void reportStats() {
        Analytics.recordMessage(TAG, "stats: " + reportCount + " reports");
    }

    private static synchronized void report(String type, String fields) {
        reportCount++;
        Analytics.recordMessage(TAG, type + ": " + fields);
    }
}
