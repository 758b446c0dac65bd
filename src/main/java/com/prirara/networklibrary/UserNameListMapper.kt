/*
 * Maps a parameter map to ServiceApi.getAllFriends, producing an Observable of BaseResponse with
 * UserNameListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserNameListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询所有关注信息列表 转换
 *
 */
internal class UserNameListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserNameListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserNameListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // Its emitted type is the input type of UserNameParamsMapper, so the two can be chained to
        // build a follow-up parameter map.
        return api.getAllFriends(it)
    }

}
