package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 直播背景图片（服务端配置 AppServerConfigInfo 的一项）
 */
class BgPicListInfo : Serializable {
    var url: String? = null
}
