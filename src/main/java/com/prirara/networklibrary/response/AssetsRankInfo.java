/*
 * Mutable holder for one entry in an assets ranking: identity fields, levels and two running
 * totals, all kept as strings exactly as set. Getters and setters read and write the matching
 * field with no parsing, so callers must convert numeric-looking values such as accumriceroll or
 * costecoin themselves. Instances are gathered in the send and receive lists of
 * AssetsRankListInfo.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class AssetsRankInfo extends Content implements Serializable {

    /**
     * Totals are strings, and a null or non-numeric value passes through unchanged, so callers
     * that parse it must handle both cases.
     */
    private String accumriceroll;
    /**
     * The underscored names carry over to the getter and setter, so renaming a field changes the
     * accessor names that callers use.
     */
    private String anchor_level;
    private String certification;
    private String costecoin;
    private String gender;
    private String level;
    private String logourl;
    private String name;
    private String nickname;
    private String signature;
    /**
     * vip and vip_level are separate fields, and neither is derived from the other.
     */
    private String vip;
    private String vip_level;

    public final String getAccumriceroll() {
        return accumriceroll;
    }

    public final String getAnchor_level() {
        return anchor_level;
    }

    public final String getCertification() {
        return certification;
    }

    public final String getCostecoin() {
        return costecoin;
    }

    public final String getGender() {
        return gender;
    }

    public final String getLevel() {
        return level;
    }

    public final String getLogourl() {
        return logourl;
    }

    public final String getName() {
        return name;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getSignature() {
        return signature;
    }

    public final String getVip() {
        return vip;
    }

    public final String getVip_level() {
        return vip_level;
    }

    public final void setAccumriceroll(String accumriceroll) {
        this.accumriceroll = accumriceroll;
    }

    public final void setAnchor_level(String anchor_level) {
        this.anchor_level = anchor_level;
    }

    public final void setCertification(String certification) {
        this.certification = certification;
    }

    public final void setCostecoin(String costecoin) {
        this.costecoin = costecoin;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }

    public final void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
