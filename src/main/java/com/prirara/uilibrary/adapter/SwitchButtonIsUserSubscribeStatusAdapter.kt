/*
 * Subscribes to or unsubscribes from a user on the server and reports the result to the listener.
 * Each call signals loading and builds a request with the session id, the given userId and the
 * subscribe flag. On an error or a non-success response, it reports the switch back in its
 * previous state. Nothing is stored locally, so the caller must set the switch's starting state.
 */
package com.prirara.uilibrary.adapter

import android.content.Context
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import io.reactivex.rxkotlin.subscribeBy

/**
 * 在服务端开关对用户的订阅，并根据请求结果回调开关状态
 */
class SwitchButtonIsUserSubscribeStatusAdapter(
    private val context: Context,
    private val userId: String?
) : SwitchButtonBase() {

    override fun enable() {
        // 开启订阅号用户
        notifyLoading()
        val builder = RequestParamBuilder(context)
        builder.applySessionId()
        // userId may be null and is passed to setName as it is.
        builder.setName(userId)
        builder.setSubscribe(true)

        ApiService.instance
            .submitRealNameAuth(context, builder.params)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    notifyDisabled()
                },
                onNext = {
                    if (it.isSuccess) {
                        notifyEnabled()
                    } else {
                        notifyDisabled()
                    }
                },
                onComplete = {}
            )
    }

    override fun disable() {
        // 关闭订阅号用户
        notifyLoading()
        val builder = RequestParamBuilder(context)
        builder.applySessionId()
        builder.setName(userId)
        builder.setSubscribe(false)

        ApiService.instance
            .submitRealNameAuth(context, builder.params)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    notifyEnabled()
                },
                onNext = {
                    if (it.isSuccess) {
                        notifyDisabled()
                    } else {
                        // An unsuccessful unsubscribe leaves the switch reported as still on.
                        notifyEnabled()
                    }
                },
                onComplete = {}
            )
    }
}
