/*
 * Carries the payment parameters of a created order as nullable strings, which Gson fills by
 * matching JSON keys to property names.
 */
package com.prirara.networklibrary.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateOrderInfo : Content(), Serializable {
    var appid: String? = null
    var mch_id: String? = null
    var prepayid: String? = null
    var partnerid: String? = null
    /**
     * The JSON key package is a Kotlin keyword, so it maps to packageX; when the key is absent the
     * value stays empty rather than null.
     */
    @SerializedName("package")
    var packageX: String = ""
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null

    var trade_type: String? = null
    var result_code: String? = null
    var return_code: String? = null
    var return_msg: String? = null
    var code_url: String? = null
    var mweb_url: String? = null

    var orderid: String? = null
    var order: String? = null
}
