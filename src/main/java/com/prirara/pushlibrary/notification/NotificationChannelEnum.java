/*
 * Fixed set of notification channels, each pairing a string ID ("0" or "1") with a display name,
 * both set once and only read afterwards.
 */
package com.prirara.pushlibrary.notification;

public enum NotificationChannelEnum {
    LIVE("0", "直播通知"),
    CHAT("1", "聊天通知"),
    ;
    private final String channelID;
    private final String channelName;
    NotificationChannelEnum(String channelID, String channelName) {
        this.channelID = channelID;
        this.channelName = channelName;
    }
    public final String getChannelID(){
        return channelID;
    }
    public final String getChannelName(){
        return channelName;
    }
}
