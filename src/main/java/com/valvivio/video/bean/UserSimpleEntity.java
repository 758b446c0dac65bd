package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * Short profile of a user (the PK opponent): names, avatar and whether followed.
 */
public class UserSimpleEntity implements Serializable {
    private String name;
    private String nickname;
    private String logourl;
    private int followed;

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

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

}
