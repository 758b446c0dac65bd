/*
 * Maps a parameter map to ServiceApi.getSoloList, returning an Observable of BaseResponse with
 * SoloListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SoloListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: SoloList 转换
 *
 */
internal class SoloListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<SoloListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SoloListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // No field besides the Context is held, so one instance can serve repeated apply calls.
        return api.getSoloList(it)
    }

}
