/*
 * Maps a parameter map to ServiceApi.getAssetsRankList, giving an Observable of BaseResponse
 * wrapping AssetsRankListInfo, for use as an RxJava Function.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.AssetsRankListInfo
import com.prirara.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询热门播主列表 转换
 *
 */
internal class AssetsRankListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<AssetsRankListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<AssetsRankListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The map is forwarded as is, with no keys added or checked, so whatever the caller put in
        // reaches the service call.
        return api.getAssetsRankList(it)
    }

}
