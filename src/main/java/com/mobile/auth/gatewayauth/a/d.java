/*
 * Creates a token helper from a context, a token listener, app credentials and an auth type, and
 * turns failed requests into a timing record plus a listener callback. The private constructor
 * fills inherited fields, gets the AuthnHelper from the application context, sets the vendor name
 * and then runs native a(). The public entry point is the native static factory a(...). Static
 * access$ methods let other classes in the package read or set these fields.
 */
package com.mobile.auth.gatewayauth.a;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;

public class d extends com.mobile.auth.gatewayauth.a_2 {

    private a_2 s;
    private AuthUIConfig t;
    private com.mobile.auth.gatewayauth.widget.a_2 u;
    private AuthnHelper q;
    private TokenListener p;
    private static d r;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
        // The shared instance r starts null; access$8200 returns whatever is stored there.
        r = null;
    }

    private d(Context context, final TokenResultListener listener, String appId, String appSecret, int authType) {
        this.b = context;
        this.f = listener;
        this.h = appId;
        this.i = appSecret;
        this.q = AuthnHelper.getInstance(this.b.getApplicationContext());
        this.j = authType;
        // Sets the vendor field a to a fixed string before native a() runs; failures later copy it
        // into the TokenRet vendor name.
        a = "cm_zyhl";
        a();
    }

    static Context access$7100(d self) {
        return self.b;
    }

    static TokenResultListener access$7200(d self) {
        return self.f;
    }

    static Context access$7300(d self) {
        return self.b;
    }

    static TokenResultListener access$7400(d self) {
        return self.f;
    }

    static TokenResultListener access$7500(d self) {
        return self.f;
    }

    static a_2 access$7600(d self) {
        return self.s;
    }

    static a_2 access$7700(d self) {
        // Clears s and returns null rather than the previous value, so a caller cannot use the
        // result to reach the old object.
        self.s = null;
        return null;
    }

    static TokenResultListener access$7800(d self) {
        return self.f;
    }

    static UStruct access$7900(d self) {
        return self.k;
    }

    static UStruct access$8000(d self) {
        return self.k;
    }

    static UStruct access$8100(d self) {
        return self.k;
    }

    static d access$8200() {
        return r;
    }

    static UStruct access$8300(d self) {
        return self.k;
    }

    static String access$8400(d self) {
        return self.c;
    }

    static String access$8500(d self) {
        return self.a;
    }

    static Context access$8600(d self) {
        return self.b;
    }

    static int access$8700(d self) {
        return self.m;
    }

    static PreLoginResultListener access$8800(d self) {
        return self.g;
    }

    static String access$8900(d self) {
        return self.c;
    }

    static String access$9000(d self) {
        return self.c;
    }

    static String access$9100(d self) {
        return self.a;
    }

    static Context access$9200(d self) {
        return self.b;
    }

    static void access$9300(d self) {
        com.mobile.auth.gatewayauth.utils.e.a(new m(self, self.f));
    }

    static TokenResultListener access$9400(d self) {
        return self.f;
    }

    static TokenResultListener access$9500(d self) {
        return self.f;
    }

    static AuthUIConfig access$9600(d self) {
        return self.t;
    }

    static String access$9700(d self) {
        return self.a;
    }

    static TokenResultListener access$9800(d self) {
        return self.f;
    }

    static Context access$9900(d self) {
        return self.b;
    }

    static TokenResultListener access$10000(d self) {
        return self.f;
    }

    /**
     * Stores c and returns the same value, so a caller can assign and use it in one expression.
     */
    static String access$10100(d self, String c) {
        self.c = c;
        return c;
    }

    static void access$10200(d self, String value) {
        self.d(value);
    }

    static UStruct access$10300(d self) {
        return self.k;
    }

    // 记录失败结果并通知对应的监听器
    static void access$10400(d self, String failRet, String code, String msg) {
        // Closes the timing record k first, setting end time, total milliseconds, success false
        // and the failure text. It then hands k to c.a_2.a(context).a before any listener is
        // called.
        self.k.setEndTime(com.mobile.auth.gatewayauth.utils.b_2.a());
        // Total time is now minus the parsed start time; a start that parses to 1000 with now at
        // 1450 stores the string "450".
        self.k.setWholeMS(String.valueOf(System.currentTimeMillis()
                - com.mobile.auth.gatewayauth.utils.b_2.a(self.k.getStartTime())));
        self.k.setSuccess(false);
        self.k.setFailRet(failRet);
        com.mobile.auth.gatewayauth.c.a_2.a(self.b).a(self.k);
        // When m is 4, only the pre-login listener g is told, with a fixed vendor string and the
        // raw failure text; no TokenRet is built or sent to f.
        if (self.m == 4) {
            self.g.onTokenFailed("CMCC", failRet);
            return;
        }
        TokenRet ret = new TokenRet();
        // Two vendor codes are rewritten to local codes: "200020" becomes "-72931" and "200060"
        // becomes "-72932". Any other code, null included, passes through unchanged.
        if ("200020".equals(code)) {
            ret.setCode("-72931");
        } else if ("200060".equals(code)) {
            ret.setCode("-72932");
        } else {
            ret.setCode(code);
        }
        ret.setVendorName(self.a);
        ret.setMsg(msg);
        // The token listener f receives the result as a JSON string carrying code, vendor name and
        // message.
        self.f.onTokenFailed(JSON.toJSONString(ret));
    }

    public static native d a(Context context, TokenResultListener tokenResultListener, String appId, String appSecret, int authType);
    private native void i();
    public final native void g();
    public final native void a(Context context);
    @Override
    public final native void a();
    @Override
    public final native void a(String carrierType, int authType, final PreLoginResultListener listener);
    @Override
    public final native void a(String value);
    @Override
    public final native void b();
    @Override
    public final native void b(String value);
    @Override
    public final native void c();
    @Override
    public final native void e();
}
