package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 热搜词列表（v2/getkeywordrecommend）
 */
class HotSearchWordListInfo : Content(), Serializable {
    var keywords: ArrayList<String>? = null
}
