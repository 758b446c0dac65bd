package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * The room's topic as the chat server updates it.
 */
public class TopicUpdate implements Serializable {
    private String id;
    private String title;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
