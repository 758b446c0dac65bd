// Stands in for the garnetro WeChat helper SDK's share helper, obfuscated in the shipped SDK as class
// `com.garnetro.wechathelper.b` (renamed b_2 by the decompiler; the app calls it `b_2.a(activity)`). Plain stand-in:
// sharing needs the WeChat app, so a share reports "unsupported" (BaseResp.ErrCode.ERR_UNSUPPORT) to the listener.
package com.garnetro.wechathelper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garnetro.wechathelper.enums.Scene;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class b_2 {

    private b_2() {
    }

    /** The share helper for an activity. */
    public static b_2 a(Activity activity) {
        return new b_2();
    }

    /** Shares a web page (thumbnail, link, title, description) to a WeChat chat or to Moments. */
    public void a(Bitmap thumb, Scene scene, String url, String title, String text,
                  com.garnetro.wechathelper.c.b_2 listener) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
        resp.errStr = "WeChat is not installed: sharing to " + scene + " is not available in this build";
        listener.e(resp);
    }
}
