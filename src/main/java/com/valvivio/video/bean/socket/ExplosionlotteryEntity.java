package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * The room's lucky pool exploded (explosion = 1).
 */
public class ExplosionlotteryEntity implements Serializable {
    private int explosion;

    public int getExplosion() {
        return explosion;
    }

    public void setExplosion(int explosion) {
        this.explosion = explosion;
    }

}
