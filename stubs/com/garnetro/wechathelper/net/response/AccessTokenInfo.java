// Stands in for the garnetro WeChat helper SDK's token reply (WeChat's sns/oauth2/access_token JSON).
package com.garnetro.wechathelper.net.response;

public class AccessTokenInfo {

    private String access_token;
    /** Expiry time of the access token, in seconds since the epoch. */
    private long expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "AccessTokenInfo{openid=" + openid + ", scope=" + scope + ", unionid=" + unionid + ", expires_in=" + expires_in + "}";
    }
}
