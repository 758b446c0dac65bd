package com.prirara.ymlive.aliauthlogin.callback

/**
 * 本机号码一键登录取号结果
 */
interface AliAuthCallback {
    /** 取到登录 token（vendorName：运营商） */
    fun onSuccess(token: String, vendorName: String)

    /** 用户取消了授权页 */
    fun onCancel()

    /** 取号失败，ret 为 SDK 返回的原始结果 */
    fun onFailure(ret: String?)
}
