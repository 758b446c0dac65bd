package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * What the current user got from opening a red pack, and whether it was the best share (best = 1).
 */
public class RedPackEntity implements Serializable {
    private int value;
    private int best;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

}
