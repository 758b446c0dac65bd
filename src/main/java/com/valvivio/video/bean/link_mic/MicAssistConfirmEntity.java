package com.valvivio.video.bean.link_mic;

import java.io.Serializable;

/**
 * The anchor chose a viewer to link the mic: the link id, who must confirm, the assisting anchor, and until when (ms).
 */
public class MicAssistConfirmEntity implements Serializable {
    private int micId;
    private String confirmName;
    private String assistName;
    private long confirmTimeOut;

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public void setConfirmName(String confirmName) {
        this.confirmName = confirmName;
    }

    public String getAssistName() {
        return assistName;
    }

    public void setAssistName(String assistName) {
        this.assistName = assistName;
    }

    public long getConfirmTimeOut() {
        return confirmTimeOut;
    }

    public void setConfirmTimeOut(long confirmTimeOut) {
        this.confirmTimeOut = confirmTimeOut;
    }

}
