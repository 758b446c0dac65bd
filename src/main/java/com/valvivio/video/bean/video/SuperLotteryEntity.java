/*
 * Serializable holder for one explosion flag, which reads false until setExplosion changes it.
 */
package com.valvivio.video.bean.video;

import java.io.Serializable;

public class SuperLotteryEntity implements Serializable {

    boolean explosion;

    public boolean isExplosion() {
        return explosion;
    }

    public void setExplosion(boolean explosion) {
        this.explosion = explosion;
    }
}
