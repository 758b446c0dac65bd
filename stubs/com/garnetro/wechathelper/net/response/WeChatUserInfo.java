// Stands in for the garnetro WeChat helper SDK's user reply (WeChat's sns/userinfo JSON).
package com.garnetro.wechathelper.net.response;

public class WeChatUserInfo {

    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        return "WeChatUserInfo{openid=" + openid + ", nickname=" + nickname + ", sex=" + sex + ", province=" + province
                + ", city=" + city + ", country=" + country + ", unionid=" + unionid + "}";
    }
}
