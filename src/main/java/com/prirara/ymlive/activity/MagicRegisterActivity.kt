/*
 * Collects the registration form (country code, phone, SMS code, password, invite code), checks
 * it, and opens the next registration screen when it passes. Taps arrive at onClick, which rejects
 * empty fields at once. An Rx chain on the io scheduler then validates the phone, verifies the SMS
 * code with the server and checks the password. Each outcome goes into a local flag, and the
 * completion handler reads the flags in a fixed order on the main thread. The SMS id used for
 * verification comes from the captcha view's send callback, and the phone field is kept in step
 * with mLoginCache in both directions.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.VerifySmsParamBuilder
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.networklibrary.response.VerifySmsInfo
import com.prirara.networklibrary.ssl.InputValidator
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.ConcealableEditText
import com.prirara.uilibrary.view.GetCaptchaView
import com.prirara.uilibrary.view.MagicCountryCodePicker
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.RegisterParams

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MagicRegisterActivity : MagicBaseActivity(), View.OnClickListener, CleanableEditText.TextChangeListener, GetCaptchaView.SendListener{
    /**
     * Set only by onSendSuccess after the captcha view sends a code; its sms_id ties the typed
     * code to that send, and it stays null if no code was sent in this activity instance.
     */
    private var smsInfo: SendSmsInfo? = null

    companion object {
        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicRegisterActivity::class.java))
        }
    }

    /**
     * Yields null when the picker is absent from the layout, and that null is stored in
     * params.countryCode as is.
     */
    private fun getCountryCode(): String? {
        val codePicker = findViewById<MagicCountryCodePicker>(R.id.mCountryCodePicker)
        return codePicker?.selectedCountryCode

    }

    /**
     * Trimmed text that may be empty, since no check requires an invite code.
     */
    private fun getInviteCode(): String {
        val editTextInviteCode = findViewById<CleanableEditText>(R.id.edit_text_invite_code)
        return editTextInviteCode.text.trim().toString()
    }

    private fun getPassword(): String {
        val editTextPassword = findViewById<ConcealableEditText>(R.id.edit_text_password)
        return editTextPassword.text.trim().toString()
    }

    private fun getPhoneNumber(): String {
        val editTextPhoneNumber = findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)
        return editTextPhoneNumber.text.trim().toString()
    }

    private fun getCaptcha(): String {
        val editTextCaptcha = findViewById<CleanableEditText>(R.id.edit_text_captcha)
        return editTextCaptcha.text.trim().toString()
    }

    /**
     * Dispatches by comparing the clicked view with each view looked up by id; onCreate gives all
     * three of these views this listener.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageButton>(R.id.ib_back)) {
            finish()
        } else if (v == findViewById<AppCompatButton>(R.id.btn_login)) {
            // Fields are read and checked in the order phone, SMS code, password; the first empty
            // one shows its toast and returns before any loading dialog or network work.
            val params = RegisterParams()
            params.countryCode = getCountryCode()

            val phoneNumber = getPhoneNumber()
            if (phoneNumber.isEmpty()) {
                ToastUtils.showToast(applicationContext, "请输入手机号")
                return
            }
            params.phoneNumber = phoneNumber

            val smsCode = getCaptcha()
            if (smsCode.isEmpty()) {
                ToastUtils.showToast(applicationContext, "请输入验证码")
                return
            }
            params.smsCode = smsCode

            val password = getPassword()
            if (password.isEmpty()) {
                ToastUtils.showToast(applicationContext, "请输入密码")
                return
            }
            params.password = password

            params.inviteCode = getInviteCode()
            // These flags are written inside the stream and read in onComplete; checkPasswords
            // starts at -1, so it counts as failed if the stream never reaches the password step.
            var checkPhoneNumber = false
            var checkSmsCode = false
            var checkPasswords = -1
            var verifySmsInfo: VerifySmsInfo? = null
            mLoading?.show()
            // Validate the phone number, verify the SMS code on the server, then check the password format
            Observable.just(params)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    checkPhoneNumber = InputValidator.checkPhone(it.countryCode, it.phoneNumber)
                }
                .filter {
                    checkPhoneNumber
                }
                .filter {
                    !it.smsCode.isNullOrEmpty()
                }
                .flatMap {
                    val builder = VerifySmsParamBuilder(applicationContext)
                    builder.smsId = smsInfo?.sms_id
                    builder.smsCode = it.smsCode
                    ApiService.verifySms(applicationContext, builder.params)
                }
                .doOnNext {
                    checkSmsCode = it.isSuccess
                    if (checkSmsCode) {
                        verifySmsInfo = it.data
                    }
                }
                .doOnNext {
                    checkPasswords = InputValidator.checkPassword(getPassword())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        mLoading?.dismiss()
                        it.printStackTrace()
                        ToastUtils.showToast(applicationContext, "注册失败，请稍后重试。")
                    }, onComplete = {
                        mLoading?.dismiss()
                        if (!checkPhoneNumber) {
                            ToastUtils.showToast(applicationContext, "手机号不正确")
                            return@subscribeBy
                        }

                        if (!checkSmsCode) {
                            ToastUtils.showToast(applicationContext, "验证码不正确")
                            return@subscribeBy
                        }
                        if (checkPasswords != 0) {
                            ToastUtils.showToast(applicationContext, "密码格式不正确 $checkPasswords")
                            return@subscribeBy
                        }
                        if (verifySmsInfo?.isRegistered() == true) {
                            ToastUtils.showToast(applicationContext, "手机号已经注册过")
                        } else {
                            // Only a number that is not already registered moves on, and params
                            // carries all five fields to the next screen.
                            MagicRegisterInfoActivity.start(this, params)
                        }
                    }
                )
        } else if (v == findViewById<TextView>(R.id.tv_login)) {
            // Opens the login screen and closes this one so it does not stay on the back stack.
            MagicLoginActivity.startLoginActivity(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val ibBack = findViewById<ImageButton>(R.id.ib_back)
        ibBack.setOnClickListener(this)

        val buttonLogin = findViewById<AppCompatButton>(R.id.btn_login)
        buttonLogin.setOnClickListener(this)

        val textViewLogin = findViewById<TextView>(R.id.tv_login)
        textViewLogin.setOnClickListener(this)

        val editTextPhoneNumber = findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)
        editTextPhoneNumber.setTextChangeListener(this)

        val getCaptchaView = findViewById<GetCaptchaView>(R.id.get_captcha_view)
        getCaptchaView.setListener(this)

        findViewById<TextView>(R.id.tv_live_agreement)?.setOnClickListener {
            MagicLocalWebViewActivity.start(this, MagicLocalWebViewActivity.LocalWebViewType.USER_SERVICE_AGREEMENT)
        }
    }

    /**
     * Listeners are detached before super.onDestroy so the views stop calling back into this
     * activity.
     */
    override fun onDestroy() {
        val editTextPhoneNumber = findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)
        editTextPhoneNumber.removeTextChangeListener()

        val getCaptchaView = findViewById<GetCaptchaView>(R.id.get_captcha_view)
        getCaptchaView.clearListener()

        super.onDestroy()
    }

    /**
     * Each resume refills the phone field from mLoginCache when it holds a number; onTextChanged
     * writes that cache as the user types.
     */
    override fun onResume() {
        super.onResume()
        mLoginCache?.let {
            val phoneNumber = it.getPhoneNumber()
            phoneNumber?.let { phone ->
                val editTextPhoneNumber = findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)
                editTextPhoneNumber.setText(phone)
            }
        }
    }

    /**
     * Only changes to the phone field are written to mLoginCache.
     */
    override fun onTextChanged(editText: CleanableEditText, text: String) {
        if (editText == findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)) {
            mLoginCache?.setPhoneNumber(text)
        }
    }

    override fun onSendSuccess(sendSmsInfo: SendSmsInfo?) {
        this.smsInfo = sendSmsInfo
    }

    override fun onCheckLogin(): Boolean {
        return false
    }
}
