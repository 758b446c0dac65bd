package com.prirara.networklibrary.builder

import android.content.Context

class GuardianBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setGuardianId(guardianId: String?): GuardianBuilder {
        guardianId?.let { getParamMap()["guardianid"] = it }
        return this
    }

    fun setToUser(toUser: String?): GuardianBuilder {
        toUser?.let { getParamMap()["to_user"] = it }
        return this
    }

    fun setVid(vid: String?): GuardianBuilder {
        vid?.let { getParamMap()["vid"] = it }
        return this
    }
}
