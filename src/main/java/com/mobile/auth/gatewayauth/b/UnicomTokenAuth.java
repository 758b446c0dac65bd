/*
 * Bridges a vendor login helper into the AuthBase token flow. The constructor stores the caller's
 * context, listener, credentials and timeout, takes a UniAuthHelper for that context, sets vendor
 * key "cu_xw" and then calls the native a(). The rest of the Java side is a set of static
 * accessors that read or write the inherited request state for callers outside the instance. It
 * also has one failure path that closes the monitor record, hands it to ReportManager and then
 * notifies the pre-login or token listener.
 */
package com.mobile.auth.gatewayauth.b;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthBase;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.c.ReportManager;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.utils.TimeUtils;
import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.a_2;
import com.unicom.xiaowo.login.b_2;

import java.util.HashMap;

/**
 * Fields such as context, listeners, requestId, requestType, the result fields and monitorStruct
 * are not declared here; they come from AuthBase or its ancestors.
 */
public class UnicomTokenAuth extends AuthBase {
    private static UnicomTokenAuth instance = null;
    private UniAuthHelper authHelper;
    private b_2 loginCallback;
    private a_2 loginHelper;

    static {
        // Runs when the class initialises, so the native methods below are bound before first use;
        // if the library cannot load, initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Private; outside callers get instances through the static native a(...) that takes the same
     * arguments.
     */
    private UnicomTokenAuth(Context context, TokenResultListener tokenResultListener, String appId, String appKey, int timeout) {
        this.context = context;
        this.tokenResultListener = tokenResultListener;
        this.appId = appId;
        this.appKey = appKey;
        this.authHelper = UniAuthHelper.getInstance(this.context);
        this.timeout = timeout;
        this.vendorKey = "cu_xw";
        // Called last, once every field above is assigned, so the instance is fully populated when
        // a() starts.
        a();
    }

    /**
     * Each accessor takes the instance explicitly and returns one field; several numbers return
     * the same field, such as resultMap, monitorStruct and requestId.
     */
    static HashMap access$7100(UnicomTokenAuth auth) {
        return auth.resultMap;
    }

    static String access$7200(UnicomTokenAuth auth) {
        return auth.resultCode;
    }

    static HashMap access$7300(UnicomTokenAuth auth) {
        return auth.resultMap;
    }

    static String access$7400(UnicomTokenAuth auth) {
        return auth.resultMessage;
    }

    static HashMap access$7500(UnicomTokenAuth auth) {
        return auth.resultMap;
    }

    static int access$7600(UnicomTokenAuth auth) {
        return auth.resultState;
    }

    static HashMap access$7700(UnicomTokenAuth auth) {
        return auth.resultMap;
    }

    static PreLoginResultListener access$7800(UnicomTokenAuth auth) {
        return auth.preLoginResultListener;
    }

    static void access$7900(UnicomTokenAuth auth) {
        auth.finishPreLogin();
    }

    static TokenResultListener access$8000(UnicomTokenAuth auth) {
        return auth.tokenResultListener;
    }

    static int access$8100(UnicomTokenAuth auth) {
        return auth.requestType;
    }

    static String access$8200(UnicomTokenAuth auth) {
        return auth.requestId;
    }

    static UStruct access$8300(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8400(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8500(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8600(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$8700(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static String access$8800(UnicomTokenAuth auth) {
        return auth.requestId;
    }

    static String access$8900(UnicomTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$9000(UnicomTokenAuth auth) {
        return auth.context;
    }

    static String access$9100(UnicomTokenAuth auth) {
        return auth.requestId;
    }

    static String access$9200(UnicomTokenAuth auth) {
        return auth.sessionId;
    }

    static String access$9300(UnicomTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$9400(UnicomTokenAuth auth) {
        return auth.context;
    }

    static String access$9500(UnicomTokenAuth auth) {
        return auth.resultMessage;
    }

    static String access$9600(UnicomTokenAuth auth) {
        return auth.resultCode;
    }

    static UStruct access$9700(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9800(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$9900(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$10000(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static UStruct access$10100(UnicomTokenAuth auth) {
        return auth.monitorStruct;
    }

    static String access$10200(UnicomTokenAuth auth) {
        return auth.requestId;
    }

    static String access$10300(UnicomTokenAuth auth) {
        return auth.vendorKey;
    }

    static Context access$10400(UnicomTokenAuth auth) {
        return auth.context;
    }

    static int access$10500(UnicomTokenAuth auth) {
        return auth.requestType;
    }

    /**
     * Setters assign the field and return the assigned value, so the call can stand in for an
     * assignment expression.
     */
    static String access$10600(UnicomTokenAuth auth, String requestId) {
        auth.requestId = requestId;
        return requestId;
    }

    static String access$10700(UnicomTokenAuth auth, String resultMessage) {
        auth.resultMessage = resultMessage;
        return resultMessage;
    }

    static String access$10800(UnicomTokenAuth auth, String resultCode) {
        auth.resultCode = resultCode;
        return resultCode;
    }

    static String access$10900(UnicomTokenAuth auth, String requestId) {
        auth.requestId = requestId;
        return requestId;
    }

    static void access$11000(UnicomTokenAuth auth, String value) {
        auth.handleResult(value);
    }

    static HashMap access$11100(UnicomTokenAuth auth, HashMap resultMap) {
        auth.resultMap = resultMap;
        return resultMap;
    }

    // Records the failure and reports it to the pre-login or token listener
    static void access$11200(UnicomTokenAuth auth, String failRet, String code, String msg) {
        // endTime is stamped now and wholeMS is the elapsed milliseconds since the start time; for
        // example, a start converting to 1000 and a current time of 3500 gives "2500".
        auth.monitorStruct.setEndTime(TimeUtils.currentTime());
        auth.monitorStruct.setWholeMS(String.valueOf(System.currentTimeMillis()
                - TimeUtils.toMillis(auth.monitorStruct.getStartTime())));
        auth.monitorStruct.setSuccess(false);
        auth.monitorStruct.setFailRet(failRet);
        // The record goes to the ReportManager for this context before any listener is notified,
        // so it is submitted even if a listener then throws.
        ReportManager.a(auth.context).a(auth.monitorStruct);
        // requestType 4 is the pre-login path: only the pre-login listener is told, with the fixed
        // label "CUCC" and failRet, so that listener must be set for this type.
        if (auth.requestType == 4) {
            auth.preLoginResultListener.onTokenFailed("CUCC", failRet);
            return;
        }
        // Other request types get code and msg with the vendor key in a TokenRet serialised by
        // fastjson; failRet stays in the monitor record only.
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
    public final native void a(String p0, int i, PreLoginResultListener preLoginResultListener);

    @Override
    public final native void b(String p0);

    @Override
    public final native void c();

    @Override
    public final native void c(String p0);

    public static native UnicomTokenAuth a(Context context, TokenResultListener tokenResultListener, String p2, String p3, int i);
}
