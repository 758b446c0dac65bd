/*
 * Wraps two lists of message entries, messages and message_groups, on top of BaseEntityArray, and
 * both lists use the same inner MessageEntity type. Getters return the stored list itself, not a
 * copy, so changes made through it are seen by this object, and each list is null until its setter
 * runs.
 */
package com.valvivio.video.bean;

import java.util.List;

public class MessageEntityArray extends BaseEntityArray {

    private List<MessageEntity> messages;

    private List<MessageEntity> message_groups;

    public List<MessageEntity> getMessage_groups() {
        return message_groups;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public void setMessage_groups(List<MessageEntity> message_groups) {
        this.message_groups = message_groups;
    }

    public void setMessages(List<MessageEntity> messages) {
        this.messages = messages;
    }

    /**
     * A non-static inner class: each instance holds a reference to an enclosing
     * MessageEntityArray, so code outside must create it with outer.new MessageEntity(). It is
     * also a different class from NewMessageGroupEntityArray.MessageEntity despite the shared
     * simple name.
     */
    public class MessageEntity {
        private String content;
        private String create_time;
        private long group_id;
        private String icon;
        private long id;
        private String title;
        private String update_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public long getGroup_id() {
            return group_id;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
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

        public void setGroup_id(long group_id) {
            this.group_id = group_id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
