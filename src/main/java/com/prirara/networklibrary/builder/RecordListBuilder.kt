/*
 * Builds record list parameters with the session id and a fixed type of 1. Start and count are
 * added only when non-null, and count has no default.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class RecordListBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
        paramMap["type"] = "1"
    }

    fun setStart(start: String?): RecordListBuilder {
        start?.let { paramMap["start"] = it }
        return this
    }

    fun setCount(count: String?): RecordListBuilder {
        count?.let { paramMap["count"] = it }
        return this
    }
}
