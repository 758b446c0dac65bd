package com.prirara.networklibrary.builder

import android.content.Context

class ActionBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setVid(vid: String?): ActionBuilder {
        getParamMap()["vid"] = vid ?: ""
        return this
    }

    fun setAction(action: String?): ActionBuilder {
        getParamMap()["action"] = action ?: ""
        return this
    }
}
