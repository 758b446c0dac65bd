package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 网页微信登录页面（服务端配置 AppServerConfigInfo 的一项）
 */
class WebChatInfo : Serializable {
    var url: String? = null
}
