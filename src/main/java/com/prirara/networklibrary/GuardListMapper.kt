/*
 * Maps a parameter map to ServiceApi.getGuardianList, producing an Observable of BaseResponse with
 * GuardListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.GuardListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询所有档案列表信息 转换
 *
 */
internal class GuardListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<GuardListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<GuardListInfo>>  {
        // The service is fetched through ApiService's shared instance on every apply, using the
        // Context held since construction.
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.getGuardianList(it)
    }

}
