/*
 * Builds the parameters for sending a message. Each message defaults to a personal message
 * carrying the session id and a fixed appSourceId. The content setters also set
 * messageContentType: text for a plain string, or red packet for a Gson-serialized SendRedPacket.
 * setSignature signs the map as it stands at that moment, so keys added after it are not part of
 * the computed signature.
 */
package com.prirara.networklibrary.builder

import android.content.Context
import com.google.gson.Gson
import com.prirara.networklibrary.ssl.SignatureUtil2
import java.io.Serializable

class SendMessageParamBuilder(context: Context) : BaseBuilder(context) {
    private val gson = Gson()

    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
        paramMap.put("appSourceId", "3")
        // The type setter is private, so every instance sends PERSONAL, which is "2".
        setMessageType(MessageType.PERSONAL)
    }

    fun setReceiver(receiver: String?): SendMessageParamBuilder {
        receiver?.let { paramMap.put("receiver", it) }
        return this
    }

    fun setSender(sender: String?): SendMessageParamBuilder {
        sender?.let { paramMap.put("sender", it) }
        return this
    }

    fun setMessageContent(content: String?): SendMessageParamBuilder {
        setMessageContentType(MessageContentType.TEXT)
        // Whichever content setter runs last wins, replacing both messageContent and its content
        // type.
        paramMap.put("messageContent", content ?: "")
        return this
    }

    private fun setMessageType(messageType: MessageType?): SendMessageParamBuilder {
        messageType?.let { paramMap.put("messageType", it.type) }
        return this
    }

    private fun setMessageContentType(
            messageContentType: MessageContentType?): SendMessageParamBuilder {
        messageContentType?.let { paramMap.put("messageContentType", it.type) }
        return this
    }

    fun setRedPacket(sendRedPacket: SendRedPacket): SendMessageParamBuilder {
        setMessageContentType(MessageContentType.RED_PACKET)
        // Gson writes every field of the packet, including its fixed type of 1, as JSON text into
        // messageContent.
        paramMap.put("messageContent", gson.toJson(sendRedPacket))
        return this
    }

    fun setSignature(isUpperCase: Boolean): SendMessageParamBuilder {
        // Signs whatever keys are present at this point, so it belongs after every other setter.
        paramMap.put("signature",
                SignatureUtil2.getSign(paramMap, isUpperCase))
        return this
    }

    enum class MessageType(val type: String) {
        SYSTEM("1"), PERSONAL("2"), GROUP("3")
    }

    enum class MessageContentType(val type: String) {
        TEXT("0"), PICTURE("1"), RED_PACKET("2"),
        PRIVATE_CHAT("3"), VIDEO("4")
    }

    /**
     * Carries a red packet as title, price and content; the type field is fixed at 1 and is
     * serialized with them.
     */
    class SendRedPacket(val title: String, val price: Int, val content: String) : Serializable {
        val type: Int = 1
    }
}
