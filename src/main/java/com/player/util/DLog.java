/*
 * Gates log output behind a flag from DePlayInfo. Each level method goes on only when the flag is
 * set and both tag and message are non-empty. The two exception overloads turn a stack trace into
 * one string, with one tab-indented "at" line per frame, and pass it to e(String, String), so the
 * same gate applies to them.
 */
package com.player.util;

import android.text.TextUtils;

import com.player.panoplayer.DePlayInfo;

public class DLog {
    /**
     * Copied once when the class initializes, so a later change to DePlayInfo.LogEnable has no
     * effect here.
     */
    private static boolean LogEnable = DePlayInfo.LogEnable;

    public static void d(String tag, String msg) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            // output is suppressed in this build
        }
    }

    public static void e(String tag, String msg) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            // output is suppressed in this build
        }
    }

    public static void i(String tag, String msg) {
        if (LogEnable && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            // output is suppressed in this build
        }
    }

    public static void w(String tag, String msg) {
        if (LogEnable && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg)) {
            // output is suppressed in this build
        }
    }

    /**
     * Java picks this overload over the Throwable one for any Exception argument. The text starts
     * with the exception message, and a null message appears as "null".
     */
    public static void e(String tag, Exception exc) {
        if (TextUtils.isEmpty(tag) || exc == null) {
            return;
        }
        String message = exc.getMessage();
        for (StackTraceElement stackTraceElement : exc.getStackTrace()) {
            message = message + "\tat " + stackTraceElement + "\r\n";
        }
        e(tag, message);
    }

    public static void e(String tag, Throwable th) {
        // Only the frames are collected; the throwable's own message is left out.
        if (!TextUtils.isEmpty(tag) && th != null && th.getStackTrace() != null) {
            String trace = "";
            for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                trace = trace + "\tat " + stackTraceElement + "\r\n";
            }
            e(tag, trace);
        }
    }
}
