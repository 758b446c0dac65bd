package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * An assigned PK invite was not confirmed in time; the message to show.
 */
public class PkAssignConfirmTimeout implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
