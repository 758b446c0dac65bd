package com.prirara.ymlive.im.bean

import java.io.Serializable

/**
 * 一对一私密直播（solo）信令里的用户信息：
 * 发起/同意/拒绝/余额不足/中断时服务端推送的对方用户与提示
 */
class IMPrivateLiveUserInfo : Serializable {
    var user: String? = null
    var user_logo: String? = null
    var content: String? = null
    var expire_time: Int = 0
}
