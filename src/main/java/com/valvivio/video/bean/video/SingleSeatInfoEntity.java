package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * A paid seat of the live room: its level, the user sitting there, and the price to take it (next_ecoin).
 */
public class SingleSeatInfoEntity implements Serializable {
    private int level;
    private String name;
    private String nickname;
    private String logourl;
    private int next_ecoin;
    private long rice_ranking;
    private int gt;
    private int noble_level;
    private int vip_level;
    private boolean live_stealth;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public int getNext_ecoin() {
        return next_ecoin;
    }

    public void setNext_ecoin(int next_ecoin) {
        this.next_ecoin = next_ecoin;
    }

    public long getRice_ranking() {
        return rice_ranking;
    }

    public void setRice_ranking(long rice_ranking) {
        this.rice_ranking = rice_ranking;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public void setLive_stealth(boolean live_stealth) {
        this.live_stealth = live_stealth;
    }

}
