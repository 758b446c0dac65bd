/*
 * Serializable container for two PkEntity snapshots, pk and revenge, plus int mode and delayTime
 * values that default to 0. Either snapshot may be null, for example revenge when it has never
 * been set.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;

public class PkInInfoEntity implements Serializable{

    private PkEntity pk;
    private PkEntity revenge;
    private int mode;
    private int delayTime;

    public int getDelayTime() {
        return delayTime;
    }

    public int getMode() {
        return mode;
    }

    public PkEntity getPk() {
        return pk;
    }

    public PkEntity getRevenge() {
        return revenge;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPk(PkEntity pk) {
        this.pk = pk;
    }

    public void setRevenge(PkEntity revenge) {
        this.revenge = revenge;
    }
}
