package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 积分页面（服务端配置 AppServerConfigInfo 的一项）
 */
class ScoreInfo : Serializable {
    var url: String? = null
}
