package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 邀请好友页面（服务端配置 AppServerConfigInfo 的一项）
 */
class InviteInfo : Serializable {
    var url: String? = null
}
