package com.prirara.ymlive

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.channel.ClientChannelUtils
import cn.jpush.android.api.JPushInterface
import com.prirara.commonlibrary.MagicLogger
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.aliauthlogin.AliAuthLoginHelper
import com.prirara.ymlive.im.IMServiceManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.stat.StatConfig
import com.umeng.commonsdk.UMConfigure
import com.valvivio.video.app.YZBApplication
import io.reactivex.plugins.RxJavaPlugins
import java.net.UnknownHostException

class MagicApplication : YZBApplication() {

    companion object {
        private val debugMode = false
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        }

        @JvmStatic
        fun isDebugMode(): Boolean {
            return debugMode
        }

        private var channel: String? = null
    }

    private fun initChannel(channel: String?) {
        var statInstallChannel = StatConfig.getInstallChannel(applicationContext);
        if (statInstallChannel != null && statInstallChannel.isNotEmpty()) {
            StatConfig.setInstallChannel(channel);
            JPushInterface.setChannel(this, channel);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        MagicLogger.init(debugMode)
        com.garnetro.permissionslibrary.a_2.c.a(this)
        IMServiceManager.init(applicationContext)

        com.garnetro.qqhelper.a_2.e.a(debugMode)
        com.garnetro.wechathelper.b_2.h.a(applicationContext).a(debugMode)
        channel = ClientChannelUtils.getChannel(applicationContext)
        if (TextUtils.isEmpty(channel)) channel = "official"
        initChannel(channel)

        AliAuthLoginHelper.init(this, true)

        RxJavaPlugins.setErrorHandler {
            if (it is UnknownHostException) {
                ToastUtils.showToast(applicationContext, "请检查网络连接！")
            } else {
                ToastUtils.showToast(applicationContext, "异常！")
            }
        }
    }

    object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
            layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.darker_gray)
            return ClassicsHeader(context)
        }
    }
}
