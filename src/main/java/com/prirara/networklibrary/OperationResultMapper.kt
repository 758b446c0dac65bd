/*
 * Maps a parameter map to ServiceApi.editRemarks, returning an Observable of BaseResponse<Any>.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 备注修改 转换
 *
 */
internal class OperationResultMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<Any>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>>  {
        // The Context passed at construction selects the HTTP manager, and getService is called
        // afresh for each apply.
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.editRemarks(it)
    }

}
