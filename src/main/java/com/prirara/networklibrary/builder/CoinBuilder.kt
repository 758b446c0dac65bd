/*
 * Builds coin request parameters on top of the session id. Each setter skips a null argument, so
 * that key stays absent rather than empty, and count is sent as a decimal string.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class CoinBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setEcoin(coin: String?): CoinBuilder {
        coin?.let { paramMap["ecoin"] = it }
        return this
    }

    fun setTitle(title: String?): CoinBuilder {
        title?.let { paramMap["title"] = it }
        return this
    }

    fun setCount(count: Int?): CoinBuilder {
        count?.let { paramMap["count"] = it.toString() }
        return this
    }
}
