/*
 * Serializable pair of a pkId and a content string for a rejected PK assignment; both stay null
 * until their setters run.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;

public class PkAssignReject implements Serializable {

    private String content;
    private String pkId;

    public String getContent() {
        return content;
    }

    public String getPkId() {
        return pkId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
