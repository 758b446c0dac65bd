package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 功能开关（服务端配置 AppServerConfigInfo 的一项）
 */
class SwitchListInfo : Serializable {
    var live_beauty_enable = 0

    //主播中途退出，权益保留时间
    var save_duration: Long = 0
}
