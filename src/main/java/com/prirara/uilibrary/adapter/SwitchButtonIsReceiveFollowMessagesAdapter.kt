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
        builder.setDisturb(setting.isDisturb())
        builder.setLive(setting.isLive())
        builder.setFollow(true)
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyEnabled()
                    setting.setFollow(true)
                } else {
                    notifyDisabled()
                    setting.setFollow(false)
                }
            }, onComplete = {}, onError = { t ->
                t.printStackTrace()
                notifyDisabled()
                setting.setFollow(false)
            })
    }

    override fun disable() {
        notifyLoading()
        val builder = SettingsBuilder(context)
        builder.setDisturb(setting.isDisturb())
        builder.setLive(setting.isLive())
        builder.setFollow(false)
        ApiService.instance.bindPhone(
            context,
            builder.params
        )
            .subscribeBy(onNext = { response ->
                if (response.isSuccess) {
                    notifyDisabled()
                    setting.setFollow(false)
                } else {
                    notifyEnabled()
                    setting.setFollow(true)
                }
            }, onComplete = {}, onError = { t: Throwable ->
                t.printStackTrace()
                notifyEnabled()
                setting.setFollow(true)
            })
    }

}
