/*
 * Holds the result of an authentication: token, user id, expiry and provider type, all as raw
 * strings. getAuthType turns the stored type code into an AuthType constant, using the same codes
 * the enum carries.
 */
package com.prirara.networklibrary.response;

import com.prirara.networklibrary.enums.AuthType;

import java.io.Serializable;

public final class AuthInfo extends Content implements Serializable {

    private String expire_time;
    private String login;
    private String token;
    private String type;
    private String uid;

    public final String getExpire_time() {
        return expire_time;
    }

    public final String getLogin() {
        return login;
    }

    public final String getToken() {
        return token;
    }

    public final String getType() {
        return type;
    }

    public final String getUid() {
        return uid;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final void setLogin(String login) {
        this.login = login;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Maps "phone", "sina", "qq" and "weixin" to their constants. Matching is exact and
     * case-sensitive, so "QQ", an unknown code or a null type returns null, and callers must check
     * for it.
     */
    public final AuthType getAuthType() {
        String type = this.type;
        // Needed because a switch on a null String throws NullPointerException.
        if (null != type) {
            switch (type) {
                case "phone":
                    return AuthType.PHONE;

                case "sina":
                    return AuthType.WEIBO;

                case "qq":
                    return AuthType.QQ;

                case "weixin":
                    return AuthType.WECHAT;
            }
        }
        return null;
    }

}
