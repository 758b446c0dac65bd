package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * A revenge request from the opponent and until when it can be accepted.
 */
public class PkRevengeApplyEntity implements Serializable {
    private String content;
    private long revengeConfirmTimeout;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRevengeConfirmTimeout() {
        return revengeConfirmTimeout;
    }

    public void setRevengeConfirmTimeout(long revengeConfirmTimeout) {
        this.revengeConfirmTimeout = revengeConfirmTimeout;
    }

}
