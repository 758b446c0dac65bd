/*
 * Room entity for one stored chat message, which is also a MultiItemEntity whose list view type
 * comes from direction and content type. Each row belongs to an owner loginName, and the
 * MESSAGE_ID column carries a unique index. Send status is kept as an integer column and read back
 * through the StatusType enum. The companion builds rows from network ChatMessageInfo.
 */
package com.prirara.ymlive.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.prirara.networklibrary.response.ChatMessageInfo

@Entity(
    tableName = "im_chat_history_message_table",
    indices = [Index(value = ["MESSAGE_ID"], unique = true)]
)
/**
 * The constructor argument only seeds loginName.
 */
class IMChatHistoryMessageInfo(loginName: String?) : MultiItemEntity {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @ColumnInfo(name = "MESSAGE_ID")
    var messageId: String? = null

    @ColumnInfo(name = "IM_USER")
    var imUser: String? = null

    @ColumnInfo(name = "MESSAGE_TYPE")
    var messageType: String? = null

    @ColumnInfo(name = "MESSAGE_CONTENT_TYPE")
    var messageContentType: String? = null

    @ColumnInfo(name = "MESSAGE_CONTENT")
    var messageContent: String? = null

    @ColumnInfo(name = "IS_RED_PACKET_AND_OPENED")     //如果是红包类型是否已经打开
    var isRedPacketAndOpened: Boolean = false

    @ColumnInfo(name = "LOGIN_NAME")
    var loginName: String? = loginName

    /**
     * The default time is in whole seconds, as a string, because integer division drops the
     * milliseconds. For example, 12345 ms becomes "12". Both builders overwrite it with the
     * source's time, even when that is null.
     */
    @ColumnInfo(name = "MESSAGE_TIME")
    var messageTime: String? = (System.currentTimeMillis() / 1000).toString()

    @ColumnInfo(name = "IS_LEFT")
    var isLeft: Boolean = true                   //true 消息向左  false 消息向右

    @ColumnInfo(name = "STATUS")
    var statusCode: Int = StatusType.SUCCESS.status


    /**
     * Yields six view types: 0–2 for left messages and 3–5 for right ones. Within each side,
     * content type "0" maps to the first, "2" to the second, and anything else, including null, to
     * the third. For example, a right message with "2" gives 4.
     */
    override fun getItemType(): Int {
        return if (isLeft) {
            when (messageContentType) {
                "0" -> 0
                "2" -> 1
                else -> 2
            }
        } else {
            when (messageContentType) {
                "0" -> 3
                "2" -> 4
                else -> 5
            }
        }
    }


    /**
     * Inverse of StatusType.status for codes 0–2. Every other code, including 3, reads as UNKNOWN.
     */
    fun getStatus(): StatusType {
        return when (statusCode) {
            0 -> StatusType.SUCCESS
            1 -> StatusType.FAIL
            2 -> StatusType.SENDING
            else -> StatusType.UNKNOWN
        }
    }


    override fun toString(): String {
        return "IMChatHistoryMessageInfo(loginName=$loginName, id=$rowId, messageId=$messageId, imUser=$imUser, messageType=$messageType, messageContentType=$messageContentType, messageContent=$messageContent, messageTime=$messageTime, isLeft=$isLeft, status=$statusCode, isRedPacketAndOpened=$isRedPacketAndOpened)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IMChatHistoryMessageInfo) return false

        // Equality uses owner and message id only, so rowId and content are ignored.
        return loginName == other.loginName && messageId == other.messageId
    }


    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so rows with null fields still hash,
        // consistently with equals.
        return 31 * loginName.hashCode() + messageId.hashCode()
    }

    companion object {

        /**
         * Unlike ChatHistoryRepository.saveChatMessage, this marks every message as left
         * regardless of sender, and sets loginName twice to the same value.
         */
        fun fromChatMessage(loginName: String?, sourceInfo: ChatMessageInfo?): IMChatHistoryMessageInfo {
            return IMChatHistoryMessageInfo(loginName).apply {
                this.loginName = loginName
                this.imUser = sourceInfo?.imUser
                this.messageId = sourceInfo?.messageId ?: ""
                this.messageContent = sourceInfo?.messageContent
                this.messageContentType = sourceInfo?.messageContentType
                this.messageType = sourceInfo?.messageType
                this.messageTime = sourceInfo?.messageTime
                this.isLeft = true
            }
        }
    }

    /**
     * The status numbers are the values stored in the STATUS column.
     */
    enum class StatusType(val status: Int) {
        SUCCESS(0), //成功
        FAIL(1),    //失败
        SENDING(2), //发送中
        UNKNOWN(3)  //未知

    }
}
