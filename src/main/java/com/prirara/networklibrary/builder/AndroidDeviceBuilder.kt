/*
 * Adds the session id and a fixed Android device type to the shared base parameters.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class AndroidDeviceBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
        paramMap["devtype"] = "android"
    }
}
