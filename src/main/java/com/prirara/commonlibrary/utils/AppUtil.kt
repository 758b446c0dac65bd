/*
 * Opens this app's own store page through a market: URI built from its package name. If starting
 * that activity throws, for example when no installed app handles the scheme, it falls back to
 * opening a fixed web page in the system browser through openLinkBySystem.
 */
package com.prirara.commonlibrary.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 应用显示工具类
 *
 */
object AppUtil {

    /**
     * 用系统浏览打开网址
     */
    private fun openLinkBySystem(context: Context, url: String) {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * 应用商店开启应用
     */
    fun openApplicationMarket(context: Context) {
        try {
            var str = "market://details?id=%s"
            var intent = Intent(Intent.ACTION_VIEW)
            var packageName = context.applicationContext.packageName
            var url: String = String.format(str, packageName)
            intent.data = Uri.parse(url)
            context.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
            openLinkBySystem(context, "http://app.mi.com/detail/163525?ref=search")

        }
    }
}
