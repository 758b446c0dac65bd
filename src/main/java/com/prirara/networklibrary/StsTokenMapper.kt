/*
 * Maps a parameter map to ServiceApi.getStsToken, whose Observable emits STSToken directly rather
 * than inside a BaseResponse.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.STSToken

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 获取OSSToken 转换
 *
 */
internal class StsTokenMapper(private val context: Context) : Function<HashMap<String, String>, Observable<STSToken>> {

    override fun apply(it: HashMap<String, String>): Observable<STSToken> {
        // The lookup uses the Context from construction and is repeated on every apply call.
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.getStsToken(it)
    }
}
