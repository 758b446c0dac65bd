/*
 * Builds guardian request parameters with the session id. The guardian id, target user and vid are
 * each added only when non-null, so omitted keys stay out of the map.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class GuardianBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setGuardianId(guardianId: String?): GuardianBuilder {
        guardianId?.let { paramMap["guardianid"] = it }
        return this
    }

    fun setToUser(toUser: String?): GuardianBuilder {
        toUser?.let { paramMap["to_user"] = it }
        return this
    }

    fun setVid(vid: String?): GuardianBuilder {
        vid?.let { paramMap["vid"] = it }
        return this
    }
}
