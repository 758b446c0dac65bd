package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 启动页广告图片（服务端配置 AppServerConfigInfo 的一项）
 */
class ScreenListInfo : Serializable {
    var url: String? = null
}
