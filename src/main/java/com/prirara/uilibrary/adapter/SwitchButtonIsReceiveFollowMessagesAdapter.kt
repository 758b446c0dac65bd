/*
 * Drives the follow-messages switch the same way as the do-not-disturb one, but changes only the
 * follow flag. Each call shows loading and posts the do-not-disturb, live and follow values
 * through ApiService.instance.bindPhone. It then sets both the switch and LoginCache from the
 * result, so the two always end up agreeing.
 */
package com.prirara.uilibrary.adapter

import android.content.Context
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SettingsBuilder
import com.prirara.networklibrary.cache.LoginCache
import io.reactivex.rxkotlin.subscribeBy

class SwitchButtonIsReceiveFollowMessagesAdapter(private val context: Context) :
    SwitchButtonBase() {


    private val setting: LoginCache = LoginCache(context)


    override fun enable() {
        notifyLoading()
        val builder = SettingsBuilder(context)
        builder.setDisturb(setting.isDoNotDisturb())
        builder.setLive(setting.isReceiveLiveMessages())
        builder.setFollow(true)
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyEnabled()
                    setting.setReceiveFollowMessages(true)
                } else {
                    notifyDisabled()
                    setting.setReceiveFollowMessages(false)
                }
            }, onComplete = {}, onError = { t ->
                t.printStackTrace()
                notifyDisabled()
                setting.setReceiveFollowMessages(false)
            })
    }

    override fun disable() {
        notifyLoading()
        val builder = SettingsBuilder(context)
        // Do-not-disturb and live are copied from the cache so that only the follow value changes
        // in this request.
        builder.setDisturb(setting.isDoNotDisturb())
        builder.setLive(setting.isReceiveLiveMessages())
        builder.setFollow(false)
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyDisabled()
                    setting.setReceiveFollowMessages(false)
                } else {
                    // When the server refuses to turn follow messages off, the switch and the
                    // cache go back to on, and a thrown error does the same.
                    notifyEnabled()
                    setting.setReceiveFollowMessages(true)
                }
            }, onComplete = {}, onError = { t: Throwable ->
                t.printStackTrace()
                notifyEnabled()
                setting.setReceiveFollowMessages(true)
            })
    }

}
