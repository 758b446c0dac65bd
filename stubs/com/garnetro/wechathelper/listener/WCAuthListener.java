// Stands in for the garnetro WeChat helper SDK's sign-in listener (see WCHelper).
package com.garnetro.wechathelper.listener;

import com.garnetro.wechathelper.net.response.AccessTokenInfo;
import com.garnetro.wechathelper.net.response.WeChatUserInfo;

public interface WCAuthListener {

    void onAuthing();

    void onAuthCanceled();

    void onAuthDenied();

    void onAuthFailed(Integer errorCode, String errorMsg);

    void onAuthSucceed(AccessTokenInfo info, WeChatUserInfo userInfo);
}
