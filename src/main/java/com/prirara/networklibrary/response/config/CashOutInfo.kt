package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 提现页面（服务端配置 AppServerConfigInfo 的一项）
 */
class CashOutInfo : Serializable {
    var url: String? = null
}
