package com.valvivio.video.bean.video;

import java.io.Serializable;
import java.util.List;

/**
 * The settings of a live chosen on the prepare screen and handed to the recorder: title, topic, who may watch (limit type, password, price, allowed names), camera and audio options, and the addresses the server gave.
 */
public class LivePrepareConfig implements Serializable {
    private String vid;
    private String liveTitle;
    private long topicId;
    private String topicTitle;
    private int shareType;
    private int videoLimitType;
    private String videoPassword;
    private String payMoney;
    private String videoAllowNameList;
    private java.util.ArrayList<Integer> permissionList;
    private String customThumbPath;
    private boolean isUseFrontCamera;
    private boolean isContinueRecord;
    private boolean isAudioOnly;
    private boolean isShowLocation;
    private boolean isUseBestIP;
    private String bestIP;
    private boolean liveMirror;
    private boolean accompany;
    private String liveUrl;
    private String getLiveUrl;
    private String liveShareUrl;
    private String extra;
    private int vc_enabled;
    private String activityId;
    private String noticeId;
    private int chatType;
    private String chatUserId;
    private String chatImUsername;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getVideoLimitType() {
        return videoLimitType;
    }

    public void setVideoLimitType(int videoLimitType) {
        this.videoLimitType = videoLimitType;
    }

    public String getVideoPassword() {
        return videoPassword;
    }

    public void setVideoPassword(String videoPassword) {
        this.videoPassword = videoPassword;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getVideoAllowNameList() {
        return videoAllowNameList;
    }

    public void setVideoAllowNameList(String videoAllowNameList) {
        this.videoAllowNameList = videoAllowNameList;
    }

    public java.util.ArrayList<Integer> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(java.util.ArrayList<Integer> permissionList) {
        this.permissionList = permissionList;
    }

    public String getCustomThumbPath() {
        return customThumbPath;
    }

    public void setCustomThumbPath(String customThumbPath) {
        this.customThumbPath = customThumbPath;
    }

    public boolean isUseFrontCamera() {
        return isUseFrontCamera;
    }

    public void setIsUseFrontCamera(boolean isUseFrontCamera) {
        this.isUseFrontCamera = isUseFrontCamera;
    }

    public boolean isContinueRecord() {
        return isContinueRecord;
    }

    public void setIsContinueRecord(boolean isContinueRecord) {
        this.isContinueRecord = isContinueRecord;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public void setIsAudioOnly(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public boolean isShowLocation() {
        return isShowLocation;
    }

    public void setIsShowLocation(boolean isShowLocation) {
        this.isShowLocation = isShowLocation;
    }

    public boolean isUseBestIP() {
        return isUseBestIP;
    }

    public void setIsUseBestIP(boolean isUseBestIP) {
        this.isUseBestIP = isUseBestIP;
    }

    public String getBestIP() {
        return bestIP;
    }

    public void setBestIP(String bestIP) {
        this.bestIP = bestIP;
    }

    public boolean isLiveMirror() {
        return liveMirror;
    }

    public void setLiveMirror(boolean liveMirror) {
        this.liveMirror = liveMirror;
    }

    public boolean isAccompany() {
        return accompany;
    }

    public void setAccompany(boolean accompany) {
        this.accompany = accompany;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getGetLiveUrl() {
        return getLiveUrl;
    }

    public void setGetLiveUrl(String getLiveUrl) {
        this.getLiveUrl = getLiveUrl;
    }

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getVc_enabled() {
        return vc_enabled;
    }

    public void setVc_enabled(int vc_enabled) {
        this.vc_enabled = vc_enabled;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatImUsername() {
        return chatImUsername;
    }

    public void setChatImUsername(String chatImUsername) {
        this.chatImUsername = chatImUsername;
    }

}
