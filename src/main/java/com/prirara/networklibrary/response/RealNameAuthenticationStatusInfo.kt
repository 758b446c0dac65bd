/*
 * Reports whether the user has passed real-name verification.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 获取实名制认证状态的回复信息
 */
class RealNameAuthenticationStatusInfo : Content(), Serializable {
    //是否实名认证
    var is_cert: Boolean? = false

    /**
     * A null is_cert counts as not verified, the same as false.
     */
    fun isRealNameAuthentication(): Boolean {
        return is_cert == true
    }

}
