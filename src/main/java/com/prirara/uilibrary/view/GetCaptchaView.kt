/*
 * A text button that requests an SMS verification code for the phone number held in LoginCache,
 * then counts down before it can be pressed again. A click sends a signed request through
 * ApiService. On success it starts a countdown and tells the SendListener. Any error, non-success
 * reply, String event on EventBus or the end of the countdown calls resetState. Every request and
 * countdown subscription goes into one CompositeDisposable, so resetState and detaching from the
 * window cancel whatever is running.
 */
package com.prirara.uilibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SignedLoginBuilder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.enums.SMSType
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.uilibrary.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class GetCaptchaView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), View.OnClickListener {
    private val phoneInput = LoginCache(context)
    private val disposables = CompositeDisposable()
    private var defaultText: String = "获取验证码"
    private var sendType: String = SMSType.REGISTER.type
    private var listener: SendListener? = null

    override fun onAttachedToWindow() {
        // The check keeps a repeated attach from registering twice; onDetachedFromWindow undoes
        // the registration.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        super.onAttachedToWindow()
    }

    fun setSendType(smsType: SMSType) {
        this.sendType = smsType.type
    }

    /**
     * Runs after the field initializers above, so phoneInput and defaultText already exist;
     * loadAttributes comes before resetState so the first text shown is the default_text attribute
     * when one is given.
     */
    init {
        setCountryCode(phoneInput.getCountryCode())
        phoneInput.getPhoneNumber()
        gravity = Gravity.CENTER
        loadAttributes(context, attrs)
        setOnClickListener(this)
        resetState()
    }

    override fun onClick(v: View?) {
        val phoneNumber = phoneInput.getPhoneNumber()
        // A null or empty number only shows a prompt toast and sends no request.
        if (phoneNumber.isNullOrEmpty()) {
            ToastUtils.showToast(context.applicationContext, "请输入手机号")
            resetState()
            return
        }
        text = "加载中..."
        // Disabling blocks repeat clicks until resetState enables the view again.
        isEnabled = false
        val api = ApiService.instance.sendSms(context.applicationContext, SignedLoginBuilder(context.applicationContext).apply {
            type = this@GetCaptchaView.sendType
            setPhoneAndSign(phoneInput.getCountryCode(), phoneInput.getPhoneNumber())
        }.params).subscribeBy(
            onError = {
                it.printStackTrace()
                ToastUtils.showToast(context.applicationContext, "请求失败")
                resetState()
            },
            onNext = {
                if (it.isSuccess) {
                    startCountDown()
                    listener?.onSendSuccess(it.data)
                } else if (it.isUserExists) {
                    ToastUtils.showToast(context.applicationContext, "已注册")
                    resetState()
                } else if (it.isUserNotExists) {
                    ToastUtils.showToast(context.applicationContext, "用户不存在")
                    resetState()
                } else if (it.isPhoneNumberFormatError) {
                    ToastUtils.showToast(context.applicationContext, "手机号格式错误")
                    resetState()
                } else {
                    ToastUtils.showToast(context.applicationContext, "失败 ${it.retval} ${it.errorStr}")
                    resetState()
                }
            }
        )
        // Kept so that resetState or detaching disposes a request that is still pending.
        api.addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        // Stops a running countdown or request before the view goes, so no callback updates a
        // detached view.
        disposables.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkErrorEvent(event: String) {
        resetState()
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.GetCaptchaView)
        // Without a send_type attribute the type falls back to REGISTER; without default_text the
        // built-in text is kept.
        sendType = typedArray?.getString(R.styleable.GetCaptchaView_send_type) ?: SMSType.REGISTER.type
        defaultText = typedArray?.getString(R.styleable.GetCaptchaView_default_text) ?: defaultText
        typedArray?.recycle()
    }

    private fun resetState() {
        isEnabled = true
        text = defaultText
        // Clearing also disposes a running countdown and any pending request.
        disposables.clear()
    }

    fun setCountryCode(countryCode: String?) {

    }

    fun setPhoneNumber(phoneNumber: String) {

    }

    private fun startCountDown() {
        // The first tick arrives after one second and take(121) lets ticks 0 to 120 through, so
        // the text reads 120, 119 down to 0 over about 121 seconds before onComplete resets the
        // button.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(121)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    resetState()
                },
                onComplete = this::resetState,
                onNext = {
                    text = (120 - it).toString()
                }
            )
            .addTo(disposables)
    }

    /**
     * Called only after a successful send, with the reply's data, which may be null.
     */
    interface SendListener {
        fun onSendSuccess(sendSmsInfo: SendSmsInfo?)
    }

    fun setListener(listener: SendListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }
}
