package com.valvivio.video.chat_new.object;

import java.io.Serializable;

/**
 * What the server answers to a sent private letter: the letter's id and its time section.
 */
public class SendMsgResult implements Serializable {
    private long messageId;
    private String time_section;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }

}
