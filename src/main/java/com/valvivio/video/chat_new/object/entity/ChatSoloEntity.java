/*
 * Pairs a solo id with its title; both fields are null until set.
 */
package com.valvivio.video.chat_new.object.entity;

public class ChatSoloEntity {
    private String soloId;
    private String title;

    public String getSoloId() {
        return soloId;
    }

    public String getTitle() {
        return title;
    }

    public void setSoloId(String soloId) {
        this.soloId = soloId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
