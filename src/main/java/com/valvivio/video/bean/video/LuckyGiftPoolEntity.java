package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * State of the lucky-gift pool of a room: whether it exploded and how full it is (percent).
 */
public class LuckyGiftPoolEntity implements Serializable {
    private boolean explosion;
    private int percentage;

    public boolean isExplosion() {
        return explosion;
    }

    public void setExplosion(boolean explosion) {
        this.explosion = explosion;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

}
