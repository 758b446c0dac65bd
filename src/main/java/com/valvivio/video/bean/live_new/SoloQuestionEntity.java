package com.valvivio.video.bean.live_new;

import java.io.Serializable;

/**
 * A paid question a viewer can ask during a solo call (type tells its tab).
 */
public class SoloQuestionEntity implements Serializable {
    private int id;
    private int type;
    private String title;
    private String content;
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
