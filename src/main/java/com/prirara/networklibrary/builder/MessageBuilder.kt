package com.prirara.networklibrary.builder

import android.content.Context

class MessageBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setToImUser(toImUser: String?): MessageBuilder {
        toImUser?.let { getParamMap()["toImuser"] = it }
        return this
    }

    fun setToMessageId(toMessageId: String?): MessageBuilder {
        toMessageId?.let { getParamMap()["toMessageId"] = it }
        return this
    }
}
