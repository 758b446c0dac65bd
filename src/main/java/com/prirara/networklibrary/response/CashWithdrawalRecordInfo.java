/*
 * Holds one withdrawal record: a description, an amount in riceroll, an rmb figure and a time,
 * each kept as the string that was set.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class CashWithdrawalRecordInfo extends Content implements Serializable {

    private String description;
    /**
     * Amounts stay strings, with no conversion between riceroll and rmb; any rate or formatting is
     * left to callers.
     */
    private String riceroll;
    private String rmb;
    private String time;

    public final String getDescription() {
        return description;
    }

    public final String getRiceroll() {
        return riceroll;
    }

    public final String getRmb() {
        return rmb;
    }

    public final String getTime() {
        return time;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setRiceroll(String riceroll) {
        this.riceroll = riceroll;
    }

    public final void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public final void setTime(String time) {
        this.time = time;
    }

}
