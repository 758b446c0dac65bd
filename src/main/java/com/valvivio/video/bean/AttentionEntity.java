package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A user the current user follows, as shown in a row of avatars.
 */
public class AttentionEntity implements Serializable {
    private String name;
    private String nickname;
    private String logourl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

}
