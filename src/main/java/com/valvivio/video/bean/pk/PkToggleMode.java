package com.valvivio.video.bean.pk;

import java.io.Serializable;

/**
 * The anchor switched the PK display mode.
 */
public class PkToggleMode implements Serializable {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
