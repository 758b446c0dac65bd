/*
 * Adapts the live-notice request to an RxJava Function, so a parameter map flowing through an Rx
 * chain can be turned into the request observable.
 */
package com.prirara.networklibrary

import android.content.Context
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.LiveNoticeInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class LiveNoticeFunc(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<LiveNoticeInfo>>> {
    override fun apply(paramMap: HashMap<String, String>): Observable<BaseResponse<LiveNoticeInfo>> {
        // The service is fetched through ApiService.instance on every apply call, using the
        // context held since construction.
        val serviceApi = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        return serviceApi.getLiveNoticeInfo(paramMap)
    }
}
