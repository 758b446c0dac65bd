/*
 * Wraps one server reply, with retval as the status code, reterr as optional error text and
 * retinfo as the typed payload. Every status check compares retval to a fixed code by exact,
 * case-sensitive equality, so a null retval makes all of them false. Callers test isSuccess or a
 * specific code first, then read data or errorStr.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * Java serialization of this wrapper works only if the runtime retinfo object is itself
 * serializable, which T : Any does not require.
 */
class BaseResponse<T : Any> : Serializable {
    //ok 或者 .Exception
    var retval: String? = null
    //retval == ok 的时候 reterr 为空
    //retval == Exception 的时候 reterr 为错误原因描述
    var reterr: String? = null
    //业务数据
    var retinfo: T? = null

    /**
     * Returns retinfo as it is, so it is null whenever the payload is absent, even when isSuccess
     * is true.
     */
    val data: T?
        get() = retinfo

    /**
     * 判断接口请求是否成功
     */
    val isSuccess: Boolean
        get() = "ok" == retval

    //用户不存在
    val isUserNotExists: Boolean
        get() = "E_USER_NOT_EXISTS" == retval
    //用户已存在
    val isUserExists: Boolean
        get() = "E_USER_EXISTS" == retval
    //用户名或密码错误
    val isUserOrPasswordError: Boolean
        get() = "E_USER_PASSWORD" == retval
    //手机号码格式错误
    val isPhoneNumberFormatError: Boolean
        get() = "E_USER_PHONE_FORMAT" == retval
    //未绑定手机号码
    val isNotBindPhoneError: Boolean
        get() = "E_USER_PHONE_NOT_EXISTS" == retval
    //验证码错误
    val isSmsVerifyError: Boolean
        get() = "E_SMS_VERIFY" == retval
    //账户余额不足
    val isBalanceNotEnoughError: Boolean
        get() = "E_ECOIN_NOT_ENOUGH" == retval
    //未实名制认证
    val isNotRealNameAuthenticationError: Boolean
        get() = "E_REAL_NAME_AUTHENTICATION" == retval
    //实名制认证正在等待中
    val isNotRealNameAuthenticationWaitingError: Boolean
        get() = "E_REAL_NAME_AUTHENTICATION_WAITING" == retval
    //授权认证失败
    val isAuthError: Boolean
        get() = "E_AUTH" == retval
    //红包不存在
    val isRedPackNotExists: Boolean
        get() = "E_REDPACK_NOT_EXISTS" == retval
    //已打开过的红包
    val isRedPackOpenRepeat: Boolean
        get() = "E_REDPACK_OPEN_REPEAT" == retval
    //无效的会话
    val isInvalidSession: Boolean
        get() = "E_SESSION" == retval

    /**
     * Prefers reterr and falls back to retval when reterr is null or empty; for example, retval
     * "E_AUTH" with an empty reterr gives "E_AUTH", and both null gives null.
     */
    val errorStr: String?
        get() = if (reterr.isNullOrEmpty()) {
            retval
        } else {
            reterr
        }

    override fun toString(): String {
        return "BaseResponse(retval=$retval, reterr=$reterr, retinfo=$retinfo)"
    }

}
