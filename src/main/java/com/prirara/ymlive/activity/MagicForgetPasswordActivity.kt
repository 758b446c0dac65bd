package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import app.util.ActivityLauncher
import com.hbb20.CountryCodePicker
import com.prirara.networklibrary.RetrofitManager
import com.prirara.networklibrary.builder.LoginBuilder
import com.prirara.networklibrary.builder.VerifySmsParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.networklibrary.response.VerifySmsInfo
import com.prirara.networklibrary.ssl.InputValidator
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.ConcealableEditText
import com.prirara.uilibrary.view.GetCaptchaView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy

class MagicForgetPasswordActivity : MagicBaseActivity(), View.OnClickListener, CleanableEditText.TextChangeListener, GetCaptchaView.SendListener {

    override fun onCheckLogin(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById(R.id.ib_back) as ImageButton -> {
                finish()
            }

            findViewById(R.id.btn_login) as AppCompatButton -> {

                val countryCode = getCountryCode()
                if (countryCode == null || countryCode.isEmpty()) {
                    ToastUtils.showToast(applicationContext, "请选择国家和地区")
                    return
                }

                val phone = getPhoneNumber()
                if (phone.isEmpty()) {
                    ToastUtils.showToast(applicationContext, "请输入手机号")
                    return;
                }

                val captcha = getCaptcha()
                if (captcha.isEmpty()) {
                    ToastUtils.showToast(applicationContext, "请输入验证码")
                    return
                }

                val password = getPassword()
                val loginErrorType = InputValidator.checkPassword(password)

                // 1: empty, 2: invalid length, 3-5: illegal characters
                when (loginErrorType) {
                    1 -> {
                        ToastUtils.showToast(applicationContext, "请输入密码")
                        return
                    }
                    2 -> {
                        ToastUtils.showToast(applicationContext, "请输入6-16位密码")
                        return
                    }
                    3, 4, 5 -> {
                        ToastUtils.showToast(applicationContext, "密码包含非法字符")
                        return
                    }
                }

                if (smsInfo == null) {
                    ToastUtils.showToast(applicationContext, "请先获取验证码")
                    return
                }

                mLoading?.show()

                val builder = VerifySmsParamBuilder(applicationContext)
                builder.smsId = smsInfo?.sms_id
                builder.smsCode = captcha
                val disposable = RetrofitManager.verifySMS(applicationContext, builder.params)
                        .doOnNext(Consumer<BaseResponse<VerifySmsInfo>> {
                            if (!it.isSuccess) {
                                ToastUtils.showToast(applicationContext, "验证码不正确")
                                return@Consumer
                            }
                        })
                        .flatMap(Function<BaseResponse<VerifySmsInfo>, ObservableSource<BaseResponse<Any>>> {
                            if (!it.isSuccess) {
                                return@Function Observable.empty<BaseResponse<Any>>()
                            }
                            val paramBuilder = LoginBuilder(applicationContext)
                            paramBuilder.setPhone(countryCode, phone)
                            paramBuilder.setPassword(ActivityLauncher.hash(password))
                            return@Function RetrofitManager.sendFeedback(applicationContext, paramBuilder.params)
                        })
                        .subscribeBy({
                            mLoading?.dismiss()
                            it.printStackTrace()
                            ToastUtils.showToast(applicationContext, "重置失败，请稍后重试。")
                        }, {
                            mLoading?.dismiss()
                        }, {
                            if (it.isSuccess) {
                                mLoading?.dismiss()
                                ToastUtils.showToast(applicationContext, "密码修改成功")
                                MagicLoginActivity.startLoginActivity(this)
                            } else {
                                ToastUtils.showToast(applicationContext, it.errorStr)
                            }
                        })
                addDisposable(disposable)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).setTextChangeListener(this)
        findViewById<GetCaptchaView>(R.id.get_captcha_view).setListener(this)
    }

    override fun onTextChanged(editText: CleanableEditText, text: String) {
        when (editText) {
            findViewById(R.id.mCleanableEditTextPhoneNumber) as CleanableEditText -> {
                mLoginCache?.setPhoneNumber(text)
            }
        }
    }

    override fun onDestroy() {
        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).removeTextChangeListener()
        findViewById<GetCaptchaView>(R.id.get_captcha_view).clearListener()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        val number = mLoginCache?.getPhoneNumber()
        if (number != null) {
            findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).setText(number)
        }
    }

    private fun getCountryCode(): String? {
        return (findViewById(R.id.mCountryCodePicker) as CountryCodePicker?)?.selectedCountryCode
    }

    private fun getPhoneNumber(): String {
        return findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).text.trim().toString()
    }

    private fun getPassword(): String {
        return findViewById<ConcealableEditText>(R.id.edit_text_password).text.trim().toString()
    }

    private var smsInfo: SendSmsInfo? = null

    private fun getCaptcha(): String {
        return findViewById<CleanableEditText>(R.id.edit_text_captcha).text.trim().toString()
    }

    override fun onSendSuccess(info: SendSmsInfo?) {
        smsInfo = info
    }

    companion object {
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicForgetPasswordActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
