/*
 * Decodes raw socket JSON with a shared Gson into IMSocketMessage, and either takes out its
 * private-letter payload or maps its module string to a JsonType. Malformed JSON is printed and
 * treated as no message.
 */
package com.prirara.ymlive.im

import com.google.gson.Gson
import com.prirara.networklibrary.response.ChatMessageInfo
import com.prirara.ymlive.im.bean.IMSocketMessage

object IMMessageParser {

    private val gson = Gson()

    fun parseChatMessage(json: String?): ChatMessageInfo? {
        val socketMessage = try {
            gson.fromJson(json, IMSocketMessage::class.java)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
        return socketMessage?.pl_message
    }


    /**
     * A parse failure or a module value with no match both give UNKNOWN; for example, module
     * "solo" yields PRIVATE_LIVE.
     */
    fun parseJsonType(json: String?): JsonType {
        val socketMessage = try {
            gson.fromJson(json, IMSocketMessage::class.java)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
        return when (socketMessage?.module) {
            JsonType.PRIVATE_LETTER.type -> JsonType.PRIVATE_LETTER
            JsonType.PRIVATE_LIVE.type -> JsonType.PRIVATE_LIVE
            else -> JsonType.UNKNOWN
        }
    }


    enum class JsonType(val type: String) {
        UNKNOWN(""),
        PRIVATE_LETTER("privateletter"),
        PRIVATE_LIVE("solo")
    }
}
