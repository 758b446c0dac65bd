/*
 * Extends VideoEntity with subscription, description, live id and the outlike and outcomment
 * fields, and converts itself into two simpler shapes. convertToLiveNoticeEntity and
 * convertToVideoEntity each build a new object and fill it through inherited and local getters, so
 * the result shares no field storage with this one and later setter calls on either side stay
 * separate. Neither method reads outlike_count, outcomment_count, outliked or outcomments, so
 * those values reach neither result.
 */
package com.valvivio.video.bean;

import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class MultiContentEntity extends VideoEntity {
    /**
     * IS_RECOMMEND, IS_LIVING, IS_OUT_LIKED and SUBSCRIBED all equal 1 and UN_SUBSCRIBED is 0;
     * these repeat values found in LiveNoticeEntity but are separate constants, so changing one
     * class's value leaves the other's as it is.
     */
    public static final int IS_RECOMMEND = 1;
    public static final int IS_LIVING = 1;
    public static final int IS_OUT_LIKED = 1;
    public static final int SUBSCRIBED = 1;
    public static final int UN_SUBSCRIBED = 0;

    private String nid;
    private int subscribe;
    private int subscribe_count;
    private String desc;
    private String live_id;
    private int outlike_count;
    private int outcomment_count;
    private int outliked;
    /**
     * outcomments is stored as given; outcomment_count is a separate int, so nothing here keeps it
     * equal to the list's size.
     */
    private List<NewComment> outcomments;


    /**
     * Copies vid, nid, vip, name, nickname, logourl, desc, living, share_url, thumb, subscribe,
     * subscribe_count, share_thumb_url, title, pinned and both live start values. live_id is not
     * copied even though both classes have it, so the result's live_id, location, signature,
     * imuser and recommend stay null or 0.
     */
    public LiveNoticeEntity convertToLiveNoticeEntity() {
        LiveNoticeEntity entity = new LiveNoticeEntity();
        entity.setVid(getVid());
        entity.setNid(getNid());
        entity.setVip(getVip());
        entity.setName(getName());
        entity.setNickname(getNickname());
        entity.setLogourl(getLogourl());
        entity.setDesc(getDesc());
        entity.setLiving(getLiving());
        entity.setShare_url(getShare_url());
        entity.setThumb(getThumb());
        entity.setSubscribe(getSubscribe());
        entity.setSubscribe_count(getSubscribe_count());
        entity.setShare_thumb_url(getShare_thumb_url());
        entity.setVid(getVid());
        entity.setTitle(getTitle());
        entity.setPinned(getPinned());
        entity.setLive_start_time(getLive_start_time());
        entity.setLive_start_time_span(getLive_start_time_span());
        return entity;
    }

    /**
     * Returns an object whose class is exactly VideoEntity, filled only from getters this class
     * inherits, so nid, subscribe, subscribe_count, desc, live_id and the out fields are dropped
     * because a plain VideoEntity has no place for them.
     */
    public VideoEntity convertToVideoEntity() {
        VideoEntity entity = new VideoEntity();
        entity.setVip(getVip());
        entity.setName(getName());
        entity.setNickname(getNickname());
        entity.setLogourl(getLogourl());
        entity.setRemarks(getRemarks());
        entity.setShare_url(getShare_url());
        entity.setShare_thumb_url(getShare_thumb_url());
        entity.setVid(getVid());
        entity.setTitle(getTitle());
        entity.setThumb(getThumb());
        entity.setMode(getMode());
        entity.setPermission(getPermission());
        entity.setDuration(getDuration());
        entity.setLiving_device(getLiving_device());
        entity.setNetwork_type(getNetwork_type());
        entity.setLive_start_time(getLive_start_time());
        entity.setLive_start_time_span(getLive_start_time_span());
        entity.setLive_stop_time(getLive_stop_time());
        entity.setLive_stop_time_span(getLive_stop_time_span());
        entity.setLiving(getLiving());
        entity.setLocation(getLocation());
        entity.setLike_count(getLike_count());
        entity.setWatch_count(getWatch_count());
        entity.setComment_count(getComment_count());
        entity.setPassword(getPassword());
        entity.setPinned(getPinned());
        entity.setAccompany(getAccompany());
        entity.setBgpic(getBgpic());
        entity.setDistance(getDistance());
        entity.setGps(getGps());
        entity.setFollowed(isFollowed());
        entity.setImuser(getImuser());
        entity.setHorizontal(getHorizontal());
        entity.setPlay_url(getPlay_url());
        return entity;
    }

    public String getDesc() {
        return desc;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getNid() {
        return nid;
    }

    public int getOutcomment_count() {
        return outcomment_count;
    }

    public int getOutlike_count() {
        return outlike_count;
    }

    public int getOutliked() {
        return outliked;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public List<NewComment> getOutcomments() {
        return outcomments;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setOutcomment_count(int outcomment_count) {
        this.outcomment_count = outcomment_count;
    }

    public void setOutlike_count(int outlike_count) {
        this.outlike_count = outlike_count;
    }

    public void setOutliked(int outliked) {
        this.outliked = outliked;
    }

    public void setOutcomments(List<NewComment> outcomments) {
        this.outcomments = outcomments;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }
}
