package com.prirara.networklibrary.builder

import android.content.Context

class SettingsBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setFollow(follow: Boolean): SettingsBuilder {
        getParamMap()["follow"] = toFlag(follow)
        return this
    }

    fun setLive(live: Boolean): SettingsBuilder {
        getParamMap()["live"] = toFlag(live)
        return this
    }

    fun setDisturb(disturb: Boolean): SettingsBuilder {
        getParamMap()["disturb"] = toFlag(disturb)
        return this
    }

    private fun toFlag(flag: Boolean): String {
        return if (flag) "1" else "0"
    }
}
