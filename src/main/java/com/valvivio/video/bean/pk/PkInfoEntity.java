/*
 * Holds the timing and identity of a running PK: start, end, main-end and delayed end times, a
 * heartbeat frequency, both sides' vids, names and win counts, the pkId and pkVid, and a revenge
 * flag. The fields are plain getter and setter pairs. All times are primitive long, so unset
 * values read as 0 rather than null.
 */
package com.valvivio.video.bean.pk;

public class PkInfoEntity {

    private long delayEndTime;
    /**
     * delayMainEndTime is a primitive long, but its getter returns a boxed Long, and it has two
     * setters: one taking long and one taking Long.
     */
    private long delayMainEndTime;
    private long endTime;
    private long heartBeatFrequency;
    private boolean isRevenge;
    private long mainEndTime;
    /**
     * nameOtherSide/nameYou and otherName/otherNickName are separate fields with separate
     * accessors, and nothing here keeps them in step.
     */
    private String nameOtherSide;
    private String nameYou;
    private String otherName;
    private String otherNickName;
    private String otherSideVid;
    private int otherSideWinNum;
    private String pkId;
    private String pkVid;
    private long startTime;
    private String yourVid;
    private int yourWinNum;

    public long getDelayEndTime() {
        return delayEndTime;
    }

    /**
     * Autoboxes the long, so the result is never null; an unset value comes back as Long 0.
     */
    public Long getDelayMainEndTime() {
        return delayMainEndTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getHeartBeatFrequency() {
        return heartBeatFrequency;
    }

    public long getMainEndTime() {
        return mainEndTime;
    }

    public String getNameOtherSide() {
        return nameOtherSide;
    }

    public String getNameYou() {
        return nameYou;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public String getOtherSideVid() {
        return otherSideVid;
    }

    public int getOtherSideWinNum() {
        return otherSideWinNum;
    }

    public String getPkId() {
        return pkId;
    }

    public String getPkVid() {
        return pkVid;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getYourVid() {
        return yourVid;
    }

    public int getYourWinNum() {
        return yourWinNum;
    }

    /**
     * Pairs with setRevenge below, which gives a bean property named revenge.
     */
    public boolean isRevenge() {
        return isRevenge;
    }

    public void setDelayEndTime(long delayEndTime) {
        this.delayEndTime = delayEndTime;
    }

    public void setDelayMainEndTime(long delayMainEndTime) {
        this.delayMainEndTime = delayMainEndTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeartBeatFrequency(long heartBeatFrequency) {
        this.heartBeatFrequency = heartBeatFrequency;
    }

    public void setMainEndTime(long mainEndTime) {
        this.mainEndTime = mainEndTime;
    }

    public void setNameOtherSide(String nameOtherSide) {
        this.nameOtherSide = nameOtherSide;
    }

    public void setNameYou(String nameYou) {
        this.nameYou = nameYou;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setOtherSideVid(String otherSideVid) {
        this.otherSideVid = otherSideVid;
    }

    public void setOtherSideWinNum(int otherSideWinNum) {
        this.otherSideWinNum = otherSideWinNum;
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

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setYourVid(String yourVid) {
        this.yourVid = yourVid;
    }

    public void setYourWinNum(int yourWinNum) {
        this.yourWinNum = yourWinNum;
    }

    /**
     * Overload for a boxed value that unboxes into the long field, so passing null throws
     * NullPointerException; a call with a plain long argument picks the long overload above
     * instead.
     */
    public void setDelayMainEndTime(Long delayMainEndTime) {
        this.delayMainEndTime = delayMainEndTime;
    }
}
