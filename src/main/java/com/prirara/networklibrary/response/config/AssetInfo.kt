package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 资产页面（服务端配置 AppServerConfigInfo 的一项）
 */
class AssetInfo : Serializable {
    var url: String? = null
}
