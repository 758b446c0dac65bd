package com.valvivio.video.bean.link_mic;

import java.io.Serializable;

/**
 * The mic link started (result 1 = allowed) and how often to send heartbeats (s).
 */
public class MicStartEntity implements Serializable {
    private int micId;
    private int result;
    private int heartbeatTime;

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

}
