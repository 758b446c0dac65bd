/*
 * Takes the contact info from a server config response, or an empty ContactInfo when the response
 * has no data or no contact entry.
 */
package com.prirara.ymlive.activity

import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.prirara.networklibrary.response.config.ContactInfo
import io.reactivex.functions.Function

internal object ContactInfoMapper : Function<BaseResponse<AppServerConfigInfo>, ContactInfo> {
    override fun apply(t: BaseResponse<AppServerConfigInfo>): ContactInfo = t.data?.contactinfo ?: ContactInfo()
}
