/*
 * Base activity that prepares a secure, edge-to-edge window, sends the user to login when a
 * subclass requires it and no session id is cached, and wraps common network flows. enterHomePage
 * fetches the user info and then the personal-information setting config list, caches both, opens
 * MagicMainActivity, and fires three background fetches whose results go to AppConfigStore.
 * logout, openGameHall and openWebViewByConfig show the loading dialog around a single request.
 * Subscriptions are kept either in compositeDisposable, which only enterHomePage fills, or with
 * ApiService under mKey; both are released in onDestroy. mLoginCache, mKey and mLoading are
 * created in onCreate, so methods called before it find them null, and their null-safe calls do
 * nothing.
 */
package com.prirara.ymlive.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import app.config.AppConfigStore
import app.config.EntityConverter
import app.helper.common.util.UserCacheHelper
import com.jaeger.library.StatusBarUtil
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.enums.AuthType
import com.prirara.networklibrary.response.AccountAssetInfo
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.PersonalInformationSettingConfigInfo
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo
import com.prirara.networklibrary.response.RemarkListInfo
import com.prirara.networklibrary.response.UserManagerListInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.LoadingDialog
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.room.ChatHistoryRepository
import com.wang.avi.AVLoadingIndicatorView
import com.valvivio.video.activity.WebViewActivity
import com.valvivio.video.app.YZBApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses decide through onCheckLogin whether a cached session id is required before they can
 * be used.
 */
abstract class MagicBaseActivity: AppCompatActivity() {

    /**
     * Holds the session id and user data that the requests and the logout flow read and clear.
     */
    protected var mLoginCache: LoginCache? = null

    /**
     * Key under which addDisposable(Disposable) registers subscriptions with ApiService. Every
     * instance of the same subclass builds the same key.
     */
    private var mKey: String? = null

    var mLoading: LoadingDialog? = null

    private var mIMChatHistoryMessageRepository: ChatHistoryRepository? = null

    /**
     * Returning true makes onCreate open the login screen when the cached session id is null or
     * empty.
     */
    abstract fun onCheckLogin(): Boolean

    /**
     * The argument picks the progress indicator: an AVLoadingIndicatorView is animated in and out,
     * any other non-null View is made visible and later INVISIBLE, and null falls back to the
     * loading dialog.
     */
    fun enterHomePage(c:View?=null){
        if (c is AVLoadingIndicatorView){
            c.smoothToShow()
        }else if (c is View){
            c.visibility = View.VISIBLE
        }else{
            mLoading?.show()
        }

        // Disposes chains from an earlier call that are still running, so two calls in a row do
        // not both end up opening the main screen.
        compositeDisposable.clear()

        // Two requests run in sequence. The second one starts after the first emits whether or not
        // the first succeeded, and only the second response reaches the observer below.
        val getPersonalInformationSettingConfigList = ApiService
                .getUserInfo(applicationContext, RequestParamBuilder(applicationContext)
                        .apply { applySessionId() }.params)
                .doOnNext { response ->
                    if (response.isSuccess) {
                        val userInfo = response.data
                        if (userInfo != null) {
                            mLoginCache?.setUserInfo(userInfo)
                            // All four binding flags are reset before the auth list is applied, so
                            // a binding missing from the new response does not stay true. A null
                            // auth list leaves all four false.
                            ItemView.setPhoneBound(applicationContext, false)
                            ItemView.setWechatBound(applicationContext, false)
                            ItemView.setWeiboBound(applicationContext, false)
                            ItemView.setQqBound(applicationContext, false)
                            // Each entry sets the flag for its type. Other auth types are ignored,
                            // and a repeated type just sets the same flag again.
                            userInfo.auth?.forEach { item ->
                                when (item.authType) {
                                    AuthType.PHONE -> {
                                        ItemView.setPhoneBound(applicationContext, true)
                                    }
                                    AuthType.WECHAT -> {
                                        ItemView.setWechatBound(applicationContext, true)
                                    }
                                    AuthType.WEIBO -> {
                                        ItemView.setWeiboBound(applicationContext, true)
                                    }
                                    AuthType.QQ -> {
                                        ItemView.setQqBound(applicationContext, true)
                                    }
                                    else -> {
                                    }
                                }
                            }
                            YZBApplication.setUser(EntityConverter.toUser(userInfo))
                        }
                    }

                }
                .flatMap {
                    // doOnNext does not filter, so this request is made even when the user-info
                    // response was unsuccessful.
                    ApiService
                            .getPersonalInformationSettingConfigList(applicationContext, RequestParamBuilder(applicationContext)
                                    .apply { applySessionId() }.params)
                }
                .doOnNext { response ->
                    if (response.isSuccess) {
                        val data = response.data
                        if (data != null) {
                            mLoginCache?.savePersonalInformationSettingConfigList(data)
                        }
                    }
                }.observeOn(AndroidSchedulers.mainThread())

        getPersonalInformationSettingConfigList.subscribe(object : BaseObserver<BaseResponse<PersonalInformationSettingConfigListInfo>>(applicationContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                compositeDisposable.add(d)
            }

            // The indicator is hidden and the main screen opened in both this callback and
            // onFailure. Only this path loads the extra cached data.
            override fun onSuccess(personalInformationSettingConfigListInfoBaseResponse: BaseResponse<PersonalInformationSettingConfigListInfo>) {
                if (c is AVLoadingIndicatorView){
                    c.smoothToHide()
                }else if (c is View){
                    c.visibility = View.INVISIBLE
                }else{
                    mLoading?.dismiss()
                }
                MagicMainActivity.startActivity(this@MagicBaseActivity)
                // These three fetches are not added to any disposable, so they keep running after
                // this activity is destroyed.
                getAccountAsset()
                getRemarkList()
                getUserManagerList()
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                if (c is AVLoadingIndicatorView){
                    c.smoothToHide()
                }else if (c is View){
                    c.visibility = View.INVISIBLE
                }else{
                    mLoading?.dismiss()
                }
                MagicMainActivity.startActivity(this@MagicBaseActivity)
            }
        })

    }

    /**
     * Clears the application's logged-in flag before opening login, so other code reading that
     * flag sees the logged-out state.
     */
    protected fun enterLoginPage() {
        YZBApplication.getInstance().setLoggedIn(false)
        MagicLoginActivity.startLoginActivity(this)
    }

    /**
     * Returns the item count as text, with "0" when the adapter or its data list is null.
     */
    protected fun getDataCount(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?): String {
        val size = if (adapter != null && adapter.data != null) {
            adapter.data.size
        } else {
            0
        }
        return size.toString()
    }

    /**
     * Does nothing while mKey is null, which means a subscription made before onCreate is not
     * tracked.
     */
    protected fun addDisposable(disposable: Disposable) {
        mKey?.let {
            ApiService.addDisposable(it, disposable)
        }
    }

    /**
     * Cleared at the start of enterHomePage and in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * A caller-chosen key is not removed by onDestroy unless it equals mKey.
     */
    protected fun addDisposable(key: String, disposable: Disposable) {
        ApiService.addDisposable(key, disposable)
    }

    protected fun logout() {
        mLoading?.show()
        // The cache and binding flags are cleared for any emitted response, even an unsuccessful
        // one. An error that emits nothing leaves them in place.
        val logout: Observable<BaseResponse<Any>> = ApiService.logout2(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
                .doOnNext(object : Consumer<BaseResponse<Any>> {
                    override fun accept(anyBaseResponse: BaseResponse<Any>) {
                        mLoginCache?.clear()
                        ItemView.clearBindings(applicationContext)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
        logout.subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(baseResponse: BaseResponse<Any>) {
                mLoading?.dismiss()
                // Login is opened on both success and failure, so the user always leaves the
                // current screen, even when the server call failed.
                enterLoginPage()
            }

            override fun onFailure(e: Throwable) {
                mLoading?.dismiss()
                enterLoginPage()
            }
        })
    }

    // Instance state is deliberately not saved.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * The window flags are set before super.onCreate so they apply before any content is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Prevents screenshots and screen recording of the window content.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Lets content draw behind the status bar, which is then made transparent here and by
        // StatusBarUtil.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.TRANSPARENT
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            window.navigationBarColor = -0x1
        }
        super.onCreate(savedInstanceState)

        mLoginCache = LoginCache(applicationContext)
        StatusBarUtil.setTransparent(this)
        // After the login screen is started, onCreate continues, so this activity is still fully
        // set up beneath it.
        if (onCheckLogin()) {
            if (mLoginCache?.sessionId.isNullOrEmpty()) {
                MagicLoginActivity.startLoginActivity(this)
            }
        }

        // For example, a package name of com.example and a subclass named FooActivity give
        // "com.example.FooActivity".
        mKey = String.format("%s.%s", packageName, javaClass.simpleName)
        mLoading = LoadingDialog(this)

        mIMChatHistoryMessageRepository = ChatHistoryRepository(applicationContext)
        // Paired with the unregister call in onDestroy. onErrorResponseEvent is the subscriber
        // method that EventBus finds here.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        compositeDisposable.clear()
        // Releases every subscription registered under mKey through addDisposable(Disposable).
        mKey?.let {
            ApiService.removeDisposable(it)
        }
        super.onDestroy()
    }

    /**
     * EventBus matches on the raw BaseResponse class, so any posted BaseResponse arrives here.
     * Every live instance is registered, so each one that receives an invalid-session event shows
     * the toast and starts login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErrorResponseEvent(response: BaseResponse<Any>?) {
        if (response != null) {
            if (response.isInvalidSession) {
                ToastUtils.showToast(applicationContext, getString(R.string.toast_account_verification_error))
                MagicLoginActivity.startLoginActivity(this)
            }
        }
    }


    fun openGameHall() {
        mLoading?.show()
        // Fetches the server config to read the game hall URL, and delivers the result on the main
        // thread.
        val getAccountAsset = ApiService.getAppServerConfig(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
                .observeOn(AndroidSchedulers.mainThread())
        getAccountAsset.subscribe(object : BaseObserver<BaseResponse<AppServerConfigInfo>>(applicationContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(baseResponse: BaseResponse<AppServerConfigInfo>) {
                // When the request succeeds but gm_hall_url is null, nothing opens, though the
                // dialog is still dismissed.
                if (baseResponse.isSuccess) {
                    baseResponse.data?.gm_hall_url?.let {
                        val intent = Intent(this@MagicBaseActivity, WebViewActivity::class.java)
                        intent.putExtra("extra_key_url", it)
                        intent.putExtra("extra_title", "游戏大厅")
                        intent.putExtra("extra_key_type", 14)
                        intent.putExtra("extra_key_show_share", false)
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.showToast(applicationContext, baseResponse.errorStr)
                }
                mLoading?.dismiss()
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                mLoading?.dismiss()
            }
        })
    }


    /**
     * title serves both as the lookup key for the config and as the page title, and isPush is
     * passed on to MagicWebViewActivity.
     */
    fun openWebViewByConfig(title: String, isPush: Boolean = false) {
        mLoading?.show()
        val getWaterConfig = ApiService.getPersonalInformationSettingConfig(this, title)
        // No observeOn is applied and onSubscribe is not overridden, so these callbacks run on the
        // scheduler the request uses and the subscription is not tracked.
        getWaterConfig.subscribe(object : BaseObserver<PersonalInformationSettingConfigInfo>(applicationContext) {
            override fun onSuccess(waterConfigResponse: PersonalInformationSettingConfigInfo) {
                waterConfigResponse.url?.let {
                    MagicWebViewActivity.launch(this@MagicBaseActivity, it, title, isPush)
                }

                mLoading?.dismiss()
            }

            override fun onFailure(e: Throwable) {
                e.printStackTrace()
                mLoading?.dismiss()
            }
        })
    }

    /**
     * Has no effect below API 21, where the navigation bar color cannot be set.
     */
    protected fun setNavigationBarColor(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = color
        }
    }

    /**
     * The asset info is saved only when the response succeeds and carries data. Errors are only
     * printed.
     */
    private fun getAccountAsset() {
        val getWaterConfig: Observable<BaseResponse<AccountAssetInfo>> = WalletApi.getAccountAsset2(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
                .doOnNext(object : Consumer<BaseResponse<AccountAssetInfo>> {
                    override fun accept(t: BaseResponse<AccountAssetInfo>) {
                        if (t.isSuccess) {
                            t.data?.let {
                                AppConfigStore.saveAccountAsset(applicationContext, it)
                            }
                        }
                    }
                })

        // The returned Disposable is discarded, so this request cannot be cancelled from here.
        getWaterConfig.subscribeBy(onError = { it.printStackTrace() })
    }

    /**
     * Same pattern as getAccountAsset, but it stores the remark list.
     */
    private fun getRemarkList() {
        val getWaterConfig: Observable<BaseResponse<RemarkListInfo>> = ApiService.getRemarkList2(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
                .doOnNext(object : Consumer<BaseResponse<RemarkListInfo>> {
                    override fun accept(t: BaseResponse<RemarkListInfo>) {
                        if (t.isSuccess) {
                            t.data?.let {
                                AppConfigStore.saveRemarkList(applicationContext, it)
                            }
                        }
                    }
                })

        getWaterConfig.subscribeBy(onError = { it.printStackTrace() })
    }

    private fun getUserManagerList() {
        val getWaterConfig: Observable<BaseResponse<UserManagerListInfo>> = ApiService.getUserManagerList(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
                .doOnNext(object : Consumer<BaseResponse<UserManagerListInfo>> {
                    override fun accept(t: BaseResponse<UserManagerListInfo>) {
                        if (t.isSuccess) {
                            t.data?.let {
                                AppConfigStore.saveUserManagerList(applicationContext, it)
                            }
                        }
                    }
                })
                .doOnNext(object : Consumer<BaseResponse<UserManagerListInfo>> {
                    override fun accept(t: BaseResponse<UserManagerListInfo>) {
                        // This second step runs for every response, including unsuccessful ones,
                        // and refreshes the user cache from whatever AppConfigStore holds at that
                        // point.
                        UserCacheHelper.updateUserManagerCache(application)
                    }
                })

        getWaterConfig.subscribeBy(onError = { it.printStackTrace() })
    }
}
