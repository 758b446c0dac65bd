/*
 * Carries the messageId value as text, null until it is set, with one getter and one setter.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class SendMessageInfo extends Content implements Serializable {
    private String messageId;

    public final String getMessageId() {
        return this.messageId;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
