package com.prirara.networklibrary.builder

import android.content.Context

class LoginBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["authtype"] = "phone"
    }

    fun setPhone(countryCode: String?, phoneNumber: String?): LoginBuilder {
        val mobile = String.format("%s_%s", countryCode, phoneNumber)
        getParamMap()["phone"] = mobile
        return this
    }

    fun setPassword(password: String?): LoginBuilder {
        password?.let { getParamMap()["password"] = it }
        return this
    }
}
