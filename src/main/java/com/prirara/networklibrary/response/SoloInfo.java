/*
 * Holds eleven text fields that describe one item in SoloListInfo's list, with a getter and a
 * setter for each and no other behaviour. It extends Content and is Serializable, and every field
 * starts as null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class SoloInfo extends Content implements Serializable {
    /**
     * birthday is plain text; no date parsing or age calculation happens here.
     */
    private String birthday;
    /**
     * distance and price are Strings too, so callers that calculate with them must parse them and
     * handle null or malformed text.
     */
    private String distance;
    private String gender;
    /**
     * image_url and logourl are two separate fields, and nothing here falls back from one to the
     * other when one of them is null.
     */
    private String image_url;
    private String location;
    private String logourl;
    private String name;
    private String nickname;
    private String price;
    private String solo_id;
    /**
     * status is free text, and no set of allowed values is enforced.
     */
    private String status;

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getImage_url() {
        return this.image_url;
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

    public final String getPrice() {
        return this.price;
    }

    public final String getSolo_id() {
        return this.solo_id;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public final void setLocation(String location) {
        this.location = location;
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

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSolo_id(String solo_id) {
        this.solo_id = solo_id;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
