/*
 * Reads the distribution channel string from the application's manifest meta-data. getChannel
 * looks up one fixed key through getAppMetaData and turns a null result into an empty string, so
 * callers never receive null.
 */
package com.prirara.commonlibrary.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 获取渠道号
 *
 */
object ChannelUtil {

    private const val KEY_CHANNEL = "UMENG_CHANNEL"

    @Synchronized
    fun getChannel(context: Context): String {
        var channel = getAppMetaData(context, KEY_CHANNEL)

        if (channel == null) {
            channel = ""
        }
        return channel
    }

    /**
     * 获取 application 中指定的 meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    private fun getAppMetaData(ctx: Context, key: String): String? {
        if (key.isEmpty()) {
            return null
        }
        var resultData: String? = null
        try {
            var packageManager = ctx.packageManager
            if (packageManager != null) {
                var applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    var metaData = applicationInfo.metaData
                    if (metaData != null) {

                        // Bundle.getString returns null when the key is absent or holds a
                        // non-String value, and that null is passed back as the result.
                        resultData = metaData.getString(key)
                    }
                }

            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return resultData
    }
}
