/*
 * Builds settings parameters with the session id; only settings whose setter was called appear,
 * each as "1" or "0".
 */
package com.prirara.networklibrary.builder

import android.content.Context

class SettingsBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setFollow(follow: Boolean): SettingsBuilder {
        paramMap["follow"] = toFlag(follow)
        return this
    }

    fun setLive(live: Boolean): SettingsBuilder {
        paramMap["live"] = toFlag(live)
        return this
    }

    fun setDisturb(disturb: Boolean): SettingsBuilder {
        paramMap["disturb"] = toFlag(disturb)
        return this
    }

    /**
     * Shared by all three setters so every flag uses the same encoding.
     */
    private fun toFlag(flag: Boolean): String {
        return if (flag) "1" else "0"
    }
}
