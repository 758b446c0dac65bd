package com.valvivio.video.chat_new.greendao;

/**
 * 实际数据库表的字段
 * 查询会话（房间）
 */
public class ChatRoomEntity {

    //会话ID
    public static final String KEY_ID = "key_room_id";
    /**
     * KEY_ID is a plain key string and not a column name; the DAO maps id to the "_id" column.
     */
    private Long id;

    //会话号
    private String room_id;

    //会话类型
    public static final String ROOM_TYPE_SYSTEM_CHAT = "1";
    public static final String ROOM_TYPE_PRIVATE_CHAT = "2";
    public static final String ROOM_TYPE_GROUP_CHAT = "3";
    /**
     * The room type codes "1" to "3" use the same values as MESSAGE_TYPE_* in ChatMessageEntity.
     */
    private String room_type;

    //会话持有者
    private String room_host;

    //上一条消息的ID
    public static final String LAST_MESSAGE_ID = "last_message_id";
    /**
     * The constant is the lower-case property name, while the column is "LAST_MESSAGE_ID". As a
     * primitive, last_message_id is 0 until it is set.
     */
    private long last_message_id;

    //单条消息的时间
    private String last_message_time;

    //单条消息的内容
    private String last_message_content;

    //单条消息的类型
    private String last_message_content_type;

    //未读消息数
    private int unread_message_count;

    /**
     * Parameter order must match the DAO's cursor offsets 0 to 8, since readEntity passes values
     * positionally.
     */
    public ChatRoomEntity(Long id, String room_id, String room_type, String room_host, long last_message_id, String last_message_time, String last_message_content, String last_message_content_type, int unread_message_count) {
        this.id = id;
        this.room_id = room_id;
        this.room_type = room_type;
        this.room_host = room_host;
        this.last_message_id = last_message_id;
        this.last_message_time = last_message_time;
        this.last_message_content = last_message_content;
        this.last_message_content_type = last_message_content_type;
        this.unread_message_count = unread_message_count;
    }

    /**
     * Leaves id null, so an insert gets a new row id, and unread_message_count starts at 0.
     */
    public ChatRoomEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public String getLast_message_content() {
        return this.last_message_content;
    }

    public String getLast_message_content_type() {
        return this.last_message_content_type;
    }

    public long getLast_message_id() {
        return this.last_message_id;
    }

    public String getLast_message_time() {
        return this.last_message_time;
    }

    public String getRoom_host() {
        return this.room_host;
    }

    public String getRoom_id() {
        return this.room_id;
    }

    public String getRoom_type() {
        return this.room_type;
    }

    public int getUnread_message_count() {
        return this.unread_message_count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLast_message_content(String last_message_content) {
        this.last_message_content = last_message_content;
    }

    public void setLast_message_content_type(String last_message_content_type) {
        this.last_message_content_type = last_message_content_type;
    }

    public void setLast_message_id(long last_message_id) {
        this.last_message_id = last_message_id;
    }

    public void setLast_message_time(String last_message_time) {
        this.last_message_time = last_message_time;
    }

    public void setRoom_host(String room_host) {
        this.room_host = room_host;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

}
