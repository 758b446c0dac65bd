/*
 * Pairs a MessageContentInfo payload with a type code string, and getMessageType turns that code
 * into the MessageType enum.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class LastMessageContentInfo extends Content implements Serializable {
    private MessageContentInfo data;
    private String type;

    /**
     * Each constant keeps the string code it maps from, so getType on a constant gives back that
     * code; for example, TEXT_MESSAGE gives "0".
     */
    public enum MessageType {
        UNKNOWN(""),
        TEXT_MESSAGE("0"),
        PICTURE_TEXT_MESSAGE("1"),
        FOLLOW_MESSAGE("2");
        
        private final String type;

        private MessageType(String str) {
            this.type = str;
        }

        public final String getType() {
            return this.type;
        }
    }

    public final MessageContentInfo getData() {
        return this.data;
    }

    /**
     * Matches the code by exact, case-sensitive string equality: "1" gives PICTURE_TEXT_MESSAGE,
     * while null, "", " 1" or "3" all fall through to UNKNOWN.
     */
    public final MessageType getMessageType() {
        String str = this.type;
        if (str != null) {
            switch (str) {
                case "0":
                    return MessageType.TEXT_MESSAGE;
                case "1":
                    return MessageType.PICTURE_TEXT_MESSAGE;
                case "2":
                    return MessageType.FOLLOW_MESSAGE;
                default:
                    break;
            }
        }
        return MessageType.UNKNOWN;
    }

    public final String getType() {
        return this.type;
    }

    public final void setData(MessageContentInfo messageContentInfo) {
        this.data = messageContentInfo;
    }

    public final void setType(String str) {
        this.type = str;
    }
}
