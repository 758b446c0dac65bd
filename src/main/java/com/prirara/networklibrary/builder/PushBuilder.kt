/*
 * Builds push registration parameters. Unlike most builders it sends no session id, only the
 * channel and the device phone id from the shared utilities, plus the app and push ids when
 * non-null.
 */
package com.prirara.networklibrary.builder

import android.content.Context
import com.prirara.commonlibrary.utils.ChannelUtil
import com.prirara.commonlibrary.utils.DeviceUtil

/**
 * @Desc 推送传参builder
 */
class PushBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["channel_id"] = ChannelUtil.getChannel(context)
        paramMap["dev_token"] = DeviceUtil.getPhoneId(context)
    }

    fun setAppId(appId: String?): PushBuilder {
        appId?.let { paramMap["app_id"] = it }
        return this
    }

    fun setPushId(pushId: String?): PushBuilder {
        pushId?.let { paramMap["push_id"] = it }
        return this
    }

}
