/*
 * Android bound service that keeps one Centrifuge client connected and subscribed to a single
 * channel. A connect attempt first fetches a fresh token and path from the server, then openSocket
 * builds the client, attaches the shared handlers and calls connect. Only the connect handler
 * subscribes to the channel. Each published payload is decoded as UTF-8 and passed to the message
 * listener. Errors and disconnects call reconnect with a 3-second delay until the service is
 * destroyed. isConnected lives in the companion object, so every instance of the service shares
 * it.
 */
package com.prirara.imlibrary

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import centrifuge.Centrifuge
import centrifuge.Client
import centrifuge.Config
import centrifuge.ConnectEvent
import centrifuge.ConnectHandler
import centrifuge.DisconnectEvent
import centrifuge.DisconnectHandler
import centrifuge.ErrorEvent
import centrifuge.ErrorHandler
import centrifuge.PublishEvent
import centrifuge.PublishHandler
import centrifuge.SubscribeSuccessEvent
import centrifuge.SubscribeSuccessHandler
import centrifuge.Subscription

import com.prirara.commonlibrary.MagicLogger
import com.prirara.imlibrary.callback.StringCallback
import com.prirara.imlibrary.callback.VoidCallback
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.IMTokenInfo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class IMService : Service() {

    private var client: Client? = null
    private var subscription: Subscription? = null
    private var messageListener: StringCallback? = null
    private var userManager: LoginCache? = null
    private var tokenInfo: IMTokenInfo? = null
    private var connectionListener: VoidCallback? = null
    /**
     * Holds the pending token request; reconnect clears it so only the newest attempt stays live.
     */
    private var disposables = CompositeDisposable()
    /**
     * Once set by onDestroy, it makes reconnect return early, so handlers that fire during
     * shutdown schedule nothing.
     */
    private var isDestroyed = false
    private val binder = IMBinder()
    private val config: Config = Centrifuge.defaultConfig()
    private val connectHandler = ConnectEventHandler()
    private val disconnectHandler = DisconnectEventHandler()
    private val errorHandler = ErrorEventHandler()

    companion object {
        private var isConnected = false
    }

    init {
        // All three limits are 101000 ms, that is 101 seconds.
        config.setPingIntervalMilliseconds(101000)
        config.setReadTimeoutMilliseconds(101000)
        config.setWriteTimeoutMilliseconds(101000)
    }

    inner class IMBinder : Binder() {

        fun setMessageListener(listener: StringCallback?) {
            messageListener = listener
        }

        fun clearMessageListener() {
            messageListener = null
        }

        val isConnected: Boolean get() = IMService.isConnected

        fun setConnectionListener(listener: VoidCallback?) {
            connectionListener = listener
            // Returns early if the shared flag already says connected, so a late listener gets no
            // onStart for an existing connection.
            reconnect(false)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        userManager = LoginCache(applicationContext)
        // Seeds tokenInfo from the cache; the refresh in reconnect replaces it when the server
        // returns data.
        userManager?.getUserInfo()?.let {
            it.im_token_info?.let { imToken ->
                tokenInfo = imToken
            }
        }
        MagicLogger.d("IMService--消息服务已启动")
        reconnect(false)
    }

    override fun onDestroy() {
        MagicLogger.d("IMService--消息服务已停止")
        // Set before closing the socket, so a disconnect callback raised by closeSocket cannot
        // start a new attempt.
        isDestroyed = true
        disposables.clear()
        closeSocket()
        super.onDestroy()
    }

    private fun reconnect(isDelay: Boolean) {
        MagicLogger.d("IMService--Socket正在尝试重新连接 isConnect = $isConnected")
        if (isConnected || isDestroyed) return
        if (isDelay) {
            MagicLogger.d("IMService--Socket正在尝试重新连接")
        }
        // Immediate on first start and listener changes, 3 seconds after errors, disconnects or
        // missing token fields.
        val time = if (isDelay) 3L else 0L
        disposables.clear()
        ApiService
            .refreshIMServerToken(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
            .delay(time, TimeUnit.SECONDS)
            .subscribe(object : BaseObserver<BaseResponse<IMTokenInfo>>(applicationContext) {

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onSuccess(t: BaseResponse<IMTokenInfo>) {
                    // Data is stored even when isSuccess is false, but only a successful response
                    // opens the socket.
                    t.data?.let { tokenInfo = it }
                    if (t.isSuccess) {
                        openSocket()
                    } else {
                        connectionListener?.onEnd()
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    connectionListener?.onEnd()
                }
            })
    }

    private fun openSocket() {
        if (isConnected) return
        val url = tokenInfo?.path
        val token = tokenInfo?.token
        val channel = tokenInfo?.channel
        // only whether the token is present goes to the log
        val maskedToken = if (token.isNullOrEmpty()) token else "***"
        MagicLogger.d("IMService--准备Socket连接[url:$url ,token:$maskedToken ,channel:$channel]")
        // Any missing field schedules another delayed attempt, so this repeats every 3 seconds
        // until the fields arrive or the service is destroyed.
        if (url.isNullOrEmpty() || token.isNullOrEmpty() || channel.isNullOrEmpty()) {
            MagicLogger.d("IMService--有值为空，准备重连 [url:$url ,token:$maskedToken ,channel:$channel]")
            reconnect(true)
        } else {
            try {
                try {
                    // The previous client is closed before a new one replaces it, so its handlers
                    // are not left attached.
                    client?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                client = Centrifuge.new_(url, config)
                client!!.let {
                    it.onConnect(connectHandler)
                    it.onDisconnect(disconnectHandler)
                    it.onError(errorHandler)
                    it.setToken(token)
                }
                // The subscription is created here but not joined; ConnectEventHandler calls
                // subscribe once the connection is up.
                subscription = client?.newSubscription(channel)
                subscription?.onPublish(object : PublishHandler {
                    override fun onPublish(s: Subscription?, e: PublishEvent?) {
                        e?.data?.let {
                            messageListener?.onResult(it.toString(Charsets.UTF_8))
                        }
                    }
                })
                subscription?.let {
                    it.onSubscribeSuccess(object : SubscribeSuccessHandler {
                        override fun onSubscribeSuccess(sub: Subscription?, e: SubscribeSuccessEvent?) {
                            // The connection listener hears onStart only after the channel
                            // subscription succeeds, not when the socket connects.
                            connectionListener?.onStart()
                            MagicLogger.d("IMService--Socket消息监听成功")
                        }
                    })
                    it.onSubscribeError { _, _ ->
                        MagicLogger.d("IMService--Socket消息监听异常")
                    }
                }
                client?.connect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each step is in one try block, so an exception from unsubscribe skips disconnect and close.
     */
    private fun closeSocket() {
        MagicLogger.d("IMService--关闭当前 closeSocket")
        try {
            subscription?.unsubscribe()
            client?.disconnect()
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ConnectEventHandler : ConnectHandler {
        override fun onConnect(client: Client?, event: ConnectEvent?) {
            MagicLogger.d("IMService--Socket连接成功")
            // Set before subscribing so that reconnect and openSocket return early while this
            // connection is live.
            isConnected = true
            try {
                subscription?.subscribe()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class ErrorEventHandler : ErrorHandler {
        override fun onError(client: Client?, event: ErrorEvent?) {
            MagicLogger.d("IMService--Socket连接异常 IMServiceErrorHandler 重新连接")
            // If the shared flag is still true, this reconnect returns without doing anything.
            reconnect(true)
        }
    }

    inner class DisconnectEventHandler : DisconnectHandler {
        override fun onDisconnect(client: Client?, event: DisconnectEvent?) {
            // Cleared first, because reconnect returns early while the flag is true.
            isConnected = false
            try {
                subscription?.unsubscribe()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MagicLogger.d("IMService--Socket连接断开 IMServiceDisconnectHandler 重新连接")
            reconnect(true)
        }
    }
}
