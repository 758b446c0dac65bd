/*
 * Maps a parameter map to ServiceApi.getUserImageList, producing an Observable of BaseResponse
 * with UserImageListInfo for RxJava chaining.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserImageListInfo

import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * @describe: 查询所有用户图片列表 转换
 *
 */
internal class UserImageListMapper(private val context: Context) : Function<HashMap<String, String>, Observable<BaseResponse<UserImageListInfo>>> {

    override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserImageListInfo>> {
        val api = ApiService.instance.getHttpManager(context).getService(ServiceApi::class.java)
        // No entries are added to or removed from the map before it is forwarded.
        return api.getUserImageList(it)
    }

}
