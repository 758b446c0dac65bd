/*
 * Wraps the phone-number gateway auth SDK as a process-wide singleton. init stores the application
 * and the debug flag and creates the instance, and requestToken starts a token fetch. The SDK
 * answers through the TokenResultListener methods, each of which posts to the main thread to call
 * the latest AliAuthCallback and update or close the auth screen.
 */
package com.prirara.ymlive.aliauthlogin

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSON
import com.prirara.ymlive.aliauthlogin.callback.AliAuthCallback
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

class AliAuthLoginHelper : TokenResultListener {

    private var authHelper: PhoneNumberAuthHelper? = null
    private var listener: AliAuthCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Reads the companion's application and debugMode, so init must run before the first
        // getInstance call, otherwise the SDK receives a null context.
        authHelper = PhoneNumberAuthHelper.getInstance(application?.applicationContext, this)
        authHelper?.setDebugMode(debugMode)
    }

    override fun onTokenFailed(ret: String?) {
        "onTokenFailed ret = $ret"
        mainHandler.post {
            listener?.onFailure(ret)
            authHelper?.quitAuthActivity()
        }
    }

    override fun onTokenSuccess(ret: String?) {
        "onTokenSuccess ret = $ret"
        val tokenRet = JSON.parseObject(ret, TokenRet::class.java)
        mainHandler.post {
            // Code "8000" passes the token and vendor name to onSuccess, and "6000" calls onCancel
            // and only hides loading, so the auth screen stays open. Any other code passes the raw
            // JSON to onFailure.
            when (tokenRet.code) {
            // 成功拿到tokenS
                "8000" -> {
                    listener?.onSuccess(tokenRet.token, tokenRet.vendorName)
                    authHelper?.quitAuthActivity()
                }
                "6000" -> {
                    listener?.onCancel()
                    authHelper?.hideLoginLoading()
                }
            // 拿取token失败
                else -> {
                    listener?.onFailure(ret)
                    authHelper?.hideLoginLoading()
                    authHelper?.quitAuthActivity()
                }
            }
        }


    }

    /**
     * Returns false when the SDK helper or the environment check result is null.
     */
    fun isAuthAvailable() = authHelper?.checkAuthEnvEnable()?.isCan4GAuth ?: false

    fun requestToken(listener: AliAuthCallback) {
        this.listener = listener
        authHelper?.getLoginToken(5*1000)
    }

    companion object {
        private var debugMode = false

        private var application: Application? = null

        fun init(application: Application, debugMode: Boolean) {
            AliAuthLoginHelper.application = application
            AliAuthLoginHelper.debugMode = debugMode
            getInstance()
        }

        fun getInstance() = Holder.instance
    }

    private object Holder {
        val instance = AliAuthLoginHelper()
    }
}
