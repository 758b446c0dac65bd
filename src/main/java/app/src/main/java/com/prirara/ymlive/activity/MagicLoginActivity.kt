/*
 * Drives the app's sign-in screen, which offers two modes: a one-tap login with the device's own
 * number and a country-code, phone and password form, plus QQ and WeChat sign-in. A check box
 * toggles the mode through updateLoginModeViews, and the login button either requests permissions
 * for one-tap login or validates and submits the form. Every route fills a LoginParamBuilder and
 * hands it to performLogin. That method calls the profile API, falls back to registerByAuth when a
 * third-party user is unknown, and on success passes the user to saveUserInfo. saveUserInfo stores
 * the user, fetches server configuration and then opens the home page. A static loginPageOpen flag
 * keeps a second copy of the screen from being launched while one is open.
 */
package com.prirara.ymlive.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import app.config.AppConfigStore
import app.util.ActivityLauncher
import com.garnetro.qqhelper.QQHelper
import com.garnetro.qqhelper.login.listener.QQLoginListener
import com.garnetro.qqhelper.login.model.QQLoginInfo
import com.garnetro.wechathelper.WCHelper
import com.garnetro.wechathelper.listener.WCAuthListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.AndroidDeviceBuilder
import com.prirara.networklibrary.builder.BaseBuilder
import com.prirara.networklibrary.builder.LoginParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.prirara.networklibrary.ssl.InputValidator
import com.prirara.pushlibrary.getPushId
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.ConcealableEditText
import com.prirara.uilibrary.view.MagicCountryCodePicker
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.aliauthlogin.AliAuthLoginHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class MagicLoginActivity : MagicBaseActivity(), View.OnClickListener, CleanableEditText.TextChangeListener {

    companion object {
        /**
         * Process-wide guard shared by both launchers and the lifecycle methods. It is set when a
         * launch starts and in onCreate, and cleared in onDestroy and before moving on to the
         * forgot-password or register screens, so those screens can open login again.
         */
        private var loginPageOpen: Boolean = false

        /**
         * Launches the login screen from any Context unless the flag says it is already open.
         * CLEAR_TASK together with NEW_TASK clears the current task, so the login screen replaces
         * whatever was on the stack.
         */
        @JvmStatic
        fun startLoginActivity(context: Context) {
            if (loginPageOpen) {
                MagicLogger.d("MagicLoginActivity 已经在登录页，无需重复打开")
                return
            }
            loginPageOpen = true
            context.startActivity(Intent(context, MagicLoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }

        /**
         * Same guard and flags as the Context overload, but starts the activity from an existing
         * MagicBaseActivity.
         */
        fun startLoginActivity(activity: MagicBaseActivity) {
            if (loginPageOpen) {
                MagicLogger.d("MagicLoginActivity 已经在登录页，无需重复打开")
                return
            }
            loginPageOpen = true
            activity.startActivity(Intent(activity, MagicLoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set again here because the activity can also be started without going
        // through startLoginActivity.
        loginPageOpen = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.magic_activity_login)
        setNavigationBarColor(Color.parseColor("#FF0F5B"))

        var loginCache = mLoginCache
        // Calls clear on the shared login cache when it exists, so leftover session state does not
        // survive into a new login.
        loginCache?.clear()

        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<Button>(R.id.btn_forget_password).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_qq).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_wechat).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_weibo).setOnClickListener(this)

        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).setTextChangeListener(this)

        // The check box is the single source of the current mode, and isExchangeLoginMode later
        // reads it back.
        findViewById<CheckBox>(R.id.cb_exchange_login_mode).setOnCheckedChangeListener { _, isChecked ->
            updateLoginModeViews(isChecked)
        }

        findViewById<TextView>(R.id.tv_live_agreement).setOnClickListener { MagicLocalWebViewActivity.start(this@MagicLoginActivity, MagicLocalWebViewActivity.LocalWebViewType.USER_SERVICE_AGREEMENT) }
        findViewById<TextView>(R.id.tv_live_privacy_statement).setOnClickListener { MagicLocalWebViewActivity.start(this@MagicLoginActivity, MagicLocalWebViewActivity.LocalWebViewType.USER_PRIVACY_STATEMENT) }

        // The screen opens in one-tap mode. When the flag is first set, the check box listener
        // above runs too and applies the same layout.
        updateLoginModeViews(true)
        return
    }

    override fun onDestroy() {
        loginPageOpen = false
        // Detaches the phone field listener so later text changes cannot write into the login
        // cache after the screen is gone.
        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).removeTextChangeListener()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // 回填本地缓存的手机号
        var phoneNumberLocalCache = mLoginCache?.getPhoneNumber()
        // Restores the last phone number typed, which onTextChanged saves on every edit, so it
        // survives leaving and returning to the screen.
        if (phoneNumberLocalCache != null) {
            findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).setText(phoneNumberLocalCache)
        }
        return
    }

    override fun onTextChanged(view: CleanableEditText, input: String) {
        // Only the phone field is saved to the cache, and each change overwrites the stored value
        // with the whole current text.
        if (view == findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)) {
            mLoginCache?.setPhoneNumber(input)
        }
        return
    }

    /**
     * Returns false for this screen, because it is itself the login page.
     */
    override fun onCheckLogin(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // The view is matched by equality against a fresh lookup of each view. A click from any
        // view not listed falls through to Unit and does nothing.
        when (v) {
            findViewById<Button>(R.id.btn_login) -> {
                // In one-tap mode the permission request runs before any login. It uses request
                // code 100 and lists the phone-state and storage permissions, with a callback
                // object bound to this activity. In form mode the inputs are validated and
                // submitted straight away.
                if (isExchangeLoginMode()) {
                    // 一键登录前先申请所需权限
                    com.garnetro.permissionslibrary.a_2.c.a(this, 100, ArrayList<String>().apply {
                        add(Manifest.permission.READ_PHONE_STATE)
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }, MagicLoginActivityOnClickClosure2(this))
                } else {
                    attemptLogin()
                }
            }
            findViewById<Button>(R.id.btn_forget_password) -> {
                // Cleared before leaving so the next screen can open login again through
                // startLoginActivity.
                loginPageOpen = false
                MagicForgetPasswordActivity.start(this)
            }
            findViewById<TextView>(R.id.tv_register) -> {
                loginPageOpen = false
                MagicRegisterActivity.start(this)
            }
            findViewById<ImageButton>(R.id.ib_qq) -> loginWithQq()
            findViewById<ImageButton>(R.id.ib_wechat) -> loginWithWeChat()
            findViewById<ImageButton>(R.id.ib_weibo) -> loginWithWeibo()
            else -> Unit
        }
        return
    }

    /**
     * Setting isChecked here does not fire the listener again when it is called from that
     * listener, because the box already holds that value and CompoundButton only reports real
     * changes. One-tap mode hides the form fields with INVISIBLE, so they keep their space and the
     * layout does not shift between modes.
     */
    internal fun updateLoginModeViews(exchangeMode: Boolean) {
        findViewById<CheckBox>(R.id.cb_exchange_login_mode).isChecked = exchangeMode
        if (exchangeMode) {
            findViewById<CheckBox>(R.id.cb_exchange_login_mode).text = "密码登录"
            findViewById<MagicCountryCodePicker>(R.id.mCountryCodePicker).visibility = View.INVISIBLE
            findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).visibility = View.INVISIBLE
            findViewById<ConcealableEditText>(R.id.edit_text_password).visibility = View.INVISIBLE
            findViewById<Button>(R.id.btn_login).text = "本机号码一键登录"
            findViewById<Button>(R.id.btn_forget_password).visibility = View.INVISIBLE
        } else {
            findViewById<CheckBox>(R.id.cb_exchange_login_mode).text = "一键登录"
            findViewById<MagicCountryCodePicker>(R.id.mCountryCodePicker).visibility = View.VISIBLE
            findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).visibility = View.VISIBLE
            findViewById<ConcealableEditText>(R.id.edit_text_password).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_login).text = "登 录"
            findViewById<Button>(R.id.btn_forget_password).visibility = View.VISIBLE
        }
        return
    }

    internal fun checkOneKeyLogin(): Boolean {
        // Reports whether the one-tap auth helper says authentication is available, with no
        // further logic of its own.
        return AliAuthLoginHelper.getInstance().isAuthAvailable()
    }

    /**
     * Builds phone-auth parameters in which the same phone string fills the token, access token
     * and refresh token fields, then sends them through the shared performLogin path.
     */
    internal fun loginWithPhone(phone: String) {
        // 本机号码一键登录专用
        val builder = LoginParamBuilder(applicationContext, LoginParamBuilder.AuthType.PHONE)
        builder.setPhoneAuthType()
        builder.setPushId(getPushId(applicationContext))
        builder.setToken(phone)
        builder.setAccessToken(phone)
        builder.setRefreshToken(phone)

        performLogin(builder)
        return
    }

    private fun loginWithQq() {
        // QQ sign-in goes through the helper's listener. Cancel and start are only logged, failure
        // and error show a toast, and success forwards the possibly null login info to
        // loginWithQqInfo.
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

            override fun onSuccess(qqUserInfo: QQLoginInfo?) {
                MagicLogger.d("QQ用户授权成功")
                loginWithQqInfo(qqUserInfo)
            }
        })
        return
    }

    private fun loginWithWeChat() {
        // WeChat sign-in works the same way. Only a failed auth shows a toast, while cancel, deny
        // and start are only logged. On success both the token info and the user info are
        // forwarded.
        WCHelper.getInstance(applicationContext).authLogin(object : WCAuthListener {
            override fun onAuthFailed(errorCode: Int?, errorMessage: String?) {
                MagicLogger.d("微信授权失败：errorCode = $errorCode errorMessage = $errorMessage")
                ToastUtils.showToast(applicationContext, "微信授权失败：$errorCode")
            }

            override fun onAuthCanceled() {
                MagicLogger.d("微信用户取消授权")
            }

            override fun onAuthDenied() {
                MagicLogger.d("微信用户拒绝授权")
            }

            override fun onAuthing() {
                MagicLogger.d("微信开始授权")
            }

            override fun onAuthSucceed(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?) {
                MagicLogger.d("微信用户授权成功:${weChatUserInfo?.toString()}")
                loginWithWeChatInfo(accessTokenInfo, weChatUserInfo)
            }
        })
        return
    }

    private fun loginWithWeibo() {
        return
    }

    private fun getCountryCode(): String? {
        var countryCode = findViewById<MagicCountryCodePicker>(R.id.mCountryCodePicker)?.getSelectedCountryCode()
        return countryCode
    }
    private fun getPhoneNumber(): String {
        // Unlike the password, the phone number is returned without trimming.
        return findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).text
    }
    private fun getPassword(): String {
        return findViewById<ConcealableEditText>(R.id.edit_text_password).text.trim()
    }
    private fun isExchangeLoginMode(): Boolean {
        var exchangeLoginMode = findViewById<CheckBox>(R.id.cb_exchange_login_mode).isChecked
        return exchangeLoginMode
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast. For
     * example, an empty country code together with an empty phone shows only the country prompt.
     * InputValidator.checkPassword returns an int code, and only 0 counts as valid.
     */
    private fun validateInput(countryCode: String?, phoneNumber: String, password: String): Boolean {
        if (countryCode.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择国家和地区")
            return false
        }
        if (phoneNumber.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入手机号")
            return false
        }
        if (password.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入密码")
            return false
        }
        if (!InputValidator.checkPhone(countryCode, phoneNumber)) {
            ToastUtils.showToast(applicationContext, "手机号不合法")
            return false
        }
        if (InputValidator.checkPassword(password) != 0) {
            ToastUtils.showToast(applicationContext, "密码不合法")
            return false
        }
        return true
    }
    private fun attemptLogin() {
        var countryCode = getCountryCode()
        var phoneNumber = getPhoneNumber()
        var password = getPassword()

        // Nothing is sent when validation fails. The password is passed through
        // ActivityLauncher.encrypt before it goes into the parameters, so the raw text is not
        // placed in the builder.
        if (validateInput(countryCode, phoneNumber, password)) {
            val loginBuilder = LoginParamBuilder(applicationContext, LoginParamBuilder.AuthType.PHONE).apply {
                setPushId(getPushId(applicationContext))
                setTokenAndPhone(countryCode, phoneNumber)
                setPassword(ActivityLauncher.encrypt(password))
            }

            performLogin(loginBuilder)
        }
        return
    }
    private fun loginWithWeChatInfo(accessTokenInfo: AccessTokenInfo?, wechatUserInfo: WeChatUserInfo?) {
        // A missing token info gives 0. The result is expires_in minus the current time in
        // seconds; for example, 1000 read when the clock is at 400 gives 600, sent as the string
        // "600".
        var accessTokenExpiryTime = accessTokenInfo?.expires_in ?: 0L
        var expiresIn = accessTokenExpiryTime - (System.currentTimeMillis() / 1000)
        val loginBuilder = LoginParamBuilder(applicationContext, LoginParamBuilder.AuthType.WEIXIN).apply {
            setPushId(getPushId(applicationContext))
            setGender(wechatUserInfo?.sex)
            setLogoUrl(wechatUserInfo?.headimgurl)
            setToken(accessTokenInfo?.openid)
            setAccessToken(accessTokenInfo?.access_token)
            setExpiresIn(expiresIn.toString())
            setRefreshToken(accessTokenInfo?.refresh_token)
            setNickname(wechatUserInfo?.nickname)
            setLocation(wechatUserInfo?.city)
            setUnionId(wechatUserInfo?.unionid)
        }
        performLogin(loginBuilder)
        return
    }
    private fun loginWithQqInfo(qqUserInfo: QQLoginInfo?) {
        val loginBuilder = LoginParamBuilder(applicationContext, LoginParamBuilder.AuthType.QQ).apply {
            setPushId(getPushId(applicationContext))
            setGender(qqUserInfo?.gender)
            setLogoUrl(qqUserInfo?.avatar)
            setToken(qqUserInfo?.openId)
            setAccessToken(qqUserInfo?.accessToken)

            // A missing or unparsable QQ expiry stays at 0 because the exception is swallowed.
            // Subtracting the current time in seconds then gives a negative value equal to minus
            // that time. The refresh token is sent as null for QQ.
            var time = qqUserInfo?.expiresIn ?: "0"
            var timeLong = 0L
            try {
                timeLong = java.lang.Long.parseLong(time)
            } catch (e: Exception) {
            }
            var timeLong2 = timeLong - (System.currentTimeMillis() / 1000)
            setExpiresIn(timeLong2.toString())
            setRefreshToken(null)
            setNickname(qqUserInfo?.nickname)
            setLocation(qqUserInfo?.city)
        }
        performLogin(loginBuilder)
        return
    }
    private fun performLogin(builder: LoginParamBuilder) {
        // 显示加载对话框
        var loadingDialog = mLoading
        // The dialog stays up on success and is only dismissed on the failure branches below. This
        // includes the registration fallback, which takes over the same dialog.
        loadingDialog?.show()

        var observable = ApiService.getUserProfile(applicationContext, builder.params)
        observable.subscribeBy(
                onNext = { response ->
                    if (response.isSuccess) {
                        // 存储用户信息
                        response.data?.let { saveUserInfo(it) }
                    } else {
                        // 根据错误类型进行处理
                        when {
                            response.isAuthError -> {
                                ToastUtils.showToast(applicationContext, response.errorStr)
                                mLoading?.dismiss()
                            }
                            // An unknown user is final for phone logins. For QQ or WeChat the same
                            // builder parameters are sent to registerByAuth so the account is
                            // created from the third-party profile.
                            response.isUserNotExists -> {
                                if (builder.isPhoneAuth()) {
                                    ToastUtils.showToast(applicationContext, "用户名不存在")
                                    mLoading?.dismiss()
                                } else {
                                    registerByAuth(builder)
                                }
                            }
                            else -> {
                                ToastUtils.showToast(applicationContext, response.errorStr)
                                mLoading?.dismiss()
                            }
                        }
                    }
                },
                onError = { error ->
                    // 错误处理
                    error.printStackTrace()
                    mLoading?.dismiss()
                    ToastUtils.showToast(applicationContext, "登录异常")
                }
        )
        return
    }
    private fun registerByAuth(builder: BaseBuilder) {
        // Sends the same parameters to the user-detail endpoint. Unlike performLogin, the
        // subscription is added through addDisposable.
        var observable = ApiService.getUserDetail(applicationContext, builder.params)
        addDisposable(
                observable.subscribeBy(
                        onNext = { response ->
                            if (response.isSuccess) {
                                // 注册成功，存储用户信息
                                response.data?.let { saveUserInfo(it) }
                            } else {
                                // 注册失败
                                ToastUtils.showToast(applicationContext, "注册失败：${response.errorStr}")
                                // A failed registration dismisses the dialog that performLogin
                                // showed and shows the server's error text.
                                mLoading?.dismiss()
                            }
                        },
                        onError = { error ->
                            error.printStackTrace()
                            mLoading?.dismiss()
                            ToastUtils.showToast(applicationContext, "注册异常")
                        })
        )
        return
    }
    private fun saveUserInfo(user: UserInfo) {
        // The user is written both to the login cache, together with its session id, and to
        // AppConfigStore, before the config request starts.
        mLoginCache?.setUserInfo(user)
        mLoginCache?.setSessionId(user.sessionid)

        AppConfigStore.saveUserInfo(applicationContext, user)

        // Server configuration is requested with the device parameters built by
        // AndroidDeviceBuilder rather than the login parameters.
        var params: HashMap<String, String> =
                AndroidDeviceBuilder(applicationContext).params
        val observable = ApiService.getAppServerConfig(applicationContext, params)
        // doOnNext runs before observeOn, so saving the configuration happens on the thread that
        // emitted the response and always finishes before the main-thread callbacks run. Only
        // successful responses with data are stored.
        observable.doOnNext {
                    // 保存服务端基础配置
                    if (it.isSuccess) {
                        it.data?.let { it1 ->
                            mLoginCache?.saveServerParams(it1)
                            AppConfigStore.saveServerParams(applicationContext, it1)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponse<AppServerConfigInfo>>(applicationContext) {
                    // Only delegates to BaseObserver.onSubscribe.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    // Whichever of onSuccess or onFailure BaseObserver calls, the user is sent to
                    // the home page, so a failed config fetch never keeps a signed-in user on this
                    // screen.
                    override fun onSuccess(t: BaseResponse<AppServerConfigInfo>) {
                        // 到主页
                        this@MagicLoginActivity.enterHomePage()
                    }

                    override fun onFailure(e: Throwable) {
                        // 到主页
                        this@MagicLoginActivity.enterHomePage()
                    }
                })
        return
    }
}
