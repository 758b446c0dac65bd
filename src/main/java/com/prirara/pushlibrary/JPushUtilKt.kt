/*
 * Starts JPush with a debug flag and returns the registration ID prefixed with "j_", plus the
 * fixed key name "JPushID".
 */
package com.prirara.pushlibrary

import android.content.Context

import cn.jpush.android.api.JPushInterface

fun initPush(context: Context, debugMode: Boolean) {
    JPushInterface.setDebugMode(debugMode)
    JPushInterface.init(context)
}

fun getPushId(context: Context): String {
    return String.format("j_%s", JPushInterface.getRegistrationID(context))
}

fun getPushIdKey(): String {
    return "JPushID"
}
