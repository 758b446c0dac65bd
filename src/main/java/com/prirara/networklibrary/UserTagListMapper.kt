/*
 * Maps a parameter map to ServiceApi.getUserTagList, giving an Observable of BaseResponse with
 * UserTagListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserTagListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 请求用户标签column 转换
 *
 */
internal class UserTagListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserTagListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserTagListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The map reaches getUserTagList unchanged, and the Observable is handed back without
        // being subscribed here.
        return api.getUserTagList(it)
    }

}
