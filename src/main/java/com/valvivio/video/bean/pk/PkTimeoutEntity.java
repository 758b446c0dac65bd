package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * A PK match or invite timed out; the message to show.
 */
public class PkTimeoutEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
