/*
 * Maps a parameter map to ServiceApi.verifySms, returning an Observable of BaseResponse with
 * VerifySmsInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.VerifySmsInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 获取验证码 转换
 *
 */
internal class VerifySmsMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<VerifySmsInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VerifySmsInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // Each apply makes its own verifySms call, so applying twice to the same map yields two
        // separate Observables.
        return api.verifySms(it)
    }

}
