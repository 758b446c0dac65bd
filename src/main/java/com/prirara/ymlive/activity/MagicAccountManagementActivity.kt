package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garnetro.qqhelper.QQHelper
import com.garnetro.qqhelper.login.listener.QQLoginListener
import com.garnetro.qqhelper.login.model.QQLoginInfo
import com.garnetro.wechathelper.WCHelper
import com.garnetro.wechathelper.listener.WCAuthListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.builder.UserAuthParamBuilder
import com.prirara.networklibrary.enums.AuthType
import com.prirara.networklibrary.response.AuthInfo
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.BindButton
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.rxkotlin.subscribeBy

class MagicAccountManagementActivity : MagicBaseActivity(), BindButton.OnBindListener {

    private var phoneBound: Boolean = false
    private var wechatBound: Boolean = false
    private var qqBound: Boolean = false
    private var weiboBound: Boolean = false
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_account_management)

        findViewById<MagicToolBar>(R.id.toolbar).leftImageView.setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_bind_phone_number)?.setOnClickListener {
            navigatePhoneBinding()
        }
        findViewById<TextView>(R.id.tv_change_password)?.setOnClickListener {
            MagicChangePasswordActivity.launch(this@MagicAccountManagementActivity)
        }
        findViewById<BindButton>(R.id.bind_button_wechat).setOnBindListener(this)
        findViewById<BindButton>(R.id.bind_button_qq).setOnBindListener(this)
        findViewById<BindButton>(R.id.bind_button_weibo).setOnBindListener(this)

        fetchUserInfo()
        applyCachedAuth()
    }

    override fun onStatusChanged(view: BindButton) {
    }

    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onUnbind(view: BindButton) {
        when (view) {
            findViewById<BindButton>(R.id.bind_button_wechat) -> requestAuthUnbinding(AuthType.WECHAT)
            findViewById<BindButton>(R.id.bind_button_qq) -> requestAuthUnbinding(AuthType.QQ)
            findViewById<BindButton>(R.id.bind_button_weibo) -> requestAuthUnbinding(AuthType.WEIBO)
        }
    }

    override fun onBind(view: BindButton) {
        when (view) {
            findViewById<BindButton>(R.id.bind_button_wechat) -> startWechatLogin()
            findViewById<BindButton>(R.id.bind_button_qq) -> startQqLogin()
            findViewById<BindButton>(R.id.bind_button_weibo) -> noop()
        }
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo() {
        mLoading?.show()

        val paramBuilder = RequestParamBuilder(applicationContext)
        paramBuilder.applySessionId()
        val subscribe = ApiService.getUserInfo(applicationContext, paramBuilder.params)

        addDisposable(subscribe.subscribeBy(
                onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                },
                onComplete = {
                    mLoading?.dismiss()
                },
                onNext = {
                    if (it.isSuccess) {
                        mLoginCache?.setUserInfo(it.data)
                        applyCachedAuth()
                    } else {
                        ToastUtils.showToast(applicationContext, it.errorStr)
                    }
                }
        ))
    }

    /**
     * 更新账号绑定状态
     */
    private fun applyCachedAuth() {
        phoneBound = false
        wechatBound = false
        qqBound = false
        weiboBound = false
        phoneNumber = null
        mLoginCache?.userInfo?.auth?.let {
            for (authInfo in it) {
                val type = authInfo.authType ?: continue
                when (type) {
                    AuthType.WECHAT -> wechatBound = true
                    AuthType.QQ -> qqBound = true
                    AuthType.WEIBO -> weiboBound = true
                    AuthType.PHONE -> {
                        phoneBound = true
                        phoneNumber = authInfo.token
                    }
                    else -> {
                    }
                }
            }
        }

        if (phoneBound && phoneNumber != null && phoneNumber?.isNotEmpty() == true && phoneNumber != "null") {
            findViewById<TextView>(R.id.tv_phone_number)?.let {
                it.text = "已绑定 %s".format(phoneNumber)
            }
            findViewById<Button>(R.id.btn_bind_phone_number)?.let {
                it.text = "更换"
            }
            findViewById<TextView>(R.id.tv_change_password)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_phone_number)?.let {
                it.text = "未绑定"
            }
            findViewById<Button>(R.id.btn_bind_phone_number)?.let {
                it.text = "绑定"
            }
            findViewById<TextView>(R.id.tv_change_password)?.visibility = View.GONE
        }

        findViewById<BindButton>(R.id.bind_button_wechat)?.let {
            it.setBindStatus(if (wechatBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
        findViewById<BindButton>(R.id.bind_button_qq)?.let {
            it.setBindStatus(if (qqBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
        findViewById<BindButton>(R.id.bind_button_weibo)?.let {
            it.setBindStatus(if (weiboBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
    }

    /**
     * 同步绑定状态的缓存数据
     */
    override fun onRestart() {
        super.onRestart()
        syncBindStateFromItemView()
    }

    private fun syncBindStateFromItemView() {
        phoneBound = ItemView.isPhoneBound(applicationContext)
        wechatBound = ItemView.isWechatBound(applicationContext)
        weiboBound = ItemView.isWeiboBound(applicationContext)
        qqBound = ItemView.isQqBound(applicationContext)

        if (phoneBound) {
            findViewById<TextView>(R.id.tv_phone_number)?.let {
                it.text = "已绑定 %s".format(phoneNumber)
            }
            findViewById<Button>(R.id.btn_bind_phone_number)?.let {
                it.text = "更换"
            }
            findViewById<TextView>(R.id.tv_change_password)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_phone_number)?.let {
                it.text = "未绑定"
            }
            findViewById<Button>(R.id.btn_bind_phone_number)?.let {
                it.text = "绑定"
            }
            findViewById<TextView>(R.id.tv_change_password)?.visibility = View.GONE
        }

        findViewById<BindButton>(R.id.bind_button_wechat)?.let {
            it.setBindStatus(if (wechatBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
        findViewById<BindButton>(R.id.bind_button_qq)?.let {
            it.setBindStatus(if (qqBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
        findViewById<BindButton>(R.id.bind_button_weibo)?.let {
            it.setBindStatus(if (weiboBound) BindButton.BindStatus.BIND else BindButton.BindStatus.UNBIND)
        }
    }

    /**
     * 绑定成功后更新按钮状态和缓存
     */
    private fun onAuthBound(type: String?) {
        if (type == AuthType.WECHAT.type) {
            findViewById<BindButton>(R.id.bind_button_wechat).setBindStatus(BindButton.BindStatus.BIND)
            ItemView.setWechatBound(applicationContext, true)
        } else if (type == AuthType.QQ.type) {
            findViewById<BindButton>(R.id.bind_button_qq).setBindStatus(BindButton.BindStatus.BIND)
            ItemView.setQqBound(applicationContext, true)
        } else if (type == AuthType.WEIBO.type) {
            findViewById<BindButton>(R.id.bind_button_weibo).setBindStatus(BindButton.BindStatus.BIND)
            ItemView.setWeiboBound(applicationContext, true)
        }

        val userInfo = mLoginCache?.userInfo
        var authInfoList = userInfo?.auth

        val authInfo = findAuthInfo(type)
        if (authInfo == null && authInfoList != null) {
            val newAuthInfo = AuthInfo()
            newAuthInfo.type = type
            authInfoList.add(newAuthInfo)
        }

        userInfo?.auth = authInfoList
        mLoginCache?.setUserInfo(userInfo)
    }

    /**
     * 解绑后更新按钮状态和缓存
     */
    private fun onAuthUnbound(type: String?) {
        if (type == AuthType.WECHAT.type) {
            findViewById<BindButton>(R.id.bind_button_wechat).setBindStatus(BindButton.BindStatus.UNBIND)
            ItemView.setWechatBound(applicationContext, false)
        } else if (type == AuthType.QQ.type) {
            findViewById<BindButton>(R.id.bind_button_qq).setBindStatus(BindButton.BindStatus.UNBIND)
            ItemView.setQqBound(applicationContext, false)
        } else if (type == AuthType.WEIBO.type) {
            findViewById<BindButton>(R.id.bind_button_weibo).setBindStatus(BindButton.BindStatus.UNBIND)
            ItemView.setWeiboBound(applicationContext, false)
        }

        val userInfo = mLoginCache?.userInfo
        var authInfoList = userInfo?.auth
        val authInfo = findAuthInfo(type)
        if (authInfo != null && authInfoList != null) {
            authInfoList.remove(authInfo)
        }

        userInfo?.auth = authInfoList
        mLoginCache?.setUserInfo(userInfo)
    }

    private fun findAuthInfo(type: String?): AuthInfo? {
        mLoginCache?.userInfo?.auth?.let {
            for (info in it) {
                if (info.type == type) {
                    return info
                }
            }
        }
        return null
    }

    private fun startWechatLogin() {
        WCHelper.getInstance(applicationContext).authLogin(object : WCAuthListener {
            override fun onAuthSucceed(info: AccessTokenInfo?, userInfo: WeChatUserInfo?) {
                MagicLogger.d("微信用户授权成功:" + userInfo?.toString())
                buildWechatAuthRequest(info, userInfo)
            }

            override fun onAuthing() {
                MagicLogger.d("微信开始授权")
            }

            override fun onAuthFailed(errorCode: Int?, errorMsg: String?) {
                MagicLogger.d("微信授权失败：errorCode = $errorCode errorMessage = $errorMsg")
                ToastUtils.showToast(applicationContext, "微信授权失败：$errorCode")
            }

            override fun onAuthCanceled() {
                MagicLogger.d("微信用户取消授权")
            }

            override fun onAuthDenied() {
                MagicLogger.d("微信用户拒绝授权")
            }
        })
    }

    /**
     * 用微信授权信息构建绑定请求
     */
    private fun buildWechatAuthRequest(info: AccessTokenInfo?, wechatUser: WeChatUserInfo?) {
        val builder = UserAuthParamBuilder(applicationContext)
        builder.type = AuthType.WECHAT.type
        builder.token = info?.openid
        builder.accessToken = info?.access_token
        builder.refreshToken = info?.refresh_token
        builder.expiresIn = info?.let { it.expires_in.toString() }
        bindAuth(builder)
    }

    /**
     * 用QQ授权信息构建绑定请求
     */
    private fun buildQqAuthRequest(info: QQLoginInfo?) {
        val builder = UserAuthParamBuilder(applicationContext)
        builder.type = AuthType.QQ.type
        builder.token = info?.openId
        builder.accessToken = info?.accessToken
        builder.refreshToken = null
        builder.expiresIn = info?.expiresIn
        bindAuth(builder)
    }

    private fun bindAuth(builder: UserAuthParamBuilder) {
        val requestType = builder.type
        showBindLoading(requestType)
        val subscribe = ApiService.sendFeedbackRecord(applicationContext, builder.params)

        addDisposable(subscribe.subscribeBy(
                onError = {
                    it.printStackTrace()
                    onAuthUnbound(requestType)
                    ToastUtils.showToast(applicationContext, "绑定异常，请稍后重试。")
                },
                onComplete = {},
                onNext = {
                    if (it.isSuccess) {
                        onAuthBound(requestType)
                        ToastUtils.showToast(applicationContext, "绑定成功")
                    } else if (it.retval == "E_AUTH_MERGE_CONFLICTS") {
                        onAuthUnbound(requestType)
                        val builder = BasicDialog.Builder(this@MagicAccountManagementActivity)
                        builder.setTitle("该账号已被其他幺妹账号绑定，无法完成绑定。")
                        builder.build().show()
                    } else {
                        onAuthUnbound(requestType)
                        ToastUtils.showToast(applicationContext, it.errorStr)
                    }
                }
        ))
    }

    private fun startQqLogin() {
        QQHelper.getInstance().login(this, object : QQLoginListener {
            override fun onCancel() {
                MagicLogger.d("QQ用户取消授权")
            }

            override fun onStart() {
                MagicLogger.d("QQ开始授权")
            }

            override fun onFailed() {
                MagicLogger.d("QQ用户授权失败")
                ToastUtils.showToast(applicationContext, "QQ授权失败")
            }

            override fun onError(errorCode: Int?, errorMessage: String?, errorDetail: String?) {
                MagicLogger.d("QQ用户授权异常 errorCode = $errorCode  errorMessage = $errorMessage  errorDetail = $errorDetail")
                ToastUtils.showToast(applicationContext, "QQ授权异常：$errorCode")
            }

            override fun onSuccess(info: QQLoginInfo?) {
                MagicLogger.d("QQ用户授权成功:" + info?.toString())
                buildQqAuthRequest(info)
            }
        })
    }

    private fun showBindLoading(type: String?) {
        if (type == AuthType.WECHAT.type) {
            findViewById<BindButton>(R.id.bind_button_wechat).setBindStatus(BindButton.BindStatus.LOADING)
        } else if (type == AuthType.QQ.type) {
            findViewById<BindButton>(R.id.bind_button_qq).setBindStatus(BindButton.BindStatus.LOADING)
        } else if (type == AuthType.WEIBO.type) {
            findViewById<BindButton>(R.id.bind_button_weibo).setBindStatus(BindButton.BindStatus.LOADING)
        }
    }

    /**
     * 解绑第三方认证
     *
     * @param authType <ul>
     * [WECHAT]
     * [QQ]
     * [WEIBO]
     * </ul>
     */
    private fun requestAuthUnbinding(authType: AuthType?) {
        val requestType = authType?.type
        showBindLoading(requestType)
        val paramBuilder = RequestParamBuilder(applicationContext)
        paramBuilder.applySessionId()
        paramBuilder.setType(requestType)
        val subscribe = ApiService.uploadLog(applicationContext, paramBuilder.params)

        addDisposable(subscribe.subscribeBy(
                onError = {
                    it.printStackTrace()
                    onAuthBound(requestType)
                    ToastUtils.showToast(applicationContext, "解绑异常，请稍后重试。")
                },
                onComplete = {},
                onNext = {
                    if (it.isSuccess) {
                        onAuthUnbound(requestType)
                        ToastUtils.showToast(applicationContext, "解绑成功")
                    } else if (it.retval == "E_AUTH") {
                        onAuthBound(requestType)
                        val dialogBuilder = BasicDialog.Builder(this@MagicAccountManagementActivity)
                        dialogBuilder.setTitle("该账号无法完成解绑。")
                        dialogBuilder.build().show()
                    } else {
                        onAuthBound(requestType)
                        ToastUtils.showToast(applicationContext, it.errorStr)
                    }
                }
        ))
    }

    private fun navigatePhoneBinding() {
        if (phoneBound) {
            MagicPhoneVerificationActivity.start(this@MagicAccountManagementActivity, phoneNumber)
        } else {
            MagicBindPhoneActivity.startBindPhone(this@MagicAccountManagementActivity)
        }
    }

    private fun noop() {}

    companion object {
        fun launch(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicAccountManagementActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
