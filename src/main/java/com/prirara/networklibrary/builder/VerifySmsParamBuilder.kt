/*
 * Holds the SMS code and id as properties stored directly in paramMap; assigning null keeps any
 * earlier value, and no session id is added.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class VerifySmsParamBuilder(context: Context) : BaseBuilder(context) {

    var smsCode: String?
        get() = paramMap["sms_code"]
        set(value) {
            value?.let { paramMap.put("sms_code", it) }
        }

    var smsId: String?
        get() = paramMap["sms_id"]
        set(value) {
            value?.let { paramMap.put("sms_id", it) }
        }

}
