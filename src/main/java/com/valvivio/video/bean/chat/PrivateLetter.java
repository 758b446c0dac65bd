/*
 * Models one private chat message and turns it into a ChatMessageEntity for local storage.
 * Equality uses only messageId, while ordering uses only messageTime compared as strings, so two
 * letters can be unequal yet compare as 0. Both getChatMessage overloads copy the same fields,
 * take the receiver from YZBApplication.getImUser() and mark the entity as not sent by self. They
 * differ only in where the room id comes from. The class is Serializable, so its fields make up
 * its serialized form.
 */
package com.valvivio.video.bean.chat;

import androidx.annotation.NonNull;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import java.io.Serializable;

public class PrivateLetter implements Serializable,Comparable<PrivateLetter> {
    private String nickname;
    private long messageId;
    private String messageType;
    private String messageContentType;
    private String messageContent;
    private String messageTime;
    private String time_section;
    private String avatar;
    private String lastMessageId;
    private int unReadMessageCount;
    private String imUser;
    /**
     * Both getChatMessage overloads ignore this flag and set by_self to false.
     */
    private boolean isSelf = false;

    public PrivateLetter() {
    }


    /**
     * Leaves time_section, lastMessageId, unReadMessageCount and isSelf at their defaults (null,
     * null, 0, false).
     */
    public PrivateLetter(String nickname, String avatar, long messageId, String imUser, String messageType, String messageContentType, String messageContent, String messageTime) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.messageId = messageId;
        this.imUser = imUser;
        this.messageType = messageType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.messageTime = messageTime;
    }

    /**
     * Only messageId counts: two letters with id 42 but different content are equal. A null
     * argument fails the instanceof test and returns false.
     */
    public boolean equals(Object o){
        if(this == o) {
            return true;
        } else if(!(o instanceof PrivateLetter)) {
            return false;
        } else {
            PrivateLetter letter = (PrivateLetter)o;
            return this.messageId == letter.messageId;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(String messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    @Override
    public String toString() {
        // Example output for id 42, imUser u1, nickname n and content hi: "42 , u1 , n , hi".
        return messageId + " , " + imUser + " , " + nickname + " , " + messageContent;
    }


    /**
     * Uses the caller's room id as given, with no lookup. Nickname and avatar are not copied into
     * the entity.
     */
    public ChatMessageEntity getChatMessage(long room_id){
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.setServer_id(messageId);
        chatMessage.setReceiver_imuser(YZBApplication.getImUser());
        chatMessage.setSender_imuser(imUser);
        chatMessage.setMessage_type(messageType);
        chatMessage.setMessage_content_type(messageContentType);
        chatMessage.setMessage_send_time(messageTime);
        chatMessage.setMessage_content(messageContent);
        chatMessage.setBy_self(false);
        // Both overloads write this fixed state, so a change here has to be made in the other
        // overload as well.
        chatMessage.setSend_state(16);
        chatMessage.setChat_room_id(room_id);
        return chatMessage;
    }

    /**
     * Finds the room by passing this letter to ChatRoomUtil.createOrQueryRoom, so the call may
     * create a room as a side effect.
     */
    public ChatMessageEntity getChatMessage(){
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.setServer_id(messageId);
        chatMessage.setReceiver_imuser(YZBApplication.getImUser());
        chatMessage.setSender_imuser(imUser);
        chatMessage.setMessage_type(messageType);
        chatMessage.setMessage_content_type(messageContentType);
        chatMessage.setMessage_send_time(messageTime);
        chatMessage.setMessage_content(messageContent);
        chatMessage.setBy_self(false);
        chatMessage.setSend_state(16);

        long room_Id = ChatRoomUtil.createOrQueryRoom(this);
        // A negative result leaves chat_room_id unset on the entity; 0 counts as a valid room.
        if(room_Id>=0){
            chatMessage.setChat_room_id(room_Id);
        }
        return chatMessage;
    }

    @Override
    public int compareTo(@NonNull PrivateLetter o) {
        // Compares the strings character by character, so "9" sorts after "10"; the order follows
        // time only when all values share one fixed format. A null messageTime on either side
        // throws NullPointerException.
        return getMessageTime().compareTo(o.getMessageTime());
    }
}
