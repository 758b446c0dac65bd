package com.prirara.ymlive.room;

import androidx.room.ColumnInfo;

@SuppressWarnings("ALL")
public final class IMLastChatListInfo {

  @ColumnInfo(name = "IM_USER")
  private String imUser;

  @ColumnInfo(name = "logourl")
  private String logourl;

  @ColumnInfo(name = "nickname")
  private String nickname;

  @ColumnInfo(name = "MESSAGE_CONTENT")
  private String messageContent;

  @ColumnInfo(name = "MESSAGE_TIME")
  private String messageTime;

  @ColumnInfo(name = "UNREAD")
  private String unread;

  @ColumnInfo(name = "MESSAGE_CONTENT_TYPE")
  private String messageContentType;

  public final String getImUser() {
    return this.imUser;
  }

  public final String getLogourl() {
    return this.logourl;
  }

  public final String getMessageContent() {
    return this.messageContent;
  }

  public final String getMessageContentType() {
    return this.messageContentType;
  }

  public final String getMessageTime() {
    return this.messageTime;
  }

  public final String getNickname() {
    return this.nickname;
  }

  public final String getUnread() {
    return this.unread;
  }

  public final void setImUser( String imUser) {
    this.imUser = imUser;
  }

  public final void setLogourl(String logourl) {
    this.logourl = logourl;
  }

  public final void setMessageContent( String messageContent) {
    this.messageContent = messageContent;
  }

  public final void setMessageContentType( String messageContentType) {
    this.messageContentType = messageContentType;
  }

  public final  void setMessageTime( String messageTime) {
    this.messageTime = messageTime;
  }

  public final void setNickname( String nickname) {
    this.nickname = nickname;
  }

  public final void setUnread( String unread) {
    this.unread = unread;
  }

  @Override
  public String toString() {
    return "IMLastChatListInfo(imUser=" + this.imUser + ", logourl=" + this.logourl + ", nickname=" + this.nickname + ", messageContent=" + this.messageContent + ", messageTime=" + this.messageTime + ", unread=" + this.unread + ", messageContentType=" + this.messageContentType + ")";
  }

}
