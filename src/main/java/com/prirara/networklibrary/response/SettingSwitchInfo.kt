/*
 * Holds three on/off settings sent as strings, and each getter treats only "1" as on.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 获取提示音开关和消息免打扰设置状态返回数据
 */
class SettingSwitchInfo : Content(), Serializable {
    var disturb: String? = null
    var follow: String? = null
    var live: String? = null

    fun isDoNotDisturb() = "1" == disturb

    fun isReceiveFollowMessages() = "1" == follow

    fun isReceiveLiveMessages() = "1" == live
}
