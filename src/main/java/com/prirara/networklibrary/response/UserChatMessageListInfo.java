/*
 * Wraps a single list of UserChatMessageInfo entries; the list starts as null, and getMessages
 * returns the stored reference, not a copy.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserChatMessageListInfo extends Content implements Serializable {
    private ArrayList<UserChatMessageInfo> messages;

    public final ArrayList<UserChatMessageInfo> getMessages() {
        return this.messages;
    }

    public final void setMessages(ArrayList<UserChatMessageInfo> messages) {
        this.messages = messages;
    }
}
