package com.valvivio.video.bean.guard;

import java.io.Serializable;
import java.util.List;

/**
 * A rules or introduction text as paragraphs (guard levels, PK rules and help).
 */
public class GuardianlevelDesc implements Serializable {
    private List<Content> content = new java.util.ArrayList<>();

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

}
