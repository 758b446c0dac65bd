package com.prirara.ymlive.im

import com.prirara.networklibrary.response.ChatMessageInfo

/**
 * 收到 IM 私信时的回调（由 IMServiceManager 在主线程分发）
 */
interface IMMessageListener {
    fun onReceiveMessages(chatMessage: ChatMessageInfo?)
}
