package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 支付宝授权签名（v2/alisign）
 */
class AliAuthInfo : Content(), Serializable {
    // 交给支付宝 SDK authV2 的授权字符串
    var sign: String? = null
}
