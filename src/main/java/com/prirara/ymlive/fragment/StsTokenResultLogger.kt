/*
 * An RxJava Consumer that logs whether fetching the STS upload credential succeeded; it only logs
 * and passes nothing on.
 */
package com.prirara.ymlive.fragment

import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.response.STSToken
import io.reactivex.functions.Consumer

internal class StsTokenResultLogger : Consumer<STSToken> {

    override fun accept(token: STSToken) {
        if (token.isSuccess) {
            MagicLogger.d("uploadimage 获取STS上传凭证成功")
        } else {
            MagicLogger.d("uploadimage 获取STS上传凭证失败")
        }
    }
}
