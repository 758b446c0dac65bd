/*
 * Holds one recharge record as four text fields (description, ecoin, rmb and time), with plain
 * getters and setters; all four start as null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class RechargeRecordInfo extends Content implements Serializable {
    private String description;
    private String ecoin;
    private String rmb;
    /**
     * time is a String, so no date parsing or time zone handling happens here; callers decide how
     * to read its format.
     */
    private String time;

    public final String getDescription() {
        return this.description;
    }

    public final String getEcoin() {
        return this.ecoin;
    }

    public final String getRmb() {
        return this.rmb;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEcoin(String ecoin) {
        this.ecoin = ecoin;
    }

    public final void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public final void setTime(String time) {
        this.time = time;
    }
}
