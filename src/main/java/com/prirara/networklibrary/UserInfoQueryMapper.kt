/*
 * Maps a parameter map to ServiceApi.getUserInfo, giving an Observable of BaseResponse with
 * UserInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询用户信息 转换
 *
 */
internal class UserInfoQueryMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // UserInfoMapper has the same output type but calls getUserBaseInfo, and only the service
        // method differs between the two.
        return api.getUserInfo(it)
    }

}
