/*
 * Builds a URL by appending query parameters to a starting string. Each call returns the same
 * instance, so calls can be chained before getUrl reads the result.
 */
package com.prirara.commonlibrary.utils

import android.net.Uri

/**
 * @Description :URL
 */
class URIUtil(private var url: String) {

    private val mStringBuilder: StringBuilder = StringBuilder(url)

    /**
     * Reparses the text built so far, so a parameter added by an earlier call also counts.
     */
    private fun hasParameter(): Boolean {
        var uri = Uri.parse(mStringBuilder.toString())
        if (uri != null) {
            var queryParameterNames = uri.queryParameterNames
            if (queryParameterNames != null && queryParameterNames.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * The first parameter gets "?" and later ones "&": "a.com" then ("x","1") then ("y","2") gives
     * "a.com?x=1&y=2". Only the value is encoded; the name is appended as given.
     */
    fun addParameter(name: String, value: String?): URIUtil {
        if (hasParameter()) {
            mStringBuilder.append("&")
        } else {
            mStringBuilder.append("?")
        }
        mStringBuilder.append(name).append("=").append(Uri.encode(value))
        return this
    }

    fun getUrl(): String {
        return mStringBuilder.toString()
    }


}
