package com.prirara.uilibrary.unread

import android.content.Context

/**
 * Remembers whether the red point on the "mine" tab is shown (unread messages).
 */
object UnreadMessageUtils {

    private const val PREFS = "unread_message"
    private const val KEY_MINE_RED_POINT = "mine_red_point"

    @JvmStatic
    fun setMineRedPoint(context: Context, show: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_MINE_RED_POINT, show).apply()
    }

    @JvmStatic
    fun isMineRedPoint(context: Context): Boolean {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_MINE_RED_POINT, false)
    }
}
