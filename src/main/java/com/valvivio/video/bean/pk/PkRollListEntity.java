package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * A contributor of the PK contribution ranking.
 */
public class PkRollListEntity implements Serializable {
    private String name;
    private String nickname;
    private String logourl;
    private long score;
    private boolean listStealth;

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

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean isListStealth() {
        return listStealth;
    }

    public void setListStealth(boolean listStealth) {
        this.listStealth = listStealth;
    }

}
