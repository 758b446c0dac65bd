package com.prirara.networklibrary.builder

import android.content.Context

class SubscribeBuilder(context: Context) : BaseBuilder(context) {
    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setNoticeId(noticeId: String?): SubscribeBuilder {
        noticeId?.let { getParamMap()["noticeid"] = it }
        return this
    }

    fun setSubscribe(subscribe: Boolean): SubscribeBuilder {
        getParamMap()["subscribe"] = if (subscribe) "1" else "0"
        return this
    }
}
