/*
 * Maps a parameter map to ServiceApi.getUserManagerList, returning an Observable of BaseResponse
 * with UserManagerListInfo, for use as an RxJava Function.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserManagerListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询授权用户列表 转换
 *
 */
internal class UserManagerListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserManagerListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserManagerListInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The Observable is returned as is, and error handling and scheduling are left to whoever
        // subscribes.
        return api.getUserManagerList(it)
    }

}
