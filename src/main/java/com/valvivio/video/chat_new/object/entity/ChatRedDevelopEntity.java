package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;

/**
 * The content of a red-pack chat message: its code, title, amount and kind.
 */
public class ChatRedDevelopEntity implements Serializable {
    private String content;
    private String title;
    private String price;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
