package com.prirara.networklibrary.response

import java.io.Serializable

class BaseResponse<T : Any> : Serializable {
    //ok 或者 .Exception
    var retval: String? = null
    //retval == ok 的时候 reterr 为空
    //retval == Exception 的时候 reterr 为错误原因描述
    var reterr: String? = null
    //业务数据
    var retinfo: T? = null

    fun getData(): T? = retinfo

    /**
     * 判断接口请求是否成功
     */
    fun isSuccess() = "ok" == retval

    //用户不存在
    fun isUserNotExists() = "E_USER_NOT_EXISTS" == retval
    //用户已存在
    fun isUserExists() = "E_USER_EXISTS" == retval
    //用户名或密码错误
    fun isUserOrPasswordError() = "E_USER_PASSWORD" == retval
    //手机号码格式错误
    fun isPhoneNumberFormatError() = "E_USER_PHONE_FORMAT" == retval
    //未绑定手机号码
    fun isNotBindPhoneError() = "E_USER_PHONE_NOT_EXISTS" == retval
    //验证码错误
    fun isSmsVerifyError() = "E_SMS_VERIFY" == retval
    //账户余额不足
    fun isBalanceNotEnoughError() = "E_ECOIN_NOT_ENOUGH" == retval
    //未实名制认证
    fun isNotRealNameAuthenticationError() = "E_REAL_NAME_AUTHENTICATION" == retval
    //实名制认证正在等待中
    fun isNotRealNameAuthenticationWaitingError() = "E_REAL_NAME_AUTHENTICATION_WAITING" == retval
    //授权认证失败
    fun isAuthError() = "E_AUTH" == retval
    //红包不存在
    fun isRedPackNotExists() = "E_REDPACK_NOT_EXISTS" == retval
    //已打开过的红包
    fun isRedPackOpenRepeat() = "E_REDPACK_OPEN_REPEAT" == retval
    //无效的会话
    fun isInvalidSession() = "E_SESSION" == retval

    fun getErrorStr(): String? {
        return if (reterr.isNullOrEmpty()) {
            retval
        } else {
            reterr
        }
    }

    override fun toString(): String {
        return "BaseResponse(retval=$retval, reterr=$reterr, retinfo=$retinfo)"
    }

}
