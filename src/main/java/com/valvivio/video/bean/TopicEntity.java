package com.valvivio.video.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live topic the anchor can pick; the server marks one as the default.
 */
public class TopicEntity implements Serializable {
    private long id;
    private String title;
    @SerializedName("default")
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
