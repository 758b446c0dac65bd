package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 用户等级页面（服务端配置 AppServerConfigInfo 的一项）
 */
class UserLevelInfo : Serializable {
    var url: String? = null
}
