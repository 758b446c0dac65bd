/*
 * Turns a String into the Observable from ServiceApi.getTopicList, a call with no arguments.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.HomeCateListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 首页话题 转换
 *
 */
internal class HomeCateListMapper(private val context: Context) : Function<String, Observable<BaseResponse<HomeCateListInfo>>> {

    /**
     * The input String is unused, and the upstream value serves only as a trigger for the lookup
     * and request.
     */
    override fun apply(it: String): Observable<BaseResponse<HomeCateListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.getTopicList()
    }

}
