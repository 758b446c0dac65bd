package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * Whether the user may send private messages to someone, and the reason when not.
 */
public class ChatIMEntity implements Serializable {
    private boolean available;
    private String reason;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
