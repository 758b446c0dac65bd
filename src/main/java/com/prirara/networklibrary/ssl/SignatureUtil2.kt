package com.prirara.networklibrary.ssl

import java.security.MessageDigest

/**
 * Signs request parameters: the parameters other than the signature itself, sorted by name and joined as
 * `name=value&name=value`, hashed with MD5 and written as hex (upper case when asked).
 */
object SignatureUtil2 {

    private const val SIGNATURE_KEY = "signature"

    @JvmStatic
    fun getSign(params: HashMap<String, String>, isUpperCase: Boolean): String {
        val content = params.entries
                .filter { it.key != SIGNATURE_KEY }
                .sortedBy { it.key }
                .joinToString("&") { "${it.key}=${it.value}" }
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            hex.append(String.format("%02x", b.toInt() and 0xff))
        }
        return if (isUpperCase) hex.toString().toUpperCase() else hex.toString()
    }
}
