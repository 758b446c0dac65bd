package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A user completed a task (name is the user's account number).
 */
public class TaskMessageEntity implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
