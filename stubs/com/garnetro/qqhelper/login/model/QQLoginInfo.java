// Stands in for the garnetro QQ helper SDK's sign-in result (see QQHelper): the QQ Connect token and profile.
package com.garnetro.qqhelper.login.model;

public class QQLoginInfo {

    private String openId;
    private String accessToken;
    /** Expiry time of the access token, in seconds since the epoch, as text. */
    private String expiresIn;
    private String gender;
    private String avatar;
    private String nickname;
    private String city;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "QQLoginInfo{openId=" + openId + ", nickname=" + nickname + ", gender=" + gender + ", city=" + city + "}";
    }
}
