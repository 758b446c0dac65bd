/*
 * Maps a parameter map to ServiceApi.getOssUploadConfig, producing an Observable of BaseResponse
 * with OSSUploadConfigInfo, usable wherever an RxJava Function is expected.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.OSSUploadConfigInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 请求 Oss 上传配置 转换
 *
 */
internal class OssUploadConfigMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<OSSUploadConfigInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<OSSUploadConfigInfo>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The Observable is passed back unsubscribed, and subscribing and threading are left to
        // the caller.
        return api.getOssUploadConfig(it)
    }

}
