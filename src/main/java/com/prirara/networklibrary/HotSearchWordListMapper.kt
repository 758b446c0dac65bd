/*
 * Maps a parameter map to ServiceApi.getKeywordRecommend, giving an Observable of BaseResponse
 * with HotSearchWordListInfo for RxJava chaining.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.HotSearchWordListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 热搜词列表 转换
 *
 */
internal class HotSearchWordListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<HotSearchWordListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<HotSearchWordListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The map is forwarded unchanged, and this mapper adds no paging or keyword defaults of
        // its own.
        return api.getKeywordRecommend(it)
    }

}
