/*
 * Room entity for one group entry in a user's system message list, built from a network
 * MessageGroupInfo. The raw type string is decoded on demand into MessageGroupType. Identity is
 * the pair of owner login name and group id. The latest content object is stored as a JSON string.
 */
package com.prirara.ymlive.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.prirara.networklibrary.response.MessageGroupInfo

@Entity(tableName = "im_system_message_list_table")
class IMSystemMessageListInfo(loginName: String?) {

    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @ColumnInfo(name = "GROUP_ID")
    var groupId: String? = null

    @ColumnInfo(name = "TITLE")
    var title: String? = null

    @ColumnInfo(name = "DESC")
    var desc: String? = null

    @ColumnInfo(name = "ICON")
    var icon: String? = null

    @ColumnInfo(name = "TYPE")
    var type: String? = null

    @ColumnInfo(name = "unread")
    var unread: String? = null

    @ColumnInfo(name = "TOTAL")
    var total: String? = null

    @ColumnInfo(name = "UPDATE_TIME")
    var updateTime: String? = null

    @ColumnInfo(name = "LASTEST_CONTENT")
    var latestContent: String? = null

    @ColumnInfo(name = "LOGIN_NAME")
    var loginName: String? = loginName

    /**
     * Has no backing field, so it is computed from type on each read. Both "1" and "2" map to
     * NEW_FRIENDS, and null or any other value maps to UNKNOWN.
     */
    val messageGroupType: MessageGroupType
        get() {
            return when (type) {
                "0" -> MessageGroupType.SYSTEM_MESSAGE  // 0 系统
                "1" -> MessageGroupType.NEW_FRIENDS
                "2" -> MessageGroupType.NEW_FRIENDS     //  2 好友 请求
                "3" -> MessageGroupType.FEED_BACK       // 3 反馈
                "4" -> MessageGroupType.GAME            // 4 游戏
                else -> MessageGroupType.UNKNOWN
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMSystemMessageListInfo) return false

        // rowId and the display fields are ignored, so one group per owner compares equal across
        // reloads.
        return loginName == other.loginName && groupId == other.groupId
    }


    override fun hashCode(): Int {
        return 31 * loginName.hashCode() + groupId.hashCode()
    }


    override fun toString(): String {
        return "IMSystemMessageListInfo(loginName=$loginName)"
    }

    companion object {

        /**
         * With a null source, every copied field stays null except latestContent.
         */
        fun fromMessageGroup(loginName: String?, sourceInfo: MessageGroupInfo?): IMSystemMessageListInfo {
            return IMSystemMessageListInfo(loginName).apply {
                this.loginName = loginName
                this.groupId = sourceInfo?.groupid
                this.title = sourceInfo?.title
                this.desc = sourceInfo?.desc
                this.icon = sourceInfo?.icon
                this.type = sourceInfo?.type
                this.unread = sourceInfo?.unread
                this.total = sourceInfo?.total
                this.updateTime = sourceInfo?.update_time
                // Gson serializes a null value as the text "null", so a missing content is stored
                // as that string rather than as SQL NULL.
                this.latestContent = Gson().toJson(sourceInfo?.lastest_content)
            }
        }
    }

    enum class MessageGroupType {
        SYSTEM_MESSAGE,
        NEW_FRIENDS,
        FEED_BACK,
        GAME,
        UNKNOWN
    }
}
