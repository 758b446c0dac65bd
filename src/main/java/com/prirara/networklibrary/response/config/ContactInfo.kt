package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 联系我们页面（服务端配置 AppServerConfigInfo 的一项）
 */
class ContactInfo : Serializable {
    var url: String? = null
}
