/*
 * Holds one chat message: sender, content, content type, message type, id and time, all as strings
 * stored and returned unchanged. A nested static class describes red-packet fields. It does not
 * extend Content, and no field of the outer class refers to it, so any link between a message and
 * its red-packet data is made outside this class.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class ChatMessageInfo extends Content implements Serializable {

    private String imUser;
    /**
     * Content is held as an opaque string; nothing here parses it according to messageContentType.
     */
    private String messageContent;
    private String messageContentType;
    private String messageId;
    private String messageTime;
    private String messageType;

    public final String getImUser() {
        return imUser;
    }

    public final String getMessageContent() {
        return messageContent;
    }

    public final String getMessageContentType() {
        return messageContentType;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final String getMessageTime() {
        return messageTime;
    }

    public final String getMessageType() {
        return messageType;
    }

    public final void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public final void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public final void setMessageContentType(String messageContentType) {
        this.messageContentType = messageContentType;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Being static, it can be created without an outer ChatMessageInfo. It implements Serializable
     * directly rather than through Content.
     */
    public static final class ChatMessageRedPacketInfo implements Serializable {

        private String content;
        /**
         * hasTake is a string, not a boolean, so callers must compare its value themselves.
         */
        private String hasTake;
        /**
         * price stays a string with no currency handling.
         */
        private String price;
        private String title;
        private String type;

        public final String getContent() {
            return content;
        }

        public final String getHasTake() {
            return hasTake;
        }

        public final String getPrice() {
            return price;
        }

        public final String getTitle() {
            return title;
        }

        public final String getType() {
            return type;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setHasTake(String hasTake) {
            this.hasTake = hasTake;
        }

        public final void setPrice(String price) {
            this.price = price;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setType(String type) {
            this.type = type;
        }

    }

}
