package com.valvivio.video.bean.link_mic;

import java.io.Serializable;

/**
 * A viewer waiting to link the mic with the anchor.
 */
public class MicWaitingUser implements Serializable {
    private String name;
    private String nickname;
    private String logourl;
    private boolean liveStealth;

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

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

}
