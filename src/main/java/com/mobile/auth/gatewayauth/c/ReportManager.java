/*
 * Keeps a Context and a pool of five threads, and every public method is native, bound to the
 * library loaded in the static block. The only Java way to build one is the private constructor,
 * and the static native a(Context) returns an instance.
 */
package com.mobile.auth.gatewayauth.c;

import android.content.Context;

import com.mobile.auth.gatewayauth.ReportRecord;
import com.mobile.auth.gatewayauth.model.UStruct;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {
    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }
    private static volatile ReportManager instance;
    private ExecutorService executor;
    private Context context;

    private ReportManager(Context context) {
        // Tasks beyond five running ones wait in this fixed pool's unbounded queue.
        this.executor = Executors.newFixedThreadPool(5);
        this.context = context;
    }

    static Context access$7100(ReportManager manager) {
        return manager.context;
    }

    static void access$7200(ReportManager manager, String str) {
        manager.c(str);
    }

    static boolean access$7300(String str) {
        return b(str);
    }

    public final native void a(ReportRecord reportRecord);

    public final native void a(ReportRecord reportRecord, String str);

    public final native void a(UStruct uStruct);

    public static native ReportManager a(Context context);

    public final native void a(UStruct uStruct, String str, String str2);

    /**
     * synchronized, so calls on one manager run one at a time.
     */
    private synchronized native void c(String str);

    private static native boolean b(String str);
}
