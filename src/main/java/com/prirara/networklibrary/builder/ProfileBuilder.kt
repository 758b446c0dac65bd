/*
 * Builds profile update parameters with the session id. Each setter writes its key only for a
 * non-null argument, so unchanged fields can be left out.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class ProfileBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setNickname(nickname: String?): ProfileBuilder {
        nickname?.let {
            paramMap["nickname"] = it
        }
        return this
    }

    fun setGender(gender: String?): ProfileBuilder {
        gender?.let {
            paramMap["gender"] = it
        }
        return this
    }

    fun setTags(tags: ArrayList<String>?): ProfileBuilder {
        val result = StringBuilder()
        tags?.let {
            for ((index, value) in it.withIndex()) {
                result.append(value)
                // Joins tags with commas, e.g. ["music","art"] gives "music,art".
                if (index != it.size - 1) {
                    result.append(",")
                }
            }
        }
        tags?.let {
            // A null or empty tag list leaves taglist unset instead of sending an empty string.
            if (it.isNotEmpty()) {
                paramMap["taglist"] = result.toString()
            }
        }
        return this
    }

    fun setBirthday(birthday: String?): ProfileBuilder {
        birthday?.let {
            paramMap["birthday"] = it
        }
        return this
    }

    fun setSignature(signature: String?): ProfileBuilder {
        signature?.let {
            paramMap["signature"] = it
        }
        return this
    }

    fun setLocation(location: String?): ProfileBuilder {
        location?.let {
            // Overwrites the empty location placed by BaseBuilder; without this call the empty
            // value stays.
            paramMap["location"] = it
        }
        return this
    }
}
