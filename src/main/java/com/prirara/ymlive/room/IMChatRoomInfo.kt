package com.prirara.ymlive.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "im_chat_room_table",
    primaryKeys = ["LOGIN_NAME", "IM_USER"],
    indices = [Index(unique = true, value = ["IM_USER"])]
)
class IMChatRoomInfo(@ColumnInfo(name = "LOGIN_NAME") val loginName: String) {

    @ColumnInfo(name = "UNREAD")
    var unread: String? = null

    @ColumnInfo(name = "MESSAGE_CONTENT_TYPE")
    var messageContentType: String? = null

    @ColumnInfo(name = "MESSAGE_CONTENT")
    var messageContent: String? = null

    @ColumnInfo(name = "LAST_MESSAGE_ID")
    var lastMessageId: String? = null

    @ColumnInfo(name = "IM_USER")
    var imUser: String = ""

    @ColumnInfo(name = "MESSAGE_TIME")
    var messageTime: String? = (System.currentTimeMillis() / 1000).toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMChatRoomInfo) return false

        return loginName == other.loginName
    }


    override fun hashCode(): Int {
        return loginName.hashCode()
    }

    override fun toString(): String {
        return "IMChatRoomInfo(loginName=$loginName)"
    }


}
