package com.valvivio.video.bean.link_mic;

import java.io.Serializable;

/**
 * The RTC channel and token of a mic link, and until when (ms) it must start.
 */
public class MicChannelEntity implements Serializable {
    private int micId;
    private String assistName;
    private String channel;
    private String token;
    private long startTimeOut;

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public String getAssistName() {
        return assistName;
    }

    public void setAssistName(String assistName) {
        this.assistName = assistName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getStartTimeOut() {
        return startTimeOut;
    }

    public void setStartTimeOut(long startTimeOut) {
        this.startTimeOut = startTimeOut;
    }

}
