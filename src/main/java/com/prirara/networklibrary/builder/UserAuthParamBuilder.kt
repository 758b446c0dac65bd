package com.prirara.networklibrary.builder

import android.content.Context

class UserAuthParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    fun setAccessToken(accessToken: String?): UserAuthParamBuilder {
        accessToken?.let { paramMap.put("access_token", it) }
        return this
    }

    fun setExpiresIn(expiresIn: String?): UserAuthParamBuilder {
        expiresIn?.let { paramMap.put("expires_in", it) }
        return this
    }

    fun setPassword(password: String?): UserAuthParamBuilder {
        password?.let { paramMap.put("password", it) }
        return this
    }

    fun getType(): String? {
        return paramMap["type"] as String?
    }

    fun setToken(token: String?): UserAuthParamBuilder {
        token?.let { paramMap.put("token", it) }
        return this
    }

    fun setType(type: String?): UserAuthParamBuilder {
        type?.let { paramMap.put("type", it) }
        return this
    }

    fun setRefreshToken(refresh_token: String?): UserAuthParamBuilder {
        refresh_token?.let { paramMap.put("refresh_token", it) }
        return this
    }
}
