package com.prirara.ymlive.room

import android.content.Context
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.UserChatMessageInfo

class ImChatRoomRepository(context: Context) {

    private val userInfoProvider = LoginCache(context)
    private val chatRoomDao = MagicLiveDatabase.getDatabase(context).chatRoomDao()

    fun insertUserChatMessage(userChatMessageInfo: UserChatMessageInfo): Long? {
        userInfoProvider.getUserInfo()?.name?.let { name ->
            userChatMessageInfo.imSession?.also { session ->
                IMChatRoomInfo(name).also {
                    it.imUser = session
                    it.unread = userChatMessageInfo.unreadCount
                    it.messageContentType = userChatMessageInfo.lastMessage?.messageContentType
                    it.messageContent = userChatMessageInfo.lastMessage?.messageContent
                    it.messageTime = userChatMessageInfo.lastMessage?.messageTime
                    return insertChatRoom(it)
                }
            }
        }
        return -1L
    }

    fun updateSessionStatus(imSession: String?) {
        chatRoomDao.deleteRoom(userInfoProvider.getUserInfo()?.name, imSession)
    }

    fun getChatRooms(imSession: String?): List<IMLastChatListInfo> {
        return chatRoomDao.getRoom(userInfoProvider.getUserInfo()?.name, imSession)
    }

    fun insertChatRoom(imChatRoomInfo: IMChatRoomInfo): Long? {
        return chatRoomDao.insert(imChatRoomInfo)
    }

    fun getAllChatRooms(): List<IMLastChatListInfo> {
        return chatRoomDao.getAllRooms(userInfoProvider.getUserInfo()?.name)
    }

    fun countUnreadChatRooms(loginName: String?): Int {
        return chatRoomDao.updateUnread(userInfoProvider.getUserInfo()?.name, loginName, "0")
    }

    fun updateChatRoom(loginName: String?, content: String?, type: String?, time: String?) {
        chatRoomDao.updateLastMessage(userInfoProvider.getUserInfo()?.name, loginName, content, type, time)
    }
}
