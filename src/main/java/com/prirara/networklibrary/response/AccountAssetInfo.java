/*
 * Mutable holder for an account's balances and withdrawal settings. Setters store values unchanged
 * and getters return them, with one derived flag for withdrawal eligibility.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class AccountAssetInfo extends Content implements Serializable {

    private long barley;
    private long cash;
    /**
     * Status code read by isCanCashWithdrawal; only the value 1 counts as allowed.
     */
    private int cashstatus;
    private long daybarley;
    private long ecoin;
    /**
     * Kept as a raw int; no scaling or percentage conversion is applied here.
     */
    private int feerate;
    private long limitcash;
    private long riceroll;

    public final long getBarley() {
        return barley;
    }

    public final long getCash() {
        return cash;
    }

    public final int getCashstatus() {
        return cashstatus;
    }

    public final long getDaybarley() {
        return daybarley;
    }

    public final long getEcoin() {
        return ecoin;
    }

    public final int getFeerate() {
        return feerate;
    }

    public final long getLimitcash() {
        return limitcash;
    }

    public final long getRiceroll() {
        return riceroll;
    }

    /**
     * True only when cashstatus is exactly 1; the default 0 of a fresh instance, or any other code
     * such as 2, gives false.
     */
    public final boolean isCanCashWithdrawal() {
        return cashstatus == 1;
    }

    public final void setBarley(long barley) {
        this.barley = barley;
    }

    public final void setCash(long cash) {
        this.cash = cash;
    }

    public final void setCashstatus(int cashstatus) {
        this.cashstatus = cashstatus;
    }

    public final void setDaybarley(long daybarley) {
        this.daybarley = daybarley;
    }

    public final void setEcoin(long ecoin) {
        this.ecoin = ecoin;
    }

    public final void setFeerate(int feerate) {
        this.feerate = feerate;
    }

    public final void setLimitcash(long limitcash) {
        this.limitcash = limitcash;
    }

    public final void setRiceroll(long riceroll) {
        this.riceroll = riceroll;
    }

}
