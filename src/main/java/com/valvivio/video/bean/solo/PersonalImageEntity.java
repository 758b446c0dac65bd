/*
 * Serializable record for one image in a person's gallery. It holds server values such as the two
 * URLs, audit status and view count, alongside showType, which decides how the item is shown. The
 * int-argument constructor builds items that set only showType, such as add buttons or blanks.
 */
package com.valvivio.video.bean.solo;

import java.io.Serializable;

public class PersonalImageEntity implements Serializable {
    /**
     * Values 0 to 3 match the showType codes in that field's comment; they are not values of type.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ADD_EMPTY = 2;
    public static final int TYPE_EMPTY = 3;


    private String cover_thumb;//原图url
    private String play_url;//大图url
    private int audit_status;//审核状态 1:审核 2:未通过 3:通过
    private int image_id;//图片id
    private int type;//类型:0:普通图片,1:背景图片
    private int watch_count;//图片查看次数
    private int showType = 0;// 0 正常  1 背景添加按钮  2 个人形象添加按钮 3 空白
    private boolean isMine;

    public int getAudit_status() {
        return audit_status;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public int getImage_id() {
        return image_id;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getShowType() {
        return showType;
    }

    public int getType() {
        return type;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setCover_thumb(String cover_thumb) {
        this.cover_thumb = cover_thumb;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    /**
     * Leaves every other field at its default: null URLs, zero ids and counts, and isMine false.
     */
    public PersonalImageEntity(int showType){
        this.showType = showType;
    }

    /**
     * Keeps showType at 0, the normal image case.
     */
    public PersonalImageEntity() {
    }
}
