package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;

import java.io.Serializable;

public class ChatSessionEntity implements Serializable {
    private String imSession;
    private String latestMessageId;
    private int unreadCount;
    private PrivateLetter lastMessage;

    public String getImSession() {
        return imSession;
    }

    public PrivateLetter getLastMessage() {
        return lastMessage;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setImSession(String imSession) {
        this.imSession = imSession;
    }

    public void setLastMessage(PrivateLetter lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
