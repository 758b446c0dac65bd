/*
 * Exposes auth fields as properties backed directly by paramMap, alongside the session id set at
 * construction. Reading a property returns whatever the map currently holds under that key.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class UserAuthParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    var accessToken: String?
        get() = paramMap["access_token"]
        set(value) {
            // Assigning null does not clear the key; the earlier value is kept, and the getter
            // still returns it.
            value?.let { paramMap.put("access_token", it) }
        }

    var expiresIn: String?
        get() = paramMap["expires_in"]
        set(value) {
            value?.let { paramMap.put("expires_in", it) }
        }

    var password: String?
        get() = paramMap["password"]
        set(value) {
            value?.let { paramMap.put("password", it) }
        }

    var token: String?
        get() = paramMap["token"]
        set(value) {
            value?.let { paramMap.put("token", it) }
        }

    var type: String?
        get() = paramMap["type"]
        set(value) {
            value?.let { paramMap.put("type", it) }
        }

    var refreshToken: String?
        get() = paramMap["refresh_token"]
        set(value) {
            value?.let { paramMap.put("refresh_token", it) }
        }
}
