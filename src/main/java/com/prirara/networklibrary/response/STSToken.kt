package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 获取阿里云直播或点播云STS Token的返回信息
 */
class STSToken : Content(), Serializable {
    //AccessKey Id
    var AccessKeyId: String? = null
    //AccessKey Secret
    var AccessKeySecret: String? = null
    //Token过期时间
    var Expiration: String? = null
    //Token信息
    var SecurityToken: String? = null
    //返回码，标识合法性
    var StatusCode: String? = null

    /**
     * Succeeds only when StatusCode is exactly "200"; null or any other code fails.
     */
    val isSuccess: Boolean
        get() = "200" == StatusCode
}
