package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 支付页面（服务端配置 AppServerConfigInfo 的一项）
 */
class PayInfo : Serializable {
    var url: String? = null
}
