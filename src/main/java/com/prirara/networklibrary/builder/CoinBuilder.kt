package com.prirara.networklibrary.builder

import android.content.Context

class CoinBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setEcoin(coin: String?): CoinBuilder {
        coin?.let { getParamMap()["ecoin"] = it }
        return this
    }

    fun setTitle(title: String?): CoinBuilder {
        title?.let { getParamMap()["title"] = it }
        return this
    }

    fun setCount(count: Int?): CoinBuilder {
        count?.let { getParamMap()["count"] = it.toString() }
        return this
    }
}
