/*
 * Holds the reply to sending an SMS code.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 发送短信的回复信息
 */
class SendSmsInfo : Content(), Serializable {
    //是否已注册
    var registered: String? = null
    //短信索引id
    var sms_id: String? = null

    /**
     * True only for the exact string "1"; null or any other value means not registered.
     */
    fun isRegistered() = "1" == registered
}
