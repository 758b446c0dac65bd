/*
 * Holds one chat message row as a plain mutable object: each column of the CHAT_MESSAGE_ENTITY
 * table is a private field with a getter and setter, and the string and int constants give the
 * values for message type, content type and send state. ChatMessageEntityDao builds instances
 * through the twelve-argument constructor when reading a cursor. It refills existing instances
 * through the setters, and reads the getters when binding insert or update statements.
 */
package com.valvivio.video.chat_new.greendao;

/**
 * 实际数据库表的字段
 */
public class ChatMessageEntity {

    //消息ID  主键
    private Long id;

    //SERVER端消息ID
    private long server_id;

    //发送者IMUSERID
    private String sender_imuser;

    //接收者IMUSERID
    private String receiver_imuser;

    //房间ID
    private long chat_room_id;

    //消息类型  1:系统消息   2:  私信  3:  群组
    public static final String MESSAGE_TYPE_SYSTEM = "1";
    public static final String MESSAGE_TYPE_PRIVATE_CHAT = "2";
    public static final String MESSAGE_TYPE_GROUP_CHAT = "3";
    /**
     * Holds a String, not an int, so compare it with the MESSAGE_TYPE constants using equals
     * rather than ==; it is stored as-is in the nullable MESSAGE_TYPE TEXT column.
     */
    private String message_type;

    //消息分类
    public static final String MSG_CONTENT_TYPE_TEXT = "0";
    public static final String MSG_CONTENT_TYPE_IMG = "1";
    public static final String MSG_CONTENT_TYPE_RED_ENVELOP = "2";
    public static final String MSG_CONTENT_TYPE_SOLO = "3";
    public static final String MSG_CONTENT_TYPE_VIDEO = "4";
    /**
     * Like message_type, a String matched against the MSG_CONTENT_TYPE constants with equals; a
     * null value is stored as SQL NULL.
     */
    private String message_content_type;

    //消息详情
    private String message_content;

    //消息发送时间
    private String message_send_time;

    //是否由自己发出
    private boolean by_self;

    //消息发送状态
    public static final int STATE_SEND_SUCCESS = 0x10;
    public static final int STATE_SEND_FAILED = 0x11;
    public static final int STATE_SENDING = 0x12;
    /**
     * A plain int defaulting to 0, so an entity made with the no-arg constructor matches none of
     * the three STATE constants until setSend_state is called.
     */
    private int send_state;

    //消息时间段
    private String time_section;

    /**
     * The argument order is the table's column order; ChatMessageEntityDao.readEntity passes
     * cursor columns in exactly this sequence, so reordering parameters silently swaps fields of
     * the same type.
     */
    public ChatMessageEntity(Long id, long server_id, String sender_imuser, String receiver_imuser, long chat_room_id, String message_type, String message_content_type, String message_content
        , String message_send_time, boolean by_self, int send_state, String time_section) {
        this.id = id;
        this.server_id = server_id;
        this.sender_imuser = sender_imuser;
        this.receiver_imuser = receiver_imuser;
        this.chat_room_id = chat_room_id;
        this.message_type = message_type;
        this.message_content_type = message_content_type;
        this.message_content = message_content;
        this.message_send_time = message_send_time;
        this.by_self = by_self;
        this.send_state = send_state;
        this.time_section = time_section;
    }

    /**
     * Used when an existing instance is filled field by field through the setters, as the
     * three-argument readEntity does.
     */
    public ChatMessageEntity() {
    }

    /**
     * Returns the same field as isBy_self; the DAO reads this one when binding the BY_SELF column.
     */
    public boolean getBy_self() {
        return this.by_self;
    }

    public long getChat_room_id() {
        return this.chat_room_id;
    }

    /**
     * A null id means no row key yet: the DAO's hasKey then returns false, and an insert leaves
     * _id unbound so the database assigns one.
     */
    public Long getId() {
        return this.id;
    }

    public String getMessage_content() {
        return this.message_content;
    }

    public String getMessage_content_type() {
        return this.message_content_type;
    }

    public String getMessage_send_time() {
        return this.message_send_time;
    }

    public String getMessage_type() {
        return this.message_type;
    }

    public String getReceiver_imuser() {
        return this.receiver_imuser;
    }

    public int getSend_state() {
        return this.send_state;
    }

    public String getSender_imuser() {
        return this.sender_imuser;
    }

    public long getServer_id() {
        return this.server_id;
    }

    public String getTime_section() {
        return this.time_section;
    }

    /**
     * Same value as getBy_self, under the usual boolean getter name.
     */
    public boolean isBy_self() {
        return by_self;
    }

    public void setBy_self(boolean by_self) {
        this.by_self = by_self;
    }

    public void setChat_room_id(long chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    /**
     * After an insert the DAO calls this with the new row id, so the entity carries its key from
     * then on.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public void setMessage_content_type(String message_content_type) {
        this.message_content_type = message_content_type;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setReceiver_imuser(String receiver_imuser) {
        this.receiver_imuser = receiver_imuser;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public void setSender_imuser(String sender_imuser) {
        this.sender_imuser = sender_imuser;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }

}
