package com.prirara.networklibrary.builder

import android.content.Context
import com.prirara.commonlibrary.utils.LocationUtil
import com.prirara.networklibrary.UserAgentInterceptor
import com.prirara.networklibrary.cache.LoginCache

open class BaseBuilder(context: Context) {

    private val params = HashMap<String, String>()

    private val session: LoginCache = LoginCache(context)

    init {
        params["cid"] = UserAgentInterceptor.ClientIdUtil.getUserAgent(context) ?: ""
        params["location"] = ""
        getSession().traceId()?.let { params["trace_id"] = it }

        params["gps_longitude"] = getLongitude(context)
        params["gps_latitude"] = getLatitude(context)
    }

    fun getParams(): HashMap<String, String> {
        return params
    }

    protected fun getSession(): LoginCache {
        return session
    }

    protected  fun getParamMap(): HashMap<String, String> {
        return params
    }


    private fun getLatitude(context: Context): String {
        val location = LocationUtil.getLocation(context)
        return location?.latitude?.toString() ?: "0"
    }

    private fun getLongitude(context: Context): String {
        val location = LocationUtil.getLocation(context)
        return location?.longitude?.toString() ?: "0"
    }
}
