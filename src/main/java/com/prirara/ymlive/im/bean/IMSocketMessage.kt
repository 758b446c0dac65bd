/*
 * Holds one decoded socket frame: module picks private letter or solo, and each is-method checks
 * whether its matching field came in the JSON.
 */
package com.prirara.ymlive.im.bean

import com.prirara.networklibrary.response.ChatMessageInfo
import java.io.Serializable

class IMSocketMessage : Serializable {

    var user_call: IMPrivateLiveUserInfo? = null//观看端发起, 【主播】收到
    var anchor_accept: IMPrivateLiveUserInfo? = null//主播同意 , 【观看端】收到
    var anchor_refuse: IMPrivateLiveUserInfo? = null//主播拒绝 , 【观看端】收到
    var user_run_out: IMPrivateLiveUserInfo? = null//观看端余额不足, 【观看端】收到
    var push_stop: IMPrivateLiveUserInfo? = null //强行中断 , 【双方】都受到
    var cancel_status: String? = null  //cancel表示取消
    var module: String? = null//solo or privateletter

    /** 单聊消息*/
    var pl_message: ChatMessageInfo? = null

    fun isOnUserCall(): Boolean = user_call != null

    fun isOnPrivateMessage(): Boolean = pl_message != null

    fun isOnAnchorAccept(): Boolean = anchor_accept != null

    fun isOnAnchorReject(): Boolean = anchor_refuse != null

    fun isOnUserBalanceNotEnough(): Boolean = user_run_out != null

    fun isOnShootdown(): Boolean = push_stop != null

    /**
     * Only the exact string "cancel" counts; null or any other value gives false, and the
     * comparison cannot throw on null.
     */
    fun isOnCancel(): Boolean = "cancel" == cancel_status

}
