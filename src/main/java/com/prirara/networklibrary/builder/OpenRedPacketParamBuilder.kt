/*
 * Builds parameters for a red packet request: the session id, whether to only check or also open
 * the packet, and the packet code.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class OpenRedPacketParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    fun setAction(action: OpenRedPacketAction): OpenRedPacketParamBuilder {
        // CHECK sends "0" and OPEN sends "1"; the when covers both enum values, so it needs no
        // else.
        paramMap.put("open", when (action) {
            OpenRedPacketAction.CHECK -> "0"
            OpenRedPacketAction.OPEN -> "1"
        })
        return this
    }

    fun setCode(code: String?): OpenRedPacketParamBuilder {
        code?.let {
            paramMap.put("code", code)
        }
        return this
    }

    enum class OpenRedPacketAction {
        CHECK, OPEN
    }
}
