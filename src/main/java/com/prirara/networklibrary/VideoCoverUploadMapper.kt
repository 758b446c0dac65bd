/*
 * Maps a parameter map to ServiceApi.getVideoUploadInfo, producing an Observable of BaseResponse
 * with VideoCoverUploadInfo for RxJava chaining.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.VideoCoverUploadInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 请求视频上传封面信息 转换
 *
 */
internal class VideoCoverUploadMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<VideoCoverUploadInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoCoverUploadInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // Only the request Observable is built here, and the map is forwarded as given.
        return api.getVideoUploadInfo(it)
    }

}
