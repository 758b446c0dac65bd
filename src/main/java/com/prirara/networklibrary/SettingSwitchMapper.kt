/*
 * Maps a parameter map to ServiceApi.getSettingInfo, giving an Observable of BaseResponse with
 * SettingSwitchInfo.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SettingSwitchInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询账号设置信息 转换
 *
 */
internal class SettingSwitchMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<SettingSwitchInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SettingSwitchInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // The map is passed through untouched, and the service instance is obtained anew on every
        // apply via ApiService.instance.
        return api.getSettingInfo(it)
    }

}
