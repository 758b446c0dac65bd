/*
 * Builds live list parameters with the session id, live flag 1 and a page size of 10.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class LiveListBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
        paramMap["live"] = "1"
        paramMap["mindistance"] = "0"
        paramMap["count"] = 10.toString()
    }

    fun setMinDistance(distance: String?): LiveListBuilder {
        // A null distance resets mindistance to the default "0" set in init.
        paramMap["mindistance"] = distance ?: "0"
        return this
    }
}
