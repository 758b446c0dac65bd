/*
 * Maps a parameter map to ServiceApi.getSoloPrepareInfo, an Observable of BaseResponse with
 * SoloPrepareInfo, as an RxJava Function.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SoloPrepareInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: SoloPrepare 转换
 *
 */
internal class SoloPrepareMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<SoloPrepareInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SoloPrepareInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // Each call builds a fresh request Observable from the current map, and this mapper does
        // not subscribe to it.
        return api.getSoloPrepareInfo(it)
    }

}
