package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 直播水印图片（服务端配置 AppServerConfigInfo 的一项）
 */
class WatermarkInfo : Serializable {
    var url: String? = null
}
