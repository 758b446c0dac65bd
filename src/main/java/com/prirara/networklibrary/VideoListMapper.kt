/*
 * Maps a parameter map to ServiceApi.getTopicVideoList, returning an Observable of BaseResponse
 * with VideoListInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.VideoListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询话题下的视频列表 转换
 *
 */
internal class VideoListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<VideoListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // VideoListPagedMapper returns the same type through getUserVideoList, and only the
        // service method differs.
        return api.getTopicVideoList(it)
    }

}
