package com.valvivio.video.chat_new.object;

import java.io.Serializable;

/**
 * A local media file offered for sending in a chat: its path, thumbnail, duration (ms) and type (2 = video).
 */
public class ChatLocalData implements Serializable {
    private String path;
    private String logo;
    private int duration;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
