package com.prirara.networklibrary.builder

import android.content.Context
import com.prirara.commonlibrary.utils.DeviceUtil
import com.prirara.networklibrary.YZBUtil

class SignedLoginBuilder(context: Context) : BaseBuilder(context) {

    private val randomId = DeviceUtil.getRandomId()
    private val appKey = "YOUR_APP_KEY"

    init {
        getParamMap()["random"] = randomId
        getParamMap()["appkey"] = appKey
    }

    fun setPhoneAndSign(countryCode: String?, phoneNumber: String?): SignedLoginBuilder {
        val mobile = String.format("%s_%s", countryCode, phoneNumber)
        getParamMap()["phone"] = mobile
        val sign = YZBUtil.getMD5(
                appKey + "YOUR_APP_SECRET" + randomId + countryCode + "_" + phoneNumber)
        getParamMap()["sign"] = sign
        return this
    }

    fun setType(type: String?): SignedLoginBuilder {
        type?.let { getParamMap()["type"] = it }
        return this
    }
}
