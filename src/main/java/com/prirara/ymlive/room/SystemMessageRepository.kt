/*
 * Reads and writes the logged-in user's system-message rows through the Room DAO, and keys each
 * query by the name taken from LoginCache. loadSystemMessages is the only asynchronous path. The
 * save, clear and unread calls run the DAO on whatever thread calls them. saveSystemMessage acts
 * as an upsert that matches on login name plus group id.
 */
package com.prirara.ymlive.room

import android.content.Context
import com.prirara.networklibrary.cache.LoginCache
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SystemMessageRepository(context: Context) {

    /**
     * Queried afresh on each call, so a change of logged-in user is picked up without rebuilding
     * the repository.
     */
    private val userInfoProvider = LoginCache(context)
    private val systemMessageDao = MagicLiveDatabase.getDatabase(context).systemMessageListDao()

    fun loadSystemMessages(): Observable<List<IMSystemMessageListInfo>> {
        // Observable.just evaluates its argument at once, so the user lookup runs on the calling
        // thread and only the DAO query moves to io. With no cached user, the query runs for an
        // empty name.
        return Observable.just(userInfoProvider.getUserInfo()?.name ?: "")
            .subscribeOn(Schedulers.io())
            .map {
                systemMessageDao.selectByLoginName(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun clearSystemMessages() {
        // The name is passed as it is and may be null here, whereas loadSystemMessages substitutes
        // an empty string.
        systemMessageDao.deleteByLoginName(userInfoProvider.getUserInfo()?.name)
    }

    fun saveSystemMessage(messageInfo: IMSystemMessageListInfo?) {
        val message =
            systemMessageDao.selectByLoginNameAndGroup(
                userInfoProvider.getUserInfo()?.name,
                messageInfo?.groupId
            )
        // When there is no row for this user and group, the incoming object is inserted exactly as
        // received.
        if (null == message || message.isEmpty()) {
            systemMessageDao.insert(messageInfo)
        } else {
            // Only the first match is rewritten, and every field is copied over, nulls from
            // messageInfo included, before the update. Any further matching rows are left as they
            // were.
            message.first().apply {
                loginName = userInfoProvider.getUserInfo()?.name
                title = messageInfo?.title
                desc = messageInfo?.desc
                groupId = messageInfo?.groupId
                icon = messageInfo?.icon
                type = messageInfo?.type
                unread = messageInfo?.unread
                total = messageInfo?.total
                updateTime = messageInfo?.updateTime
                latestContent = messageInfo?.latestContent
            }.also {
                systemMessageDao.update(it)
            }
        }
    }

    fun countUnreadSystemMessages(groupId: String?): Int {
        // Passes the login name, the group id and the literal "0" to updateUnread, and returns its
        // Int result unchanged.
        return systemMessageDao.updateUnread(userInfoProvider.getUserInfo()?.name, groupId, "0")
    }
}
