package com.prirara.networklibrary.builder

import android.content.Context

class RecordListBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
        getParamMap()["type"] = "1"
    }

    fun setStart(start: String?): RecordListBuilder {
        start?.let { getParamMap()["start"] = it }
        return this
    }

    fun setCount(count: String?): RecordListBuilder {
        count?.let { getParamMap()["count"] = it }
        return this
    }
}
