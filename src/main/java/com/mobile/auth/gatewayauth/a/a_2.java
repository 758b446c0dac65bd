/*
 * Wraps a context, a checkbox, two text views, a layout and a UI configuration whose setup and
 * behaviour run in native code. The constructor stores the context before calling native d. Static
 * accessors let other classes read the context, configuration and checkbox.
 */
package com.mobile.auth.gatewayauth.a;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIConfig;

public final class a_2 {

    private Context a;

    private RelativeLayout c;
    private CheckBox e;
    private int i = 0;
    private TextView b;
    private TextView d;
    private String f;
    private String g;
    private AuthUIConfig j;
    private String h;

    static {
        // Loads the native library before any native method here can be called.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    public a_2(Context context) {
        this.a = context;
        d();
    }

    static Context access$7100(a_2 self) {
        return self.a;
    }

    static AuthUIConfig access$7200(a_2 self) {
        return self.j;
    }

    static CheckBox access$7300(a_2 self) {
        return self.e;
    }

    private native void d();
    private native ClickableSpan a(final String protocolUrl, final int state);
    public final native RelativeLayout b();
    public final native TextView a();
    public final native void c();
}
