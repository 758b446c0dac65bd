/*
 * Holds ten text values describing one account, with a getter and a setter for each field and no
 * logic of its own; it extends Content and is Serializable. Every field starts as null and stays
 * null until its setter runs, and nothing here validates, trims or converts what is stored.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class PayGuardianInfo extends Content implements Serializable {
    /**
     * Every field is a String, including the level-like and amount-like ones, so callers that need
     * numbers must parse them and must cope with null or non-numeric text.
     */
    private String anchorlevel;
    private String barley;
    private String ecoin;
    private String level;
    private String logourl;
    private String name;
    private String nickname;
    private String riceroll;
    private String vip;
    private String viplevel;

    public final String getAnchorlevel() {
        return this.anchorlevel;
    }

    public final String getBarley() {
        return this.barley;
    }

    public final String getEcoin() {
        return this.ecoin;
    }

    public final String getLevel() {
        return this.level;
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

    public final String getRiceroll() {
        return this.riceroll;
    }

    public final String getVip() {
        return this.vip;
    }

    public final String getViplevel() {
        return this.viplevel;
    }

    /**
     * Each setter overwrites the field without any check, so passing null clears the value.
     */
    public final void setAnchorlevel(String anchorlevel) {
        this.anchorlevel = anchorlevel;
    }

    public final void setBarley(String barley) {
        this.barley = barley;
    }

    public final void setEcoin(String ecoin) {
        this.ecoin = ecoin;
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

    public final void setRiceroll(String riceroll) {
        this.riceroll = riceroll;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }

    public final void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }
}
