package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * Result of buying a guard: the coins left and the guard level obtained.
 */
public class BuyGuardResultEntity implements Serializable {
    private long barley;
    private long ecoin;
    private int level;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
