/*
 * Pairs an imSession value and an unreadCount, both kept as text, with one ChatMessageInfo held in
 * lastMessage; all three start as null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class UserChatMessageInfo extends Content implements Serializable {
    private String imSession;
    private ChatMessageInfo lastMessage;
    private String unreadCount;

    public final String getImSession() {
        return this.imSession;
    }

    public final ChatMessageInfo getLastMessage() {
        return this.lastMessage;
    }

    public final String getUnreadCount() {
        return this.unreadCount;
    }

    public final void setImSession(String imSession) {
        this.imSession = imSession;
    }

    /**
     * Stores the given object reference, so later changes to that message object are visible
     * through getLastMessage.
     */
    public final void setLastMessage(ChatMessageInfo chatMessageInfo) {
        this.lastMessage = chatMessageInfo;
    }

    public final void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }
}
