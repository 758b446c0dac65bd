package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * A viewer present in the live room (name is the account number), with levels, guard type (gt) and stealth flag.
 */
public class WatchingUserEntity implements Serializable {
    private int uiid;
    private String name;
    private String nickname;
    private String logourl;
    private int vip;
    private int level;
    private int vip_level;
    private int anchor_level;
    private int noble_level;
    private int gt;
    private boolean liveStealth;
    private int riceRanking;

    public int getUiid() {
        return uiid;
    }

    public void setUiid(int uiid) {
        this.uiid = uiid;
    }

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

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    public int getRiceRanking() {
        return riceRanking;
    }

    public void setRiceRanking(int riceRanking) {
        this.riceRanking = riceRanking;
    }

    /** VIP level to show: none while the viewer watches in stealth. */
    public int getRealVip() {
        return liveStealth ? 0 : vip_level;
    }

}
