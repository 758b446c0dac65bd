package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;

/**
 * An uploaded chat image or video: its address on the server, its thumbnail, and the local file it came from.
 */
public class ChatMediaEntity implements Serializable {
    private String url;
    private String thumb;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
