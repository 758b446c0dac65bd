/*
 * Verifies a phone number with an SMS code before the user can change it. onCreate splits the
 * "EXTRA_PHONE_NUMBER" extra into a country code and a number, stores both in mLoginCache and
 * shows the number. GetCaptchaView sends the SMS and reports the result through onSendSuccess. The
 * next-step button runs verifyCaptcha, which needs both that result and a typed code. After a
 * successful check the screen opens MagicBindPhoneActivity.startExchangePhone and finishes.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle

import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.VerifySmsParamBuilder
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.uilibrary.view.GetCaptchaView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R

import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.layout_activity_magic_phone_verification.*

/**
 * 手机号验证页面
 */
class MagicPhoneVerificationActivity : MagicBaseActivity(), GetCaptchaView.SendListener {

    // Stays null until onSendSuccess runs, and verifyCaptcha refuses to send a request while it is
    // null.
    private var sendSmsInfo: SendSmsInfo? = null

    private fun getCaptchaText(): String? = edit_text_captcha?.text

    private fun verifyCaptcha() {
        val captcha = getCaptchaText()
        // A null or empty code stops here, so no request is made.
        if (captcha.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入验证码")
            return
        }
        if (sendSmsInfo == null) {
            ToastUtils.showToast(applicationContext, "未获取验证码")
            return
        }
        mLoading?.show()
        val builder = VerifySmsParamBuilder(applicationContext)
        // The sms_id ties the typed code to the SMS that was sent.
        builder.smsId = sendSmsInfo?.sms_id
        builder.smsCode = captcha
        addDisposable(ApiService.instance.verifySms(applicationContext, builder.params)
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            mLoading?.dismiss()
                        },
                        onComplete = {
                            mLoading?.dismiss()
                        },
                        onNext = {
                            if (it.isSuccess) {
                                MagicBindPhoneActivity.startExchangePhone(this)
                                finish()
                            } else {
                                // The E_SMS_VERIFY retval gets a fixed wrong-code message; every
                                // other failure shows the server's errorStr.
                                if ("E_SMS_VERIFY" == it.retval) {
                                    ToastUtils.showToast(applicationContext, "验证码不正确")
                                    // Leaves only the onNext lambda, so the generic toast below is
                                    // skipped.
                                    return@subscribeBy
                                }
                                ToastUtils.showToast(applicationContext, it.errorStr)
                            }
                        }))
    }

    override fun onCheckLogin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_magic_phone_verification)
        toolbar.leftImageView.setOnClickListener { finish() }
        get_captcha_view?.let {
            it.setListener(this)
        }
        btn_next_step?.let {
            it.setOnClickListener {
                verifyCaptcha()
            }
        }

        val phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER")
        // finish() does not end onCreate, so each check returns explicitly to avoid touching the
        // views with bad input.
        if (phoneNumber.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "手机号不能为空")
            finish()
            return
        }
        // Expects "code_number". For example, "44_7000" gives countryCode "44" and phoneNumber
        // "7000". "12345" has no underscore, so it gives one part and is rejected. "1_2_3" uses
        // "1" and "2" and ignores the rest.
        val split = phoneNumber.split("_")
        if (2 > split.size) {
            ToastUtils.showToast(applicationContext, "手机号格式不正确")
            finish()
            return
        }
        mLoginCache?.countryCode = split[0]
        mLoginCache?.phoneNumber = split[1]
        // Shows the value just cached, so it is null if mLoginCache is null.
        tv_phone_number.text = mLoginCache?.phoneNumber
    }

    override fun onDestroy() {
        // Detaches this activity from the captcha view, so a late send callback does not reach a
        // destroyed screen.
        get_captcha_view?.let {
            it.clearListener()
        }
        super.onDestroy()
    }

    // A null content overwrites an earlier result, and verifyCaptcha then reports that no code was
    // obtained.
    override fun onSendSuccess(content: SendSmsInfo?) {
        sendSmsInfo = content
    }

    companion object {
        /**
         * phoneNumber must use the underscore format that onCreate parses, or the screen closes at
         * once.
         */
        fun start(activity: MagicBaseActivity, phoneNumber: String?) {
            activity.startActivity(Intent(activity, MagicPhoneVerificationActivity::class.java).putExtra("EXTRA_PHONE_NUMBER", phoneNumber))
        }
    }
}
