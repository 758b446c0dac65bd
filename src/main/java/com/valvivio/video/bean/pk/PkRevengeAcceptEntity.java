package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * The opponent answered a revenge request; the message to show.
 */
public class PkRevengeAcceptEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
