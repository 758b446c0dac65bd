package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * The user's assets: coins (ecoin), points (barley), withdrawable cash and its limits, gifts received (riceroll).
 */
public class MyAssetEntity implements Serializable {
    private long barley;
    private long ecoin;
    private long cash;
    private long riceroll;
    private long daybarley;
    private long limitcash;
    private int cashstatus;
    private int feerate;

    public long getBarley() {
        return barley;
    }

    public void setBarley(long barley) {
        this.barley = barley;
    }

    public long getEcoin() {
        return ecoin;
    }

    public void setEcoin(long ecoin) {
        this.ecoin = ecoin;
    }

    public long getCash() {
        return cash;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public void setRiceroll(long riceroll) {
        this.riceroll = riceroll;
    }

    public long getDaybarley() {
        return daybarley;
    }

    public void setDaybarley(long daybarley) {
        this.daybarley = daybarley;
    }

    public long getLimitcash() {
        return limitcash;
    }

    public void setLimitcash(long limitcash) {
        this.limitcash = limitcash;
    }

    public int getCashstatus() {
        return cashstatus;
    }

    public void setCashstatus(int cashstatus) {
        this.cashstatus = cashstatus;
    }

    public int getFeerate() {
        return feerate;
    }

    public void setFeerate(int feerate) {
        this.feerate = feerate;
    }

}
