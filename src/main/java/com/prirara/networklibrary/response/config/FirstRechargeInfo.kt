package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 首充活动页面（服务端配置 AppServerConfigInfo 的一项）
 */
class FirstRechargeInfo : Serializable {
    var url: String? = null
}
