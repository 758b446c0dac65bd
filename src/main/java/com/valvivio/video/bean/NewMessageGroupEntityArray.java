/*
 * Carries two lists, groups and messages, that share the inner MessageEntity type, on top of
 * BaseEntityArray. Each entry holds ids, text fields, a type code, total and unread counts, and a
 * nested lastest_content that wraps its own type and a MessageFollowUser payload. Getters return
 * the stored objects, so a caller that changes a returned list changes this object's state.
 */
package com.valvivio.video.bean;

import java.util.List;

public class NewMessageGroupEntityArray extends BaseEntityArray {
    /**
     * MessageEntity here resolves to the inner class below, not to
     * MessageEntityArray.MessageEntity; the two differ in fields, for example groupid here versus
     * group_id there.
     */
    private List<MessageEntity> groups;
    private List<MessageEntity> messages;

    public List<MessageEntity> getGroups() {
        return groups;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public void setGroups(List<MessageEntity> groups) {
        this.groups = groups;
    }

    public void setMessages(List<MessageEntity> messages) {
        this.messages = messages;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing NewMessageGroupEntityArray and
     * is created as outer.new MessageEntity(); its static final int fields are allowed because
     * they are compile-time constants.
     */
    public class MessageEntity {

        /**
         * 0 官方消息
         * 1 关注消息
         * 3 意见反馈
         */
        public static final int TYPE_OFFICIAL_MESSAGE = 0;
        public static final int TYPE_FOLLOWER_MESSAGE = 1;
        public static final int TYPE_FEED_BACK = 3;
        /**
         * Adds a fourth code, 4; the value 2 is not defined, and setType accepts any int, so an
         * entry may hold a code none of these constants names.
         */
        public static final int TYPE_FULL_GAME = 4;

        private LastestContentEntity lastest_content;
        private String create_time;
        private String content;
        private long groupid;
        private String icon;
        private long id;
        private String title;
        private String update_time;
        private String desc;
        private int type;
        /**
         * total and unread are set independently; no code here keeps unread at or below total, or
         * either of them non-negative.
         */
        private int total;
        private int unread;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public long getGroupid() {
            return groupid;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public LastestContentEntity getLastest_content() {
            return lastest_content;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public int getType() {
            return type;
        }

        public int getUnread() {
            return unread;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGroupid(long groupid) {
            this.groupid = groupid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastest_content(LastestContentEntity lastest_content) {
            this.lastest_content = lastest_content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Nested one level deeper as a non-static inner class, so creating it needs a
         * MessageEntity instance, which in turn needs the outer array; its type field is separate
         * from the enclosing MessageEntity's type.
         */
        public class LastestContentEntity {

            private int type;
            private MessageFollowUser data;

            public MessageFollowUser getData() {
                return data;
            }

            public int getType() {
                return type;
            }

            public void setData(MessageFollowUser data) {
                this.data = data;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
