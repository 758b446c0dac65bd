package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * The punishment phase was cancelled; the message to show.
 */
public class PkCanncelPulishEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
