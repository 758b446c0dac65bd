/*
 * Stores and queries one user's chat history through the Room chat DAO. Every query, insert and
 * delete is scoped to the name of the logged-in user, which is read from LoginCache at each call.
 * Incoming network ChatMessageInfo objects are copied into IMChatHistoryMessageInfo rows before
 * insertion. DAO results are logged and returned unchanged, and no thread is chosen here, so each
 * call runs on the caller's thread.
 */
package com.prirara.ymlive.room

import android.content.Context
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.ChatMessageInfo

class ChatHistoryRepository(context: Context) {


    private val userSession = LoginCache(context)
    /**
     * Shares the process-wide database instance, so every repository writes to the same tables.
     */
    private val chatHistoryDao = MagicLiveDatabase.getDatabase(context).chatHistoryDao()


    fun saveChatMessage(friendLoginName: String?, chatMessageInfo: ChatMessageInfo?): Long? {
        // The owner name is taken from the current session. If no user is cached, it is null and
        // the row is stored with a null owner.
        val imChatHistoryMessageInfo = IMChatHistoryMessageInfo(userSession.getUserInfo()?.name).apply {
            this.imUser = chatMessageInfo?.imUser
            // A missing message id is stored as an empty string, because MESSAGE_ID is the
            // entity's unique index column.
            this.messageId = chatMessageInfo?.messageId ?: ""
            this.messageContent = chatMessageInfo?.messageContent
            this.messageContentType = chatMessageInfo?.messageContentType
            this.messageType = chatMessageInfo?.messageType
            this.messageTime = chatMessageInfo?.messageTime
            // A message counts as incoming (left) when its sender equals the friend. For example,
            // friend "bob" with imUser "bob" gives true, and the user's own message gives false.
            // When both are null it is also true.
            this.isLeft = friendLoginName == chatMessageInfo?.imUser
        }
        return insertChatMessage(imChatHistoryMessageInfo)
    }

    fun getChatMessage(friendLoginName: String?, messageId: String?): IMChatHistoryMessageInfo? {
        return chatHistoryDao.getMessage(userSession.getUserInfo()?.name, friendLoginName, messageId)
    }

    fun getChatMessages(friendLoginName: String?): List<IMChatHistoryMessageInfo> {
        return chatHistoryDao.getMessagesForUser(userSession.getUserInfo()?.name, friendLoginName)
    }

    fun insertChatMessage(chatMessageInfo: IMChatHistoryMessageInfo): Long? {
        val rowId = chatHistoryDao.insert(chatMessageInfo)
        if (rowId != null) {
            MagicLogger.d("imChatHistoryMessageInfo 插入消息：$rowId  IMChatHistoryMessageInfo = ${IMChatHistoryMessageInfo.Companion}")
        }
        return rowId
    }

    /**
     * Unlike the other methods, the caller passes the login name directly instead of it being read
     * from the session.
     */
    fun updateChatRoom(loginName: String?, fromStatusCode: Int?, messageId: String?, toStatusCode: Int?) {
        chatHistoryDao.updateStatus(loginName, fromStatusCode, messageId, toStatusCode)
    }


    /**
     * `apply` logs the Int returned by the DAO and passes that same value back to the caller.
     */
    fun markRedPacketOpened(loginName: String?, messageId: String?, isOpened: Boolean?): Int {
        return chatHistoryDao.updateRedPacketAndOpened(userSession.getUserInfo()?.name, loginName, messageId, isOpened).apply {
            MagicLogger.d("imChatHistoryMessageInfo 更新数数据库 记录红包已经打开：$this    messageId = $messageId")
        }
    }

    fun deleteChatMessage(friendLoginName: String?, messageId: String?): Int {
        return chatHistoryDao.deleteByMessageId(userSession.getUserInfo()?.name, friendLoginName, messageId).apply {
            MagicLogger.d("imChatHistoryMessageInfo 删除消息：$this  IMChatHistoryMessageInfo = ${IMChatHistoryMessageInfo.Companion}")
        }
    }

    /**
     * Deletes by the Room row id (the "id" column) rather than by MESSAGE_ID.
     */
    fun deleteChatMessageById(friendLoginName: String?, rowId: Int?): Int {
        return chatHistoryDao.deleteById(userSession.getUserInfo()?.name, friendLoginName, rowId).apply {
            MagicLogger.d("imChatHistoryMessageInfo 删除消息：$this  IMChatHistoryMessageInfo = ${IMChatHistoryMessageInfo.Companion}")
        }
    }

    fun deleteChatHistory(friendLoginName: String?) {
        chatHistoryDao.deleteByUser(userSession.getUserInfo()?.name, friendLoginName)
    }
}
