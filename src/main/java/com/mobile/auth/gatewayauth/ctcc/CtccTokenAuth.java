/*
 * Bridges a vendor gateway library into the AuthBase token flow. The constructor stores the
 * caller's context, listener, credentials and timeout, sets vendor key "ct_sjl" and then calls the
 * native a(). The rest of the Java side is a set of static accessors that read or write the
 * inherited request state for callers outside the instance. It also has a failure path that closes
 * the monitor record, reports it through ReportManager and notifies the pre-login or token
 * listener depending on requestType.
 */
package com.mobile.auth.gatewayauth.ctcc;

import android.content.Context;

import cn.com.chinatelecom.gateway.lib.PreCodeListener;
import cn.com.chinatelecom.gateway.lib.o;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthBase;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.c.ReportManager;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

import java.util.HashMap;

/**
 * Context, listeners, requestId, sessionId, requestType, the result fields and monitorStruct are
 * not declared here; they come from AuthBase or its ancestors.
 */
public class CtccTokenAuth extends AuthBase {
    static {
        // Runs at class initialisation, so the native methods are bound before first use; a
        // library that cannot load makes initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }
    private static CtccTokenAuth instance = null;
    private o telecomHelper;
    private PreCodeListener preCodeListener;

    /**
     * Private; outside callers get instances through the static native a(...) with the same
     * parameter list.
     */
    private CtccTokenAuth(Context context, TokenResultListener tokenResultListener, 
        String appId, String appKey, int timeout) {
        this.context = context;
        this.tokenResultListener = tokenResultListener;
        this.appId = appId;
        this.appKey = appKey;
        this.timeout = timeout;
        vendorKey = "ct_sjl";
        // Called last, after every field above is set, so the instance is fully populated when a()
        // starts.
        a();
    }

    /**
     * Each accessor takes the instance explicitly and returns one field; the same field, such as
     * requestId or monitorStruct, is returned under several numbers.
     */
    static String access$7100(CtccTokenAuth auth) {
        return auth.resultMessage;
    }

    static HashMap access$7200(CtccTokenAuth auth) {
        return auth.resultMap;
    }

    static int access$7300(CtccTokenAuth auth) {
        return auth.resultState;
    }

    static HashMap access$7400(CtccTokenAuth auth) {
        return auth.resultMap;
    }

    static PreLoginResultListener access$7500(CtccTokenAuth auth) {
        return auth.preLoginResultListener;
    }

    /**
     * Runs the inherited finishPreLogin on the given instance.
     */
    static void access$7600(CtccTokenAuth auth) {
        auth.finishPreLogin();
    }

    static String access$7700(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static UStruct access$7800(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$7900(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8000(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8100(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8200(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static String access$8300(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static String access$8400(CtccTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$8500(CtccTokenAuth auth) {
        return auth.context;
    }

    static String access$8600(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static String access$8700(CtccTokenAuth auth) {
        return auth.sessionId;
    }

    static String access$8800(CtccTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$8900(CtccTokenAuth auth) {
        return auth.context;
    }

    static TokenResultListener access$9000(CtccTokenAuth auth) {
        return auth.tokenResultListener;
    }

    static int access$9100(CtccTokenAuth auth) {
        return auth.requestType;
    }

    static String access$9200(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static UStruct access$9300(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9400(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9500(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9600(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9700(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static String access$9800(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static String access$9900(CtccTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$10000(CtccTokenAuth auth) {
        return auth.context;
    }

    static String access$10100(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static String access$10200(CtccTokenAuth auth) {
        return auth.sessionId;
    }

    static String access$10300(CtccTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$10400(CtccTokenAuth auth) {
        return auth.context;
    }

    static String access$10500(CtccTokenAuth auth) {
        return auth.resultMessage;
    }

    static UStruct access$10600(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$10700(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$10800(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$10900(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$11000(CtccTokenAuth auth) {
        return auth.monitorStruct;
    }

    static String access$11100(CtccTokenAuth auth) {
        return auth.requestId;
    }

    static String access$11200(CtccTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$11300(CtccTokenAuth auth) {
        return auth.context;
    }

    static int access$11400(CtccTokenAuth auth) {
        return auth.requestType;
    }

    static HashMap access$11500(CtccTokenAuth auth) {
        return auth.resultMap;
    }

    /**
     * Setters assign the field and return the assigned value; requestId has two such setters with
     * identical effect.
     */
    static String access$11600(CtccTokenAuth auth, String requestId) {
        auth.requestId = requestId;
        return requestId;
    }

    /**
     * Passes the value to the inherited handleResult; access$12000 does the same.
     */
    static void access$11700(CtccTokenAuth auth, String value) {
        auth.handleResult(value);
    }

    static String access$11800(CtccTokenAuth auth, String resultMessage) {
        auth.resultMessage = resultMessage;
        return resultMessage;
    }

    static String access$11900(CtccTokenAuth auth, String requestId) {
        auth.requestId = requestId;
        return requestId;
    }

    static void access$12000(CtccTokenAuth auth, String value) {
        auth.handleResult(value);
    }

    /**
     * Swaps in a whole new resultMap rather than merging into the old one, and returns the map
     * passed in.
     */
    static HashMap access$12100(CtccTokenAuth auth, HashMap resultMap) {
        auth.resultMap = resultMap;
        return resultMap;
    }

    // Records the failure and reports it to the pre-login or token listener
    static void access$12200(CtccTokenAuth auth, String failRet, String code, String msg) {
        // The record is closed first: endTime is now and wholeMS is the elapsed milliseconds since
        // the start time; for example, a start converting to 20000 and a current time of 21200
        // gives "1200".
        auth.monitorStruct.setEndTime(TimeUtils.currentTime());
        auth.monitorStruct.setWholeMS(String.valueOf(System.currentTimeMillis()
                - TimeUtils.toMillis(auth.monitorStruct.getStartTime())));
        // success false plus failRet lets the report carry why this request failed.
        auth.monitorStruct.setSuccess(false);
        auth.monitorStruct.setFailRet(failRet);
        // Reporting comes before any listener callback, so the record is submitted even if a
        // listener then throws.
        ReportManager.a(auth.context).a(auth.monitorStruct);
        // requestType 4 is the pre-login path: only the pre-login listener hears of it, with the
        // fixed label "CTCC" and failRet, so that listener must be set for this type.
        if (auth.requestType == 4) {
            auth.preLoginResultListener.onTokenFailed("CTCC", failRet);
            return;
        }
        // Other request types get code and msg with the vendor key in a TokenRet serialised by
        // fastjson; failRet reaches only the monitor record.
        TokenRet ret = new TokenRet();
        ret.setVendorName(auth.vendorKey);
        ret.setCode(code);
        ret.setMsg(msg);
        auth.tokenResultListener.onTokenFailed(JSON.toJSONString(ret));
    }

    /**
     * These AuthBase overrides are native and bound to the library loaded above.
     */
    @Override
    public final native void a();

    @Override
    public final native void a(String p0);

    @Override
    public final native void a(String p0, int i,
        PreLoginResultListener preLoginResultListener);

    @Override
    public final native void b(String p0);

    @Override
    public final native void c();

    @Override
    public final native void c(String p0);

    public static native CtccTokenAuth a(Context context,
        TokenResultListener tokenResultListener, String p2, String p3, int i);
}
