/*
 * Builds the login request for one of four auth types. Construction records the auth type, a fixed
 * app_id, and the stored push id under both push_id and channel_id; chained setters add the rest.
 * Most setters send an empty string for null instead of leaving the key out, and setPushId also
 * writes its value back into the session.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class LoginParamBuilder(context: Context, authType: AuthType) : BaseBuilder(context) {
    enum class AuthType(val type: String) {
        PHONE("phone"), QQ("qq"), WEIXIN("weixin"), SINA("sina")
    }

    init {
        paramMap.put("authtype", authType.type)
        paramMap.put("app_id", "JPushID")
        paramMap.put("push_id", session.getPushId() ?: "")
        paramMap.put("channel_id", session.getPushId() ?: "")
    }

    /**
     * Token and phone both get the same joined string; for example, region "86" and token "123"
     * give "86_123". A null part is formatted as the text null.
     */
    fun setTokenAndPhone(region: String?, token: String?): LoginParamBuilder {
        paramMap.put("token", String.format("%s_%s", region, token))
        paramMap.put("phone", String.format("%s_%s", region, token))
        return this
    }

    fun setExpiresIn(expiresIn: String?): LoginParamBuilder {
        paramMap.put("expires_in", expiresIn ?: "")
        return this
    }

    fun setGender(gender: String?): LoginParamBuilder {
        // Only "女" or "0" map to female; any other value, including null, maps to male.
        paramMap.put("gender", if (gender == "女" || gender == "0") "female" else "male")
        return this
    }

    fun setPushId(pushId: String?): LoginParamBuilder {
        // Stores the id in the session first, so a builder constructed later reads it from
        // getPushId. It then overwrites both keys that were filled at construction.
        session.setPushId(pushId)
        paramMap.put("push_id", pushId ?: "")
        paramMap.put("channel_id", pushId ?: "")
        return this
    }

    fun setLocation(location: String?): LoginParamBuilder {
        paramMap.put("location", location ?: "")
        return this
    }

    fun setLogoUrl(logoUrl: String?): LoginParamBuilder {
        paramMap.put("logourl", logoUrl ?: "")
        return this
    }

    fun setNickname(nickname: String?): LoginParamBuilder {
        // Full-width spaces become regular spaces before trimming
        paramMap.put("nickname", nickname?.replace('\u3000', ' ')?.trim() ?: "")
        return this
    }

    fun setToken(token: String?): LoginParamBuilder {
        paramMap.put("token", token ?: "")
        return this
    }

    fun setPassword(password: String?): LoginParamBuilder {
        paramMap.put("password", password ?: "")
        return this
    }

    fun setRefreshToken(refreshToken: String?): LoginParamBuilder {
        paramMap.put("refresh_token", refreshToken ?: "")
        return this
    }

    fun setUnionId(unionId: String?): LoginParamBuilder {
        paramMap.put("unionid", unionId ?: "")
        return this
    }

    /**
     * Compares against the authtype fixed at construction, since no setter changes that key.
     */
    fun isPhoneAuth(): Boolean {
        return paramMap["authtype"] == AuthType.PHONE.type
    }

    fun setAccessToken(accessToken: String?): LoginParamBuilder {
        paramMap.put("access_token", accessToken ?: "")
        return this
    }

    fun setPhoneAuthType(): LoginParamBuilder {
        // Adds a fixed flag of "1"; nothing here removes it once set.
        paramMap.put("phone_authtype", "1")
        return this
    }
}
