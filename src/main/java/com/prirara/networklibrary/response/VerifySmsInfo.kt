/*
 * Holds two string flags from an SMS check; each helper returns true only when its flag is exactly
 * "1".
 */
package com.prirara.networklibrary.response

import java.io.Serializable

class VerifySmsInfo : Content(), Serializable {
    var registered: String? = null  // 是否已注册
    var conflicted: String? = null  // 是否冲突

    fun isConflicted(): Boolean {
        return "1" == conflicted
    }

    fun isRegistered(): Boolean {
        return "1" == registered
    }
}
