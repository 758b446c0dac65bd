package com.valvivio.video.chat_new.object.entity;

/**
 * The content of an image or video chat message (sent as JSON): the uploaded media's address and thumbnail.
 */
public class ChatMediaBean {
    private String url;
    private String thumb;

    public ChatMediaBean(ChatMediaEntity media) {
        this.url = media.getUrl();
        this.thumb = media.getThumb();
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }
}
