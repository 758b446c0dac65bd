/*
 * Implements a CheckBox with its box drawable removed, so it shows only centered text, and uses
 * its checked state to subscribe to or unsubscribe from a notice through
 * ApiService.updateUserSetting. A user toggle runs onCheckedChanged, which calls the listener's
 * onLoading, disables the view behind a loading label, and sends noticeId plus the new state. A
 * successful response reports onSubscribed or onUnsubscribed, and a failed one reports onError and
 * reverts the check. Checked-state writes made from code go through updateState, which sends no
 * request, and setNoticeId or updateState should run before the user can tap.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SubscribeBuilder
import io.reactivex.rxkotlin.subscribeBy

class LiveNoticeSubscribeButton : CheckBox, CompoundButton.OnCheckedChangeListener {

    private var listener : SubscribeListener? = null
    private var noticeId : String? = null
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set while the checked state is changed from code, so that onCheckedChanged only refreshes
     * the label and sends no request.
     */
    private var ignoreChange = false
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The view listens to its own check changes, so every toggle reaches onCheckedChanged.
        setOnCheckedChangeListener(this)
        gravity = Gravity.CENTER
        buttonDrawable = null
        setText(false)
    }

    fun setNoticeId(noticeId : String?) {
        this.noticeId = noticeId
    }

    fun setOnSubscribeListener(listener: SubscribeListener) {
        this.listener = listener
    }

    fun updateState(noticeId : String?, isChecked : Boolean) {
        this.noticeId = noticeId
        ignoreChange = true
        this.isChecked = isChecked
        ignoreChange = false
        setText(isChecked)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The label follows every change, including the guarded ones from updateState and from
        // reverts, because this runs before the guard check.
        setText(isChecked)
        if(ignoreChange) {
             return
        }
        // Example: a tap to checked flips the label, then setEnable(false) shows the loading label
        // and disables the view; on success onSubscribed fires, and onComplete re-enables the view
        // with the label for the current state.
        listener?.onLoading()
        setEnable(false)
        // The request builder needs the application context, so a null context throws here before
        // any request is sent.
        ApiService.updateUserSetting(context, SubscribeBuilder(context?.applicationContext ?: throw NullPointerException()).apply {
            setNoticeId(this@LiveNoticeSubscribeButton.noticeId)
            setSubscribe(isChecked)
        }.params).subscribeBy(onNext = {
            if(it.isSuccess) {
                if(isChecked) {
                    listener?.onSubscribed()
                } else {
                    listener?.onUnsubscribed()
                }
            } else {
                listener?.onError()
                // A rejected response reverts the check under the guard, so the revert sends no
                // second request; onCheckedChanged still refreshes the label.
                ignoreChange = true
                this.setChecked(!isChecked)
                ignoreChange = false
            }
        }, onError = {
            it.printStackTrace()
            listener?.onError()
            ignoreChange = true
            this.isChecked = !isChecked
            ignoreChange = false
            setEnable(true)
        }, onComplete = {
            setEnable(true)
        })
    }

    override fun onDetachedFromWindow() {
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun setText(checked: Boolean) {
        text = if(checked) {
            "已订阅"
        } else {
            "订阅"
        }
    }

    /**
     * A disabled view shows the loading label, and an enabled one shows the label for the current
     * checked state. The String argument resolves to the CharSequence setText, not to the Boolean
     * overload above.
     */
    private fun setEnable(enable : Boolean) {
        var text = if(enable) {
            if(isChecked) {
               "已订阅"
            } else {
                "订阅"
            }
        } else {
             "加载中"
        }
        setText(text)
        this.isEnabled = enable
    }

    interface SubscribeListener {
        fun onLoading()
        fun onSubscribed()
        fun onUnsubscribed()
        fun onError()
    }

}
