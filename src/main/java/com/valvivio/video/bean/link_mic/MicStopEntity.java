package com.valvivio.video.bean.link_mic;

import java.io.Serializable;

/**
 * The mic link stopped.
 */
public class MicStopEntity implements Serializable {
    private int micId;
    private boolean stop;

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

}
