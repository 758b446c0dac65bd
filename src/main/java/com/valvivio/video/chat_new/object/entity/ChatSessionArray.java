/*
 * Holds a list of chat session entries under messages and can be passed wherever a Serializable is
 * accepted.
 */
package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;
import java.util.List;

public class ChatSessionArray implements Serializable {
    private List<ChatSessionEntity> messages;

    public List<ChatSessionEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatSessionEntity> messages) {
        this.messages = messages;
    }
}
