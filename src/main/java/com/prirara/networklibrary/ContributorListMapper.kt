/*
 * Maps a parameter map to ServiceApi.getContributors, returning an Observable of BaseResponse
 * holding ContributorListInfo, so it can be chained with flatMap or a similar RxJava operator.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ContributorListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询所有关注的贡献榜列表 转换
 *
 */
internal class ContributorListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<ContributorListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<ContributorListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // This mapper does not subscribe to the Observable it returns.
        return api.getContributors(it)
    }

}
