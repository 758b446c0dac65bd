/*
 * Builds phone login parameters without a session id.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class LoginBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["authtype"] = "phone"
    }

    fun setPhone(countryCode: String?, phoneNumber: String?): LoginBuilder {
        // Joins the code and number with an underscore, e.g. "44" and "123" give "44_123"; a null
        // part is formatted as "null".
        val mobile = String.format("%s_%s", countryCode, phoneNumber)
        paramMap["phone"] = mobile
        return this
    }

    fun setPassword(password: String?): LoginBuilder {
        password?.let { paramMap["password"] = it }
        return this
    }
}
