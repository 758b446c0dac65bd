package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 免费用户说明页面（服务端配置 AppServerConfigInfo 的一项）
 */
class FreeUserInfo : Serializable {
    var url: String? = null
}
