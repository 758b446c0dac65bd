/*
 * Lists the login providers, each with the short string code that AuthInfo.getAuthType matches
 * back to a constant.
 */
package com.prirara.networklibrary.enums;

import java.io.Serializable;

public enum AuthType implements Serializable {
    PHONE("phone"),          //手机
    WEIBO("sina"),           //微博
    QQ("qq"),                //QQ
    WECHAT("weixin");        //微信

    private final String type;

    AuthType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

}
