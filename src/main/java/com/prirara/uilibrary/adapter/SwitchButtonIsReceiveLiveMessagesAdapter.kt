/*
 * Turns live-message notifications on or off on the server and keeps the LoginCache flag in step
 * with the outcome. Each call first signals loading and then sends all three settings with only
 * the live flag changed. When the response or error arrives, it signals and stores either the
 * requested state or the previous one.
 */
package com.prirara.uilibrary.adapter

import android.content.Context
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SettingsBuilder
import com.prirara.networklibrary.cache.LoginCache
import io.reactivex.rxkotlin.subscribeBy

/**
 * 在服务端开关直播消息通知，并根据请求结果回调开关状态
 */
class SwitchButtonIsReceiveLiveMessagesAdapter(
    private val context: Context
) : SwitchButtonBase() {

    /**
     * Read for the current do-not-disturb and follow values, and written only after a response, so
     * it holds the last live setting the server answered for.
     */
    private val params = LoginCache(context)

    override fun enable() {
        // 开启接收直播通知
        notifyLoading()
        val builder = SettingsBuilder(context)
        // The other two settings are copied from the cache so that the request leaves them as they
        // are.
        builder.setDisturb(params.isDoNotDisturb())
        builder.setLive(true)
        builder.setFollow(params.isReceiveFollowMessages())

        ApiService.instance
            .bindPhone(context, builder.params)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    notifyDisabled()
                    params.setReceiveLiveMessages(false)
                },
                onNext = {
                    if (it.isSuccess) {
                        notifyEnabled()
                        params.setReceiveLiveMessages(true)
                    } else {
                        // A response that is not isSuccess is handled like an error, so the switch
                        // falls back to off and the cache to false.
                        notifyDisabled()
                        params.setReceiveLiveMessages(false)
                    }
                },
                onComplete = {}
            )
    }

    override fun disable() {
        // 关闭接收直播通知
        notifyLoading()
        val builder = SettingsBuilder(context)
        builder.setDisturb(params.isDoNotDisturb())
        builder.setLive(false)
        builder.setFollow(params.isReceiveFollowMessages())

        ApiService.instance
            .bindPhone(context, builder.params)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    notifyEnabled()
                    params.setReceiveLiveMessages(true)
                },
                onNext = {
                    if (it.isSuccess) {
                        notifyDisabled()
                        params.setReceiveLiveMessages(false)
                    } else {
                        // On failure, disable restores the on state in both the listener and the
                        // cache, mirroring enable.
                        notifyEnabled()
                        params.setReceiveLiveMessages(true)
                    }
                },
                onComplete = {}
            )
    }
}
