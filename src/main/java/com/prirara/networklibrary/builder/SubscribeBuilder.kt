/*
 * Builds subscribe parameters with the session id; the notice id is added only when non-null, and
 * the subscribe choice is sent as "1" or "0".
 */
package com.prirara.networklibrary.builder

import android.content.Context

class SubscribeBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setNoticeId(noticeId: String?): SubscribeBuilder {
        noticeId?.let { paramMap["noticeid"] = it }
        return this
    }

    fun setSubscribe(subscribe: Boolean): SubscribeBuilder {
        paramMap["subscribe"] = if (subscribe) "1" else "0"
        return this
    }
}
