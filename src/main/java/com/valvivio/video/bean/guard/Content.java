package com.valvivio.video.bean.guard;

import java.io.Serializable;
import java.util.List;

/**
 * A titled paragraph of a rules or introduction text (guard levels, PK rules, PK help).
 */
public class Content implements Serializable {
    private String title;
    private List<String> desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

}
