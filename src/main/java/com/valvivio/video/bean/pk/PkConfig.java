package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * PK settings of the server, with its current time (ms) to compute countdowns.
 */
public class PkConfig implements Serializable {
    private Long currentTimestamp;

    public Long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(Long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

}
