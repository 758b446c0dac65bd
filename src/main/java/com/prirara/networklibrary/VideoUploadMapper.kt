/*
 * Turns a String into the Observable from ServiceApi.uploadLogo, using a name, a RequestBody and a
 * MultipartBody.Part fixed at construction.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse

import io.reactivex.functions.Function
import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @describe: 视频上传 转换
 *
 */
internal class VideoUploadMapper(private val context: Context, private val name: String, private val requestFile: RequestBody, private val body: MultipartBody.Part) : Function<String, Observable<BaseResponse<Any>>> {

    /**
     * The String input is ignored, and every apply on one instance sends the same name and parts
     * to uploadLogo.
     */
    override fun apply(it: String): Observable<BaseResponse<Any>>  {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.uploadLogo(name, requestFile, body)
    }
}
