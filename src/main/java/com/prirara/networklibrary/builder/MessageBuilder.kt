/*
 * Builds message request parameters with the session id. The target IM user and message id are
 * added only when non-null, so an omitted one is absent rather than empty.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class MessageBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setToImUser(toImUser: String?): MessageBuilder {
        toImUser?.let { paramMap["toImuser"] = it }
        return this
    }

    fun setToMessageId(toMessageId: String?): MessageBuilder {
        toMessageId?.let { paramMap["toMessageId"] = it }
        return this
    }
}
