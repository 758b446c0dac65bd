/*
 * Builds request parameters for an action on a vid, adding the session id; a null vid or action is
 * sent as an empty string.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class ActionBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setVid(vid: String?): ActionBuilder {
        paramMap["vid"] = vid ?: ""
        return this
    }

    fun setAction(action: String?): ActionBuilder {
        paramMap["action"] = action ?: ""
        return this
    }
}
