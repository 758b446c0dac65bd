/*
 * Wraps a list of ChatMessageInfo. The list is null until set, and the getter returns the same
 * instance.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChatMessageListInfo extends Content implements Serializable {

    private ArrayList<ChatMessageInfo> messages;

    public final ArrayList<ChatMessageInfo> getMessages() {
        return messages;
    }

    public final void setMessages(ArrayList<ChatMessageInfo> messages) {
        this.messages = messages;
    }

}
