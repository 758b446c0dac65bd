/*
 * Describes a matched PK opponent from one side's view: the pkId, the own vid and name, the other
 * side's nickname, name and logo URL, expiry and delayed expiry times, and a revenge flag. Unlike
 * PkAssignInvite, it is not Serializable and keeps delayExpireTime as a long.
 */
package com.valvivio.video.bean.pk;

public class PkMatchEntity {

    /**
     * pkId is an int here, while the other pk types shown keep it as a String; moving an id
     * between them needs a conversion such as String.valueOf or Integer.parseInt.
     */
    private int pkId;
    private String yourVid;
    private String yourName;
    private String otherSideNickname;
    private String otherSideName;
    private String otherSideLogoUrl;
    private long expireTime;
    private long delayExpireTime;
    /**
     * Read through isRevenge() and written through setRevenge().
     */
    private boolean isRevenge;

    public long getDelayExpireTime() {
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

    public int getPkId() {
        return pkId;
    }

    public String getYourName() {
        return yourName;
    }

    public String getYourVid() {
        return yourVid;
    }

    public boolean isRevenge() {
        return isRevenge;
    }

    public void setDelayExpireTime(long delayExpireTime) {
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

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setRevenge(boolean revenge) {
        isRevenge = revenge;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public void setYourVid(String yourVid) {
        this.yourVid = yourVid;
    }
}
