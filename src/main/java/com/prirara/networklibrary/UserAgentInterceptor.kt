/*
 * Adds User-Agent, Charset and app_device_type headers to every OkHttp request. The User-Agent is
 * built once per interceptor from the http.agent system property, a fixed version and the channel
 * from resolveChannel. That channel is kept in the shared static field across calls.
 */
package com.prirara.networklibrary

import android.content.Context
import channel.switcher.core.util.Switch
import com.prirara.commonlibrary.MagicLogger
import com.prirara.commonlibrary.utils.ChannelUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(context: Context) : Interceptor {
    private var userAgent: String = buildUserAgent(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a request that already sets these headers
        // carries both values.
        requestBuilder.addHeader("User-Agent", userAgent)
        requestBuilder.addHeader("Charset", "utf-8")
        requestBuilder.addHeader("app_device_type", "android")

        return chain.proceed(requestBuilder.build())
    }

    companion object {

        @JvmStatic
        var channel: String? = null

        fun resolveChannel(context: Context): String? {

            // The switch channel is read before Switch.refresh, so this call uses the value from
            // before the refresh.
            val channelFromSwitch = Switch.getSwitchChannel(context)

            try {
                Switch.refresh(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val channelFromChannelUtil = ChannelUtil.getChannel(context)

            /**
             * 静态值为空时，先取 channelFromSwitch
             */
            if (channel.isNullOrEmpty()) {
                channel = channelFromSwitch
            }
            /**
             * 再次时判断，静态值是否是 ChannelFromChannelUtil
             */

            if (channel == channelFromChannelUtil) {
                if (channel != channelFromSwitch) {
                    channel = channelFromSwitch
                }
            }
            /**
             * 再次判断，静态值是否为空
             */
            if (channel.isNullOrEmpty()) {
                channel = channelFromChannelUtil
            }

            // For example, stored null, switch "A" and util "B" gives "A". Stored "B" with the
            // same inputs is reset to "A". Stored "C" is kept. Stored null with an empty switch
            // channel falls through to "B".
            return channel
        }

        fun buildUserAgent(context: Context): String {

            // A null channel is formatted as the text "null".
            val userAgent = String.format(
                "%s; ymlive android v%s-%s",
                System.getProperty("http.agent"),
                "5.5.0.1015",
                resolveChannel(context)
            )
            MagicLogger.d("mUserAgent = $userAgent")

            return userAgent
        }

        @JvmStatic
        fun getUserAgent(context: Context): String {
            // Each call rebuilds the string, running resolveChannel and Switch.refresh again.
            return buildUserAgent(context)
        }
    }
}
