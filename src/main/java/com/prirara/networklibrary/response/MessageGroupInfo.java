/*
 * Describes one message group with id, title, icon, desc, total, unread and update_time strings,
 * the newest message as a LastMessageContentInfo, and a type code. getType returns that code as
 * stored, while getType_2 maps it to the MessageGroupType enum, so the two give the same
 * information in raw and decoded form.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class MessageGroupInfo extends Content implements Serializable {
    private String desc;
    private String groupid;
    private String icon;
    private LastMessageContentInfo lastest_content;
    private String title;
    /**
     * total and unread are strings, so any numeric use needs parsing, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String total;
    private String type;
    private String unread;
    private String update_time;

    /**
     * Each constant carries its string code, so getType on a constant yields the code that
     * getType_2 matches; for example, GAME has "4".
     */
    public enum MessageGroupType {
        UNKNOWN(""),
        SYSTEM_MESSAGE("0"),
        NEW_FOLLOWER_MESSAGE("1"),
        NEW_FRIENDS("2"),
        FEED_BACK("3"),
        GAME("4");
        
        private final String type;

        private MessageGroupType(String str) {
            this.type = str;
        }

        public final String getType() {
            return this.type;
        }
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getGroupid() {
        return this.groupid;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final LastMessageContentInfo getLastest_content() {
        return this.lastest_content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTotal() {
        return this.total;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Compares the stored code by exact string equality: "3" gives FEED_BACK, while null, "", "03"
     * or "5" all fall to UNKNOWN. A new group code needs both a constant and a case here.
     */
    public final MessageGroupType getType_2() {
        String str = this.type;
        if (str != null) {
            switch (str) {
                case "0":
                    return MessageGroupType.SYSTEM_MESSAGE;
                case "1":
                    return MessageGroupType.NEW_FOLLOWER_MESSAGE;
                case "2":
                    return MessageGroupType.NEW_FRIENDS;
                case "3":
                    return MessageGroupType.FEED_BACK;
                case "4":
                    return MessageGroupType.GAME;
                default:
                    break;
            }
        }
        return MessageGroupType.UNKNOWN;
    }

    public final String getUnread() {
        return this.unread;
    }

    public final String getUpdate_time() {
        return this.update_time;
    }

    public final void setDesc(String str) {
        this.desc = str;
    }

    public final void setGroupid(String str) {
        this.groupid = str;
    }

    public final void setIcon(String str) {
        this.icon = str;
    }

    public final void setLastest_content(LastMessageContentInfo lastMessageContentInfo) {
        this.lastest_content = lastMessageContentInfo;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setTotal(String str) {
        this.total = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUnread(String str) {
        this.unread = str;
    }

    public final void setUpdate_time(String str) {
        this.update_time = str;
    }
}
