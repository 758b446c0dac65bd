package com.prirara.pushlibrary

import android.content.Context

import cn.jpush.android.api.JPushInterface

object JPushUtil {

    @JvmStatic
    fun initPush(context: Context, debugMode: Boolean) {
        JPushInterface.setDebugMode(debugMode)
        JPushInterface.init(context)
    }

    @JvmStatic
    fun getPushId(context: Context): String {
        return String.format("j_%s", JPushInterface.getRegistrationID(context))
    }

    @JvmStatic
    fun getPushIdKey(): String {
        return "JPushID"
    }
}
