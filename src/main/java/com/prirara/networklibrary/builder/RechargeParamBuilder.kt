/*
 * Builds recharge parameters: the session id at construction, plus an amount that is added only
 * when non-null.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class RechargeParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    fun setAmount(amount: String?): RechargeParamBuilder {
        amount?.let { paramMap.put("amount", amount) }
        return this
    }
}
