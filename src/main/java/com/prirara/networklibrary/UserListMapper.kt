/*
 * Maps a parameter map to ServiceApi.getUserBasicInfoList, producing an Observable of BaseResponse
 * with UserListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询所有关注信息列表 转换
 *
 */
internal class UserListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The map is forwarded unchanged, and the service is fetched again through ApiService on
        // each apply call.
        return api.getUserBasicInfoList(it)
    }

}
