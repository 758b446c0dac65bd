/*
 * Builds signed phone login parameters. A random id and the app key are set at construction, and
 * setPhoneAndSign adds the phone and an MD5 sign over them.
 */
package com.prirara.networklibrary.builder

import android.content.Context
import com.prirara.commonlibrary.utils.DeviceUtil
import com.prirara.networklibrary.Md5Util2

class SignedLoginBuilder(context: Context) : BaseBuilder(context) {

    /**
     * Declared before init so both are assigned when the init block reads them.
     */
    private val randomId = DeviceUtil.getRandomId()
    private val appKey = "YOUR_APP_KEY"

    init {
        paramMap["random"] = randomId
        paramMap["appkey"] = appKey
    }

    fun setPhoneAndSign(countryCode: String?, phoneNumber: String?): SignedLoginBuilder {
        val mobile = String.format("%s_%s", countryCode, phoneNumber)
        paramMap["phone"] = mobile
        // The sign input concatenates the app key, the secret constant, the same random id sent as
        // "random", then the country code, "_" and the number.
        val sign = Md5Util2.md5(
                appKey + "YOUR_APP_SECRET" + randomId + countryCode + "_" + phoneNumber)
        paramMap["sign"] = sign
        return this
    }

    /**
     * Backed by the map; assigning null keeps any existing type.
     */
    var type: String?
        get() = paramMap["type"]
        set(value) {
            value?.let { paramMap.put("type", it) }
        }
}
