package com.garnetro.wechathelper;

import com.garnetro.wechathelper.net.response.AccessTokenInfo;
import com.garnetro.wechathelper.net.response.WeChatUserInfo;

/** Test-only: the WeChat sign-in stand-in grants the next login with this token and user (the app can't reach this). */
public final class WCSignInGrant {
    private WCSignInGrant() {
    }

    public static void grantNextLogin(AccessTokenInfo token, WeChatUserInfo user) {
        WCHelper.grantedToken = token;
        WCHelper.grantedUser = user;
    }
}
