/*
 * Serializable record for one entry in the one-to-one list or a match result. It holds the
 * person's names and avatar, price, preview size, status, profile details and the avatars they
 * follow, plus two separate type ints. Values only arrive through the setters or serialization; no
 * method derives or checks anything. typePinner selects the list item kind while type carries the
 * match state, and the accessor names do not line up with those field names.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.AttentionEntity;

import java.io.Serializable;
import java.util.List;

/**
 * getType()/setType() 操作的是 typePinner，getSoloType() 返回的是 type
 */
public class OneToOneEntity implements Serializable {
    /**
     * TYPE_PINNER and TYPE_START share the value 1, so a check against 1 cannot tell them apart.
     */
    public static final int TYPE_PINNER = 1;//普通的
    public static final int TYPE_CANCEL = 2;//取消匹配的
    public static final int TYPE_HEADER = 16;//头部
    public static final int TYPE_START = 1;//开始匹配的

    private String solo_id;//一对一匹配标识,跳页面时候用
    /**
     * Defaults to an empty string rather than null, so getImage_url stays non-null until
     * setImage_url(null).
     */
    private String image_url = "";//背景图片链接
    private String name;
    private String nickname;
    private String logourl;
    private int price;

    private int videoHeight;//预览高度
    private int videoWidth;//预览宽度
    private int status;//  0是大家都在匹配中, 1是大家都在通话中

    /**
     * Stored as a String, so comparisons must use string values such as "0", not ints.
     */
    private String gender;//gender   0 男 1 女
    private String location;//location city like 成都
    private String birthday;//birthday
    private String distance;//distance 与自身的距离

    private List<AttentionEntity> attentionList;//用户关注的头像列表

    /**
     * No method here writes this field, so getSoloType returns 0 for any object filled only
     * through these setters.
     */
    private int type;//用于当前的跟谁类型，type为1是正在匹配，为2是空闲状态

    private int typePinner;//列表项类型，见 TYPE_PINNER / TYPE_HEADER

    public List<AttentionEntity> getAttentionList() {
        return attentionList;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDistance() {
        return distance;
    }

    public String getGender() {
        return gender;
    }

    public String getImage_url() {
        return image_url;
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

    public int getPrice() {
        return price;
    }

    public int getSoloType() {
        return type;
    }

    public String getSolo_id() {
        return solo_id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return typePinner;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setAttentionList(List<AttentionEntity> attentionList) {
        this.attentionList = attentionList;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSolo_id(String solo_id) {
        this.solo_id = solo_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes typePinner, not type: setType(TYPE_CANCEL) makes getType return 2 and leaves
     * getSoloType unchanged.
     */
    public void setType(int type) {
        this.typePinner = type;
    }


    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
