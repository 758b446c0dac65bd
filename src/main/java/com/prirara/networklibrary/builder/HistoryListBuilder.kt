/*
 * Builds history list parameters with the session id, a fixed type of 1 and a page size of 10;
 * start is added only when given.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class HistoryListBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
        paramMap["type"] = "1"
        paramMap["count"] = 10.toString()
    }

    fun setStart(start: String?): HistoryListBuilder {
        start?.let { paramMap["start"] = it }
        return this
    }
}
