package com.prirara.networklibrary.builder

import android.content.Context

class NearbyListBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
        getParamMap()["mindistance"] = "0"
        getParamMap()["count"] = 10.toString()
    }

    fun setMinDistance(distance: String?): NearbyListBuilder {
        getParamMap()["mindistance"] = distance ?: "0"
        return this
    }
}
