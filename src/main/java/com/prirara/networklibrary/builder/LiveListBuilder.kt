package com.prirara.networklibrary.builder

import android.content.Context

class LiveListBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
        getParamMap()["live"] = "1"
        getParamMap()["mindistance"] = "0"
        getParamMap()["count"] = 10.toString()
    }

    fun setMinDistance(distance: String?): LiveListBuilder {
        getParamMap()["mindistance"] = distance ?: "0"
        return this
    }
}
