/*
 * Builds phone registration parameters with authtype fixed to phone and no session id. Optional
 * fields are skipped when null, while gender falls back to a default.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class RegisterByPhoneParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("authtype", "phone")
    }

    fun setGender(gender: Gender?): RegisterByPhoneParamBuilder {
        // A null gender defaults to WOMAN, which sends "female".
        paramMap.put("gender", gender?.sex ?: Gender.WOMAN.sex)
        return this
    }

    fun setInviteCode(inviteCode: String?): RegisterByPhoneParamBuilder {
        inviteCode?.let {
            paramMap.put("invite_code", it)
        }
        return this
    }

    fun setNickname(nickname: String?): RegisterByPhoneParamBuilder {
        nickname?.let {
            paramMap.put("nickname", it)
        }
        return this
    }

    fun setPassword(password: String?): RegisterByPhoneParamBuilder {
        password?.let {
            paramMap.put("password", it)
        }
        return this
    }

    fun setPhoneNumber(phoneNumber: String): RegisterByPhoneParamBuilder {
        // The same number is sent twice, as token and as phone.
        paramMap.put("token", phoneNumber)
        paramMap.put("phone", phoneNumber)
        return this
    }

    /**
     * Like setPhoneNumber, this takes a non-null value and always writes the key.
     */
    fun setBirthday(birthday: String): RegisterByPhoneParamBuilder {
        paramMap.put("birthday", birthday)
        return this
    }

    enum class Gender(val sex: String) {
        MAN("male"), WOMAN("female")
    }
}
