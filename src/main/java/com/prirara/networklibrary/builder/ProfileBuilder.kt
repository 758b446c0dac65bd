package com.prirara.networklibrary.builder

import android.content.Context

class ProfileBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setNickname(nickname: String?): ProfileBuilder {
        nickname?.let {
            getParamMap()["nickname"] = it
        }
        return this
    }

    fun setGender(gender: String?): ProfileBuilder {
        gender?.let {
            getParamMap()["gender"] = it
        }
        return this
    }

    fun setTags(tags: ArrayList<String>?): ProfileBuilder {
        val result = StringBuilder()
        tags?.let {
            for ((index, value) in it.withIndex()) {
                result.append(value)
                if (index != it.size - 1) {
                    result.append(",")
                }
            }
        }
        tags?.let {
            if (it.isNotEmpty()) {
                getParamMap()["taglist"] = result.toString()
            }
        }
        return this
    }

    fun setBirthday(birthday: String?): ProfileBuilder {
        birthday?.let {
            getParamMap()["birthday"] = it
        }
        return this
    }

    fun setLocation(location: String?): ProfileBuilder {
        location?.let {
            getParamMap()["location"] = it
        }
        return this
    }
}
