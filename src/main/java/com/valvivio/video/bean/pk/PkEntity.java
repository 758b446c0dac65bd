/*
 * Serializable snapshot of one PK as seen from one side: start, end, main-end and delayed end
 * times, plus each side's score, win count, vid, name, nickname, logo URL and rank list. It also
 * holds the pkId, status, result and punishment progress. The "your" and "otherSide" fields mirror
 * each other one for one. Every member is a plain getter and setter that stores and returns values
 * as given, with no derived values or checks.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;
import java.util.List;

public class PkEntity implements Serializable {

    /**
     * The times are boxed Long values, so each may be null when unset; assigning a null one to a
     * long, or doing arithmetic on it, throws NullPointerException on unboxing.
     */
    private Long pkStartTime;
    private Long pkEndTime;
    private Long pkMainEndTime;
    private Long pkDelayMainEndTime;
    private Long pkDelayEndTime;
    /**
     * Scores and win counts are primitive int and read as 0 when never set, so 0 cannot be told
     * apart from a missing value.
     */
    private int otherSideScore;
    private int otherSideWinNum;
    private String otherSideVid;
    private String otherSideName;
    private String otherSideNickname;
    private int yourScore;
    private int yourWinNum;
    private String yourVid;
    private String yourName;
    private String yourNickname;
    private String otherSideLogourl;
    private String yourLogourl;
    /**
     * pkResult is a boxed Integer that stays null until set, unlike pkStatus, which is an int that
     * defaults to 0.
     */
    private Integer pkResult;
    private String pkId;
    private int pkStatus;
    /**
     * punishEndTime is a nullable Long like the PK times. The two punish scores are ints that
     * default to 0, so integer division of current by max, for example 30 / 0, throws
     * ArithmeticException while max is unset.
     */
    private Long punishEndTime;
    private int punishCurrentScore;
    private int punishMaxScore;
    /**
     * Both rank lists hold PkScoreEntity.User entries and are null until set.
     */
    private List<PkScoreEntity.User> otherSideRank;
    private List<PkScoreEntity.User> yourRank;

    public String getOtherSideLogourl() {
        return otherSideLogourl;
    }

    public String getOtherSideName() {
        return otherSideName;
    }

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object; the same holds for getYourRank.
     */
    public List<PkScoreEntity.User> getOtherSideRank() {
        return otherSideRank;
    }

    public int getOtherSideScore() {
        return otherSideScore;
    }

    public String getOtherSideVid() {
        return otherSideVid;
    }

    public int getOtherSideWinNum() {
        return otherSideWinNum;
    }

    public Long getPkDelayEndTime() {
        return pkDelayEndTime;
    }

    public Long getPkDelayMainEndTime() {
        return pkDelayMainEndTime;
    }

    public Long getPkEndTime() {
        return pkEndTime;
    }

    public String getPkId() {
        return pkId;
    }

    public Long getPkMainEndTime() {
        return pkMainEndTime;
    }

    /**
     * May return null; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getPkResult() {
        return pkResult;
    }

    public Long getPkStartTime() {
        return pkStartTime;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }

    public Long getPunishEndTime() {
        return punishEndTime;
    }

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public String getYourLogourl() {
        return yourLogourl;
    }

    public String getYourName() {
        return yourName;
    }

    public String getYourNickname() {
        return yourNickname;
    }

    public List<PkScoreEntity.User> getYourRank() {
        return yourRank;
    }

    public int getYourScore() {
        return yourScore;
    }

    public String getYourVid() {
        return yourVid;
    }

    public int getYourWinNum() {
        return yourWinNum;
    }

    public void setOtherSideLogourl(String otherSideLogourl) {
        this.otherSideLogourl = otherSideLogourl;
    }

    public void setOtherSideName(String otherSideName) {
        this.otherSideName = otherSideName;
    }

    public void setOtherSideNickname(String otherSideNickname) {
        this.otherSideNickname = otherSideNickname;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setOtherSideRank(List<PkScoreEntity.User> otherSideRank) {
        this.otherSideRank = otherSideRank;
    }

    public void setOtherSideScore(int otherSideScore) {
        this.otherSideScore = otherSideScore;
    }

    public void setOtherSideVid(String otherSideVid) {
        this.otherSideVid = otherSideVid;
    }

    public void setOtherSideWinNum(int otherSideWinNum) {
        this.otherSideWinNum = otherSideWinNum;
    }

    public void setPkDelayEndTime(Long pkDelayEndTime) {
        this.pkDelayEndTime = pkDelayEndTime;
    }

    /**
     * Accepts null, which clears the time.
     */
    public void setPkDelayMainEndTime(Long pkDelayMainEndTime) {
        this.pkDelayMainEndTime = pkDelayMainEndTime;
    }

    public void setPkEndTime(Long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkMainEndTime(Long pkMainEndTime) {
        this.pkMainEndTime = pkMainEndTime;
    }

    public void setPkResult(Integer pkResult) {
        this.pkResult = pkResult;
    }

    public void setPkStartTime(Long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setPunishCurrentScore(int punishCurrentScore) {
        this.punishCurrentScore = punishCurrentScore;
    }

    public void setPunishEndTime(Long punishEndTime) {
        this.punishEndTime = punishEndTime;
    }

    public void setPunishMaxScore(int punishMaxScore) {
        this.punishMaxScore = punishMaxScore;
    }

    public void setYourLogourl(String yourLogourl) {
        this.yourLogourl = yourLogourl;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public void setYourNickname(String yourNickname) {
        this.yourNickname = yourNickname;
    }

    public void setYourRank(List<PkScoreEntity.User> yourRank) {
        this.yourRank = yourRank;
    }

    public void setYourScore(int yourScore) {
        this.yourScore = yourScore;
    }

    public void setYourVid(String yourVid) {
        this.yourVid = yourVid;
    }

    public void setYourWinNum(int yourWinNum) {
        this.yourWinNum = yourWinNum;
    }
}
