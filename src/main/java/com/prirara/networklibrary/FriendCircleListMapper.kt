/*
 * Maps a parameter map to ServiceApi.getFriendCircle, yielding an Observable of BaseResponse with
 * FriendCircleListInfo, for chaining as an RxJava Function.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.FriendCircleListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: FriendCircleList 转换
 *
 */
internal class FriendCircleListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<FriendCircleListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<FriendCircleListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // Keys and values of the map are forwarded to the service method unchanged and
        // unvalidated.
        return api.getFriendCircle(it)
    }

}
