/*
 * Maps a parameter map to ServiceApi.getAliUserInfo and returns Observable<Any> with no
 * BaseResponse wrapper, so callers get the raw result type.
 */
package com.prirara.networklibrary

import android.content.Context

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询支付宝接口原始数据 转换
 *
 */
internal class RawResponseMapper(private val context: Context) : Function<HashMap<String, String>, Observable<Any>> {
    override fun apply(it: HashMap<String, String>): Observable<Any> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.getAliUserInfo(it)
    }
}
