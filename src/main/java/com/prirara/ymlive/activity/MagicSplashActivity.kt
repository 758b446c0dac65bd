/*
 * Drives the launch screen as a chain of network steps, each started from the callback of the step
 * before it. After onCreate, device registration runs on its own, and the permission listener
 * callbacks start checkUpdate. From there the chain goes to checkSession, then getAppConfig, then
 * showAdvertisement, and ends in enterHomePage. enterLoginPage is the other exit, taken when no
 * session id is stored or the server rejects it. Within the chain, request errors and refused
 * permissions lead to the next step rather than stopping startup.
 */
package com.prirara.ymlive.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config.AppConfigStore
import app.util.UserHelper
import com.jaeger.library.StatusBarUtil
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.AndroidDeviceBuilder
import com.prirara.networklibrary.builder.DeviceParamBuilder
import com.prirara.networklibrary.builder.PushBuilder
import com.prirara.networklibrary.builder.SessionParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.RegisterDeviceInfo
import com.prirara.networklibrary.response.UpdateInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.prirara.uilibrary.view.AdvertisementView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.UpdateDialog
import com.prirara.ymlive.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_splash_layout.*

class MagicSplashActivity : MagicBaseActivity(), OnRequestPermissionsListener {

    // Each observer's onSubscribe adds its request's subscription here, so onDestroy can dispose
    // of any requests still running.
    private var compositeDisposable = CompositeDisposable()

    override fun onCheckLogin() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the task already has activities below this one and the intent is the launcher's
        // MAIN/LAUNCHER one, the activity finishes at once, so a launcher tap on a running task
        // does not start the splash flow a second time.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }

        setContentView(R.layout.activity_splash_layout)

        StatusBarUtil.setTransparent(this)
        UserHelper.refreshImToken(this)

        // 检查基本权限
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The activity is passed in as the OnRequestPermissionsListener, and the startup chain
        // continues only from that listener's callbacks further down.
        com.garnetro.permissionslibrary.a.a(0, permissions, this)

        // 注册一个设备信息
        registerDeviceInfo()
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // The version sent to the server is fixed here rather than read from the installed
        // package, so the update answer depends on these literals.
        val versionName = "5.5.0.1015"
        val versionCode = 2019101503
        ApiService.getUpdateInfo(applicationContext,
                DeviceParamBuilder(applicationContext)
                        .setVersion(versionName)
                        .setVersionCode(versionCode.toString())
                        .params)
                .subscribe(object : BaseObserver<BaseResponse<UpdateInfo>>(applicationContext) {
                    override fun onSuccess(t: BaseResponse<UpdateInfo>) {
                        val updateInfo = t.data
                        // Missing data does not compare equal to true, so it counts as no update
                        // and goes straight to checkSession.
                        if (t.data?.isUpdate() == true) {
                            val builder = UpdateDialog.UpdateDialogBuilder(this@MagicSplashActivity)
                            builder.setVersionName(updateInfo?.update_version)
                            builder.setContent(updateInfo?.update_log)
                            builder.setDownloadUrl(updateInfo?.update_url)
                            builder.setForceUpdate(updateInfo?.isForce())
                            // An exception from parsing or launching the link, for example when no
                            // app can open it, becomes a toast instead of a crash.
                            builder.setListener { _, url ->
                                try {
                                    startActivity(Intent("android.intent.action.VIEW").apply {
                                        data = Uri.parse(url)
                                    })
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtils.showToast(applicationContext, "无效的下载链接")
                                }
                            }
                            val dialog = builder.build()
                            // The chain resumes only when the dialog is cancelled; the download
                            // listener above does not call checkSession.
                            dialog.setOnCancelListener { checkSession() }
                            dialog.show()
                        } else {
                            checkSession()
                        }
                    }

                    // An unreachable update server does not block startup; it skips straight to
                    // the session check.
                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        checkSession()
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
    }

    /**
     * 检查回话
     */
    private fun checkSession() {
        // If mLoginCache is null, token is null too. A null or empty id sends the user to login
        // without any network call.
        val token = mLoginCache?.sessionId
        if (token.isNullOrEmpty()) {
            enterLoginPage()
        } else {
            ApiService.updateUserProfile(applicationContext,
                    SessionParamBuilder(applicationContext)
                            .setSessionId(token)
                            .params)
                    .subscribe(object : BaseObserver<BaseResponse<UserInfo>>(applicationContext) {
                        // A request error is not treated as an invalid session: startup continues
                        // to the config step. A response with isSuccess false, handled in
                        // onSuccess, instead shows session_invalid and goes to login.
                        override fun onFailure(e: Throwable) {
                            e.printStackTrace()
                            /**
                             * 请求服务器错误，继续获取配置
                             */
                            getAppConfig()
                        }

                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: BaseResponse<UserInfo>) {
                            if (t.isSuccess) {
                                getAppConfig()
                            } else {
                                ToastUtils.showToast(applicationContext, getString(R.string.session_invalid))
                                enterLoginPage()
                            }
                        }
                    })
        }
    }

    /**
     * 获取APP配置
     */
    private fun getAppConfig() {
        // doOnNext stores the config before observeOn moves delivery to the main thread, so the
        // save finishes before onSuccess, where showAdvertisement reads serverConfig. Data is
        // saved only when isSuccess is true and data is non-null; otherwise nothing is written.
        ApiService.getAppServerConfig(applicationContext, AndroidDeviceBuilder(applicationContext).params)
                .doOnNext(Consumer {
                    if (it.isSuccess) {
                        val data = it.data
                        if (data != null) {
                            mLoginCache?.saveServerParams(data)
                            AppConfigStore.saveServerParams(applicationContext, data)
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponse<AppServerConfigInfo>>(applicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }

                    // Success and failure both continue to the ad step, so a config error cannot
                    // hold up entry to the home page.
                    override fun onSuccess(t: BaseResponse<AppServerConfigInfo>) {
                        showAdvertisement()
                    }

                    override fun onFailure(e: Throwable) {
                        showAdvertisement()
                    }
                })
    }

    /**
     * 初始化一个设备信息
     */
    private fun registerDeviceInfo() {
        // Runs alongside the permission and update chain, and nothing waits on it. The push id is
        // stored in mLoginCache as it is fetched, before the request is sent. The returned
        // trace_id, if present, is stored in doOnNext.
        ApiService.registerDevice(applicationContext,
                PushBuilder(applicationContext)
                        .setPushId(com.prirara.pushlibrary.getPushId(applicationContext)
                                .also { mLoginCache?.setPushId(it) })
                        .setAppId(com.prirara.pushlibrary.getPushIdKey())
                        .params)
                .doOnNext(Consumer {
                    val traceId = it.data?.trace_id
                    if (traceId != null) {
                        mLoginCache?.setTraceId(traceId)
                    }
                })
                .subscribe(object : BaseObserver<BaseResponse<RegisterDeviceInfo>>(applicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: BaseResponse<RegisterDeviceInfo>) {
                    }

                    override fun onFailure(e: Throwable) {
                    }
                })
    }

    /**
     * 加载广告
     */
    private fun showAdvertisement() {
        // With no cache, no config, or a null or empty list, the home page opens directly.
        // Otherwise random() picks one entry; with three images, each has a one-in-three chance of
        // being shown.
        val images = mLoginCache?.serverConfig?.screenlist
        if (images.isNullOrEmpty()) {
            enterHomePage()
        } else {
            advertisement_view.show(images.random().url)
            // Skipping and the countdown ending are handled the same way: the ad view is hidden,
            // then enterHomePage is called with avi.
            advertisement_view.setOnCountDownListener(object : AdvertisementView.CountDownListener {
                override fun onSkip() {
                    advertisement_view.hide()
                    enterHomePage(avi)
                }

                override fun onFinish2() {
                    advertisement_view.hide()
                    enterHomePage(avi)
                }
            })
        }
    }

    // Whether or not permissions are granted, startup goes on to checkUpdate. The request code and
    // permission lists are not used, so refusing permissions never stops the chain.
    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        checkUpdate()
    }

    override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
        checkUpdate()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing of every request still running keeps their callbacks from showing dialogs or
        // opening pages from a destroyed activity.
        compositeDisposable.clear()
    }
}
