/*
 * Drives the do-not-disturb switch: each toggle sends the whole settings set to the server and
 * keeps LoginCache in step with the outcome. Each direction shows loading first. The switch lands
 * on the requested state only if the response reports success; a failed response or an error flips
 * both the switch and the cache back to the other state.
 */
package com.prirara.uilibrary.adapter

import android.content.Context
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SettingsBuilder
import com.prirara.networklibrary.cache.LoginCache
import io.reactivex.rxkotlin.subscribeBy

class SwitchButtonDoNotDisturbAdapter(private val context: Context) : SwitchButtonBase() {


    private val setting: LoginCache = LoginCache(context)


    override fun enable() {
        notifyLoading()
        // The request carries all three flags, so the live and follow values are read from the
        // cache to leave them unchanged on the server.
        val builder = SettingsBuilder(context)
        builder.setDisturb(true)
        builder.setLive(setting.isReceiveLiveMessages())
        builder.setFollow(setting.isReceiveFollowMessages())
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyEnabled()
                    setting.setDoNotDisturb(true)
                } else {
                    // A failed response is handled like an error: the switch and the cache are
                    // both set to off.
                    notifyDisabled()
                    setting.setDoNotDisturb(false)
                }
            }, onComplete = {}, onError = { t ->
                t.printStackTrace()
                notifyDisabled()
                setting.setDoNotDisturb(false)
            })
    }

    override fun disable() {
        notifyLoading()
        val builder = SettingsBuilder(context)
        builder.setDisturb(false)
        builder.setLive(setting.isReceiveLiveMessages())
        builder.setFollow(setting.isReceiveFollowMessages())
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyDisabled()
                    setting.setDoNotDisturb(false)
                } else {
                    notifyEnabled()
                    setting.setDoNotDisturb(true)
                }
            }, onComplete = {}, onError = { t: Throwable ->
                t.printStackTrace()
                notifyEnabled()
                setting.setDoNotDisturb(true)
            })
    }
}
