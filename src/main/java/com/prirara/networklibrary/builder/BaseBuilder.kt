/*
 * Holds the shared request parameter map that every builder subclass fills. Its init runs before
 * any subclass init, so subclasses can overwrite these common keys.
 */
package com.prirara.networklibrary.builder

import android.content.Context
import com.prirara.commonlibrary.utils.LocationUtil
import com.prirara.networklibrary.UserAgentInterceptor
import com.prirara.networklibrary.cache.LoginCache

open class BaseBuilder(context: Context) {

    val params = HashMap<String, String>()

    /**
     * Same map as params, exposed to subclasses under another name.
     */
    protected val paramMap: HashMap<String, String>
        get() = params

    protected val session: LoginCache = LoginCache(context)

    init {
        params["cid"] = UserAgentInterceptor.getUserAgent(context)
        params["location"] = ""
        // trace_id is added only when the login cache holds one.
        session.traceId?.let { params["trace_id"] = it }

        params["gps_longitude"] = getLongitude(context)
        params["gps_latitude"] = getLatitude(context)
    }


    /**
     * Each coordinate getter queries LocationUtil separately; when no location is available it
     * yields "0".
     */
    private fun getLatitude(context: Context): String {
        val location = LocationUtil.getLocation(context)
        return location?.latitude?.toString() ?: "0"
    }

    private fun getLongitude(context: Context): String {
        val location = LocationUtil.getLocation(context)
        return location?.longitude?.toString() ?: "0"
    }
}
