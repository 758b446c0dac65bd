/*
 * Builds a map holding only a session id supplied by the caller, not the stored one; null is sent
 * as an empty string.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class SessionParamBuilder(context: Context) : BaseBuilder(context) {
    fun setSessionId(sessionId: String?): SessionParamBuilder {
        paramMap.put("sessionid", sessionId ?: "")
        return this
    }
}
