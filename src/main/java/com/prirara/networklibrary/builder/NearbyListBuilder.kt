/*
 * Builds nearby list parameters with the session id, a page size of 10 and a minimum distance that
 * defaults to "0", also when the setter gets null.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class NearbyListBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
        paramMap["mindistance"] = "0"
        paramMap["count"] = 10.toString()
    }

    fun setMinDistance(distance: String?): NearbyListBuilder {
        paramMap["mindistance"] = distance ?: "0"
        return this
    }
}
