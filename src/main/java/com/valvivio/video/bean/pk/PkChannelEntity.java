/*
 * Holds what is needed to join a PK channel: an agoraToken and channel name, the pkId and pkVid,
 * display names and logo URLs for both sides, a revenge flag and two expiry times. All fields are
 * plain getter and setter pairs with no validation. Unset strings are null, the times are 0 and
 * the flag is false.
 */
package com.valvivio.video.bean.pk;

public class PkChannelEntity {

    private String agoraToken;
    private String channel;
    /**
     * The getter is isRevenge() and the setter is setRevenge(), so bean tools see a property named
     * revenge rather than isRevenge.
     */
    private boolean isRevenge;
    private String otherLogorUrl;
    private String otherName;
    private String ourLogoUrl;
    private String ourNickName;
    private String pkId;
    private String pkVid;
    private String otherNickName;
    /**
     * Both times are primitive long, so an absent value reads as 0 rather than null.
     */
    private long delayExpireTime;
    private long expireTime;

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getChannel() {
        return channel;
    }

    public long getDelayExpireTime() {
        return delayExpireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getOtherLogorUrl() {
        return otherLogorUrl;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public String getOurLogoUrl() {
        return ourLogoUrl;
    }

    public String getOurNickName() {
        return ourNickName;
    }

    public String getPkId() {
        return pkId;
    }

    public String getPkVid() {
        return pkVid;
    }

    public boolean isRevenge() {
        return isRevenge;
    }

    /**
     * The token is stored as given; nothing here checks it against the channel or the expiry
     * times.
     */
    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDelayExpireTime(long delayExpireTime) {
        this.delayExpireTime = delayExpireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setOtherLogorUrl(String otherLogorUrl) {
        this.otherLogorUrl = otherLogorUrl;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setOurLogoUrl(String ourLogoUrl) {
        this.ourLogoUrl = ourLogoUrl;
    }

    public void setOurNickName(String ourNickName) {
        this.ourNickName = ourNickName;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkVid(String pkVid) {
        this.pkVid = pkVid;
    }

    public void setRevenge(boolean revenge) {
        isRevenge = revenge;
    }
}
