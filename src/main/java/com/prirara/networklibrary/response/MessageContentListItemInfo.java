/*
 * Wraps one message entry as a LastMessageContentInfo plus time and isfollow strings. Reading the
 * entry's kind goes through getContent().getMessageType(), after a null check on the content.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class MessageContentListItemInfo extends Content implements Serializable {
    private LastMessageContentInfo content;
    private String isfollow;
    private String time;

    public final LastMessageContentInfo getContent() {
        return this.content;
    }

    public final String getIsfollow() {
        return this.isfollow;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setContent(LastMessageContentInfo lastMessageContentInfo) {
        this.content = lastMessageContentInfo;
    }

    public final void setTime(String str) {
        this.time = str;
    }
}
