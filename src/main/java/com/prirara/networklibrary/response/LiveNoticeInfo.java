/*
 * Holds one live notice as twenty independent string fields. These cover titles and descriptions,
 * start-time values, share links, subscription values, and profile-style fields such as name,
 * nickname, signature and logourl. Every setter stores its argument unchanged and every getter
 * returns the stored value. Nothing is parsed, defaulted or checked against other fields, and any
 * field never set reads as null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class LiveNoticeInfo extends Content implements Serializable {
    private String certification;
    private String desc;
    /**
     * live_start_time and live_start_time_span are separate strings, and neither is computed from
     * the other here. A caller that updates one must update the other itself.
     */
    private String live_start_time;
    private String live_start_time_span;
    /**
     * Flag-like values such as living, recommend, subscribe and vip are strings rather than
     * booleans. A caller must compare them to the expected text and decide how to treat null.
     */
    private String living;
    private String location;
    private String logourl;
    private String name;
    private String nickname;
    private String nid;
    private String recommend;
    /**
     * The share link and its thumbnail are independent of thumb and logourl, and no getter falls
     * back to another image field when one is missing.
     */
    private String share_thumb_url;
    private String share_url;
    private String signature;
    private String subscribe;
    /**
     * A count held as text. Converting it with Integer.parseInt throws NumberFormatException on
     * null or non-digit input, so callers need to guard that call.
     */
    private String subscribe_count;
    private String thumb;
    private String title;
    /**
     * vid and nid are plain strings with no format check, kept exactly as set.
     */
    private String vid;
    private String vip;

    public final String getCertification() {
        return this.certification;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getLive_start_time() {
        return this.live_start_time;
    }

    public final String getLive_start_time_span() {
        return this.live_start_time_span;
    }

    public final String getLiving() {
        return this.living;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getLogourl() {
        return this.logourl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getNid() {
        return this.nid;
    }

    public final String getRecommend() {
        return this.recommend;
    }

    public final String getShare_thumb_url() {
        return this.share_thumb_url;
    }

    public final String getShare_url() {
        return this.share_url;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final String getSubscribe() {
        return this.subscribe;
    }

    public final String getSubscribe_count() {
        return this.subscribe_count;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVid() {
        return this.vid;
    }

    public final String getVip() {
        return this.vip;
    }

    public final void setCertification(String str) {
        this.certification = str;
    }

    public final void setDesc(String str) {
        this.desc = str;
    }

    public final void setLive_start_time(String str) {
        this.live_start_time = str;
    }

    public final void setLive_start_time_span(String str) {
        this.live_start_time_span = str;
    }

    public final void setLiving(String str) {
        this.living = str;
    }

    public final void setLocation(String str) {
        this.location = str;
    }

    public final void setLogourl(String str) {
        this.logourl = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setNickname(String str) {
        this.nickname = str;
    }

    public final void setNid(String str) {
        this.nid = str;
    }

    public final void setRecommend(String str) {
        this.recommend = str;
    }

    public final void setShare_thumb_url(String str) {
        this.share_thumb_url = str;
    }

    public final void setShare_url(String str) {
        this.share_url = str;
    }

    public final void setSignature(String str) {
        this.signature = str;
    }

    public final void setSubscribe(String str) {
        this.subscribe = str;
    }

    public final void setSubscribe_count(String str) {
        this.subscribe_count = str;
    }

    public final void setThumb(String str) {
        this.thumb = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setVid(String str) {
        this.vid = str;
    }

    public final void setVip(String str) {
        this.vip = str;
    }
}
