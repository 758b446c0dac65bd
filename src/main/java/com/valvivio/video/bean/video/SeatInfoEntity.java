package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * The paid seats of the live room (the first-level seat).
 */
public class SeatInfoEntity implements Serializable {
    private SingleSeatInfoEntity level1;

    public SingleSeatInfoEntity getLevel1() {
        return level1;
    }

    public void setLevel1(SingleSeatInfoEntity level1) {
        this.level1 = level1;
    }

}
