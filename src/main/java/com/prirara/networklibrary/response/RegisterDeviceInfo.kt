/*
 * Holds a device registration reply along with its trace id.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 注册设备的回复信息
 */
class RegisterDeviceInfo : Content(), Serializable {
    //是否是新设备
    var isnew: String? = null
    var trace_id: String? = null

    /**
     * Only the exact string "1" counts as new; null or "0" gives false.
     */
    fun isNewDevice() = "1" == isnew
}
