/*
 * Turns a BaseResponse holding UserNameListInfo into a request parameter map that NameListBuilder
 * builds from the response's names.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.builder.NameListBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserNameListInfo

import io.reactivex.functions.Function

/**
 * @describe: UserNameParams 转换
 *
 */
internal class UserNameParamsMapper(private val context: Context) : Function<BaseResponse<UserNameListInfo>, HashMap<String, String>> {

    override fun apply(it: BaseResponse<UserNameListInfo>): HashMap<String, String>  {
        val builder = NameListBuilder(context)
        // If data is null, null is passed to setNameList, and how that is handled is up to
        // NameListBuilder.
        builder.setNameList(it.data?.names)
        return builder.params
    }

}
