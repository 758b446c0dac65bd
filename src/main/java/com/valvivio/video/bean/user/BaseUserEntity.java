package com.valvivio.video.bean.user;

import java.io.Serializable;

/**
 * Public profile of a user as the server returns it (name is the account number, nickname the display name).
 */
public class BaseUserEntity implements Serializable {

    private String name;
    private String nickname;
    private String logourl;
    private String number;
    private String gender;
    private String birthday;
    private String signature;
    private String location;
    private String aclocation;
    private int certification;
    private int followed;
    private int faned;
    private int level;
    private int vip;
    private int vip_level;
    private int anchor_level;
    private int noble_level;
    private String title_name;
    private int title_color;
    private int follow_count;
    private int fans_count;
    private int living_count;
    private long sendecoin;
    private boolean live_stealth;
    private String imuser;
    private String new_imuser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAclocation() {
        return aclocation;
    }

    public void setAclocation(String aclocation) {
        this.aclocation = aclocation;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFaned() {
        return faned;
    }

    public void setFaned(int faned) {
        this.faned = faned;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public int getTitle_color() {
        return title_color;
    }

    public void setTitle_color(int title_color) {
        this.title_color = title_color;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getLiving_count() {
        return living_count;
    }

    public void setLiving_count(int living_count) {
        this.living_count = living_count;
    }

    public long getSendecoin() {
        return sendecoin;
    }

    public void setSendecoin(long sendecoin) {
        this.sendecoin = sendecoin;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public void setLive_stealth(boolean live_stealth) {
        this.live_stealth = live_stealth;
    }

    public String getImuser() {
        return imuser;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public String getNew_imuser() {
        return new_imuser;
    }

    public void setNew_imuser(String new_imuser) {
        this.new_imuser = new_imuser;
    }

}
