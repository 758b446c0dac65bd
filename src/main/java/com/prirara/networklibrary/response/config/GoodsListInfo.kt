package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 礼物（服务端配置 AppServerConfigInfo 的一项）; the app keeps it as its GoodsEntity (same fields)
 */
class GoodsListInfo : Serializable {
    var id: Long = 0
    var did = 0
    var name: String? = null
    var pic: String? = null
    var ani: String? = null
    var anitype = 0
    var cost = 0
    var costtype = 0
    var type = 0
    var level = 0
    var evolve_num = 0
    var evolve_ani: String? = null
    var evolve_anitype = 0
    var noble_level = 0
    var guardian_level = 0
    var guardian_type = 0
}
