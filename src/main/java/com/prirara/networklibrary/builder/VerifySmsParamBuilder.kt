package com.prirara.networklibrary.builder

import android.content.Context

class VerifySmsParamBuilder(context: Context) : BaseBuilder(context) {

    fun setSmsCode(smsCode: String?): VerifySmsParamBuilder {
        smsCode?.let { paramMap.put("sms_code", smsCode) }
        return this
    }

    fun setSmsId(smsId: String?): VerifySmsParamBuilder {
        smsId?.let { paramMap.put("sms_id", smsId) }
        return this
    }

}
