package com.prirara.networklibrary.builder

import android.content.Context

class AndroidDeviceBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
        getParamMap()["devtype"] = "android"
    }
}
