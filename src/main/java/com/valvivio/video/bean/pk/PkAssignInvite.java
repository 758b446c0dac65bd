/*
 * Serializable holder for one PK assignment invite, with its pkId, the "your" side's vid and name,
 * the other side's nickname, name and logo URL, and two expiry values. Each field has a plain
 * getter and setter with no checks, so values come back exactly as they were stored.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;

public class PkAssignInvite implements Serializable {

    private String pkId;
    private String yourVid;
    private String yourName;
    private String otherSideNickname;
    private String otherSideName;
    private String otherSideLogoUrl;
    /**
     * expireTime is a primitive long that reads 0 when never set, while delayExpireTime is kept as
     * a String, so the two cannot be compared without parsing; PkChannelEntity and PkMatchEntity
     * keep both as long.
     */
    private long expireTime;
    private String delayExpireTime;

    /**
     * Returns the raw string, which is null until set; any numeric use needs the caller to parse
     * it first.
     */
    public String getDelayExpireTime() {
        return delayExpireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getOtherSideLogoUrl() {
        return otherSideLogoUrl;
    }

    public String getOtherSideName() {
        return otherSideName;
    }

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    public String getPkId() {
        return pkId;
    }

    public String getYourName() {
        return yourName;
    }

    public String getYourVid() {
        return yourVid;
    }

    public void setDelayExpireTime(String delayExpireTime) {
        this.delayExpireTime = delayExpireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setOtherSideLogoUrl(String otherSideLogoUrl) {
        this.otherSideLogoUrl = otherSideLogoUrl;
    }

    public void setOtherSideName(String otherSideName) {
        this.otherSideName = otherSideName;
    }

    public void setOtherSideNickname(String otherSideNickname) {
        this.otherSideNickname = otherSideNickname;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public void setYourVid(String yourVid) {
        this.yourVid = yourVid;
    }
}
