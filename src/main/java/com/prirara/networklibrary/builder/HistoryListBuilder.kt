package com.prirara.networklibrary.builder

import android.content.Context

class HistoryListBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
        getParamMap()["type"] = "1"
        getParamMap()["count"] = 10.toString()
    }

    fun setStart(start: String?): HistoryListBuilder {
        start?.let { getParamMap()["start"] = it }
        return this
    }
}
