/*
 * Holds one scheduled live entry as mutable fields with getters and setters, plus shared int
 * constants. MultiContentEntity.convertToLiveNoticeEntity fills an instance by copying selected
 * values, leaving location, signature, live_id, imuser and recommend at null or 0. It implements
 * Serializable, and every field here is a primitive or a String, which Java serialization writes
 * directly.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * 预约直播信息list
 *
 */
public class LiveNoticeEntity implements Serializable {
    /**
     * IS_RECOMMEND, IS_LIVING, SUBSCRIBED and IS_PINNED all equal 1, so a comparison against one
     * of them also matches the others; which field a constant is compared with is decided by the
     * caller, not by this class.
     */
    public static final int IS_RECOMMEND = 1;
    public static final int IS_LIVING = 1;
    public static final int SUBSCRIBED = 1;
    public static final int UN_SUBSCRIBED = 0;
    public static final int IS_PINNED = 1;
    /**
     * These three pinned codes, 10, 110 and 120, differ from IS_PINNED and from each other;
     * setPinned does not restrict pinned to any of them, so any int can be stored.
     */
    public static final int IS_PINNED_COMMON = 10;
    public static final int IS_PINNED_LIST_HEADER = 110;
    public static final int IS_PINNED_LIST_TITLE_BAR = 120;

    private int vip;
    private String name;
    private String nickname;
    private String logourl;
    private String title;
    private String desc;
    private String vid;
    /**
     * Defaults to 0, which differs from IS_LIVING, until setLiving runs.
     */
    private int living;
    private String thumb;
    private int subscribe;
    /**
     * subscribe_count is independent of subscribe; setting subscribe does not adjust the count.
     */
    private int subscribe_count;
    private String share_thumb_url;
    private String share_url;
    private int recommend;
    private String location;
    private String signature;
    private String live_id;
    private String imuser;
    /**
     * Kept separately from the String live_start_time; no code here derives one from the other, so
     * a setter call on one leaves the other unchanged.
     */
    private long live_start_time_span;
    private String nid;
    private String live_start_time;
    /**
     * Defaults to 0 when never set, which matches none of the pinned constants above.
     */
    private int pinned;

    public String getDesc() {
        return desc;
    }

    public String getImuser() {
        return imuser;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public int getLiving() {
        return living;
    }

    public String getLocation() {
        return location;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNid() {
        return nid;
    }

    public int getPinned() {
        return pinned;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSignature() {
        return signature;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public int getVip() {
        return vip;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public void setLive_start_time_span(long live_start_time_span) {
        this.live_start_time_span = live_start_time_span;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setShare_thumb_url(String share_thumb_url) {
        this.share_thumb_url = share_thumb_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
