/*
 * Turns any String into the Observable from ServiceApi.getCarouselBanner, which takes no
 * parameters.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.HomeBannerListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 首页轮播banner 转换
 *
 */
internal class HomeBannerListMapper(private val context: Context) : Function<String, Observable<BaseResponse<HomeBannerListInfo>>> {

    /**
     * The String input is ignored and only triggers the request, so any value gives the same call.
     */
    override fun apply(it: String): Observable<BaseResponse<HomeBannerListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return api.getCarouselBanner()
    }

}
