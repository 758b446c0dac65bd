/*
 * Runs a screen that either binds a phone number to the logged-in account or changes the bound
 * one, depending on a BindType extra placed in the launching Intent by the companion starters.
 * onCreate reads that extra, sets the toolbar title and password-field visibility, and stores the
 * mode; the bind button then dispatches to bindPhone or changePhone. Both flows require an SMS
 * record delivered earlier through onSendSuccess, verify the typed code with verifySms, and only
 * then send a second request. On success they update mLoginCache.userInfo. The phone number typed
 * into the field is copied into mLoginCache as the user types, and changePhone builds its token
 * from those cached values.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.util.ActivityLauncher
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.builder.UserAuthParamBuilder
import com.prirara.networklibrary.builder.VerifySmsParamBuilder
import com.prirara.networklibrary.enums.AuthType
import com.prirara.networklibrary.response.AuthInfo
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.networklibrary.ssl.InputValidator
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.CleanableEditText
import com.prirara.uilibrary.view.ConcealableEditText
import com.prirara.uilibrary.view.GetCaptchaView
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.MagicCountryCodePicker
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Acts as its own listener for phone-field text changes and captcha send results; both listeners
 * are registered in onCreate and cleared in onDestroy.
 */
class MagicBindPhoneActivity : MagicBaseActivity(), CleanableEditText.TextChangeListener, GetCaptchaView.SendListener {
    companion object {
        fun startExchangePhone(activity: MagicBaseActivity) {
            activity.startActivity(
                    Intent(activity, MagicBindPhoneActivity::class.java).apply {
                        putExtra("EXTRA_BIND_TYPE", BindType.EXCHANGE_PHONE)
                    }
            )
        }

        fun startBindPhone(activity: MagicBaseActivity) {
            activity.startActivity(
                    Intent(activity, MagicBindPhoneActivity::class.java).apply {
                        putExtra("EXTRA_BIND_TYPE", BindType.BIND_PHONE)
                    }
            )
        }
    }

    /**
     * Null until onSendSuccess delivers a record. Both submit flows refuse to continue while it is
     * null, and its sms_id is what verifySms checks the typed code against.
     */
    private var smsInfo: SendSmsInfo? = null
    /**
     * Assigned only after onCreate has accepted a non-null mode; the bind button's click handler
     * branches on it.
     */
    private var bindType: BindType? = null

    /**
     * Serializable so a value can travel through Intent.putExtra and be read back with
     * getSerializableExtra in onCreate.
     */
    enum class BindType : Serializable {
        EXCHANGE_PHONE,
        BIND_PHONE
    }

    /**
     * Checks the inputs in a fixed order: country code, phone, captcha, SMS record, then password.
     * The first failing check shows a toast and returns before any network call. Any non-zero
     * result from InputValidator.checkPassword counts as a rejection.
     */
    private fun bindPhone() {
        val countryCode = countryCode
        if (countryCode.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择国家和地区")
            return
        }
        val phone = phoneNumber
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入手机号")
            return
        }
        val captcha = captcha
        if (captcha.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入验证码")
            return
        }
        if (null == smsInfo) {
            ToastUtils.showToast(applicationContext, "请先获取验证码")
            return
        }
        val password = password
        if (password.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入密码")
            return
        }
        if (InputValidator.checkPassword(password) != 0) {
            ToastUtils.showToast(applicationContext, "密码不合法")
            return
        }
        // The loading indicator is dismissed only in onError or onComplete, so it stays up until
        // the whole chain ends.
        mLoading?.show()
        val subscription = ApiService
                .verifySms(applicationContext, VerifySmsParamBuilder(applicationContext).apply {
                    smsId = smsInfo?.sms_id
                    smsCode = captcha
                }.params)
                .doOnNext {
                    // A failed verification is reported here, with a dedicated message for
                    // E_SMS_VERIFY, because the filter below drops the failed item.
                    if (!it.isSuccess) {
                        if ("E_SMS_VERIFY" == it.retval) {
                            ToastUtils.showToast(applicationContext, "验证码不正确")
                        } else {
                            ToastUtils.showToast(applicationContext, it.errorStr)
                        }
                    }
                }
                .filter { it.isSuccess }
                .flatMap {
                    ApiService
                            .sendFeedbackRecord(applicationContext, UserAuthParamBuilder(applicationContext).apply {
                                type = "phone"
                                // The token joins country code and number with an underscore, e.g.
                                // "86" and "13800000000" give "86_13800000000". The same format is
                                // used for the cached AuthInfo below.
                                token = String.format("%s_%s", countryCode, phone)
                                // The password that passed validation is sent through
                                // ActivityLauncher.encrypt, not as typed.
                                this.password = ActivityLauncher.encrypt(password)
                            }.params)
                }
                .subscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                //success
                                val userInfo = mLoginCache?.userInfo
                                // A PHONE entry is appended only when the cached user already has
                                // an auth list. If the list is null, nothing is added and auth
                                // stays null.
                                var authInfo = userInfo?.auth
                                if (null != authInfo) {
                                    AuthInfo().apply {
                                        type = AuthType.PHONE.type
                                        token = String.format("%s_%s", countryCode, phone)

                                    }.let { info ->
                                        authInfo.add(info)
                                    }
                                }
                                userInfo?.let {
                                    it.auth = authInfo
                                }
                                // The modified user object is assigned back through the cache's
                                // setter rather than only being mutated in place.
                                mLoginCache?.userInfo = userInfo
                                ToastUtils.showToast(applicationContext, "绑定成功")
                                // Records the bound state with ItemView.setPhoneBound before the
                                // screen closes.
                                ItemView.setPhoneBound(applicationContext, true)
                                finish()
                            } else {
                                // A merge conflict is shown as a dialog instead of a toast. The
                                // screen stays open so the user can read it.
                                if ("E_AUTH_MERGE_CONFLICTS" == it.retval) {
                                    BasicDialog.Builder(this@MagicBindPhoneActivity).run {
                                        setTitle("该账号已被其他幺妹账号绑定，无法完成绑定。")
                                        build()
                                    }.show()
                                } else {
                                    ToastUtils.showToast(applicationContext, it.errorStr)
                                }
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            mLoading?.dismiss()
                        },
                        onComplete = {
                            mLoading?.dismiss()
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Runs the same checks as bindPhone minus the password ones. This matches onCreate hiding the
     * password field in EXCHANGE_PHONE mode.
     */
    private fun changePhone() {
        val countryCode = countryCode
        if (countryCode.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择国家和地区")
            return
        }
        val phone = phoneNumber
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入手机号")
            return
        }
        val captcha = captcha
        if (captcha.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入验证码")
            return
        }
        if (null == smsInfo) {
            ToastUtils.showToast(applicationContext, "请先获取验证码")
            return
        }
        mLoading?.show()
        val subscription = ApiService
                .verifySms(applicationContext, VerifySmsParamBuilder(applicationContext).apply {
                    smsId = smsInfo?.sms_id
                    smsCode = captcha
                }.params)
                .doOnNext {
                    if (!it.isSuccess) {
                        if ("E_SMS_VERIFY" == it.retval) {
                            ToastUtils.showToast(applicationContext, "验证码不正确")
                        } else {
                            ToastUtils.showToast(applicationContext, it.errorStr)
                        }
                    }
                }
                .filter { it.isSuccess }
                .flatMap {
                    // The new phone token is built from the values held in the login cache
                    ApiService.ChangeAuthPhone(applicationContext)
                            .apply(RequestParamBuilder(applicationContext).apply {
                                // The request carries the session id plus the token, and nothing
                                // from the form except through the cache.
                                applySessionId()
                                setToken(String.format("%s_%s", mLoginCache?.countryCode, mLoginCache?.phoneNumber))
                            }.params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .doOnNext {
                    // Only a successful change rewrites the cache: every auth entry of type PHONE
                    // gets the new country_phone token, and then userInfo is written back.
                    if (it.isSuccess) {
                        val userInfo = mLoginCache?.userInfo
                        userInfo?.auth?.let {
                            it.forEach {
                                if (it.authType == AuthType.PHONE) {
                                    it.token = String.format("%s_%s", mLoginCache?.countryCode, mLoginCache?.phoneNumber)
                                }
                            }
                        }
                        mLoginCache?.userInfo = userInfo
                    }
                }
                .subscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                //success
                                ToastUtils.showToast(applicationContext, "绑定成功")
                                // Closing on success leaves the loading dismissal to onComplete.
                                finish()
                            } else {
                                ToastUtils.showToast(applicationContext, it.errorStr)
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            mLoading?.dismiss()
                        },
                        onComplete = {
                            mLoading?.dismiss()
                        }
                )
        addDisposable(subscription)
    }

    /**
     * Each getter re-reads its view on every access. This one yields null when the picker is
     * absent or nothing is selected, which the submit flows treat like an empty value.
     */
    private val countryCode: String?
        get() = findViewById<MagicCountryCodePicker?>(R.id.mCountryCodePicker)?.selectedCountryCode

    /**
     * Leading and trailing whitespace is trimmed before validation and encryption, so "  abc " is
     * checked and sent as "abc".
     */
    private val password: String
        get() = findViewById<ConcealableEditText>(R.id.edit_text_password).text.trim().toString()

    private val phoneNumber: String
        get() = findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).text.trim().toString()

    private val captcha: String
        get() = findViewById<CleanableEditText>(R.id.edit_text_captcha).text.trim().toString()

    override fun onCheckLogin() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)

        findViewById<MagicToolBar>(R.id.toolbar).leftImageView.setOnClickListener {
            finish()
        }
        // A missing or non-BindType extra yields null here, which the null check further down
        // turns into a toast and finish.
        val type = intent.getSerializableExtra("EXTRA_BIND_TYPE") as BindType?
        type?.let {
            when (it) {
                BindType.EXCHANGE_PHONE -> {
                    findViewById<MagicToolBar>(R.id.toolbar).title = "更换手机号"
                    findViewById<ConcealableEditText>(R.id.edit_text_password)?.visibility = View.GONE
                }
                BindType.BIND_PHONE -> {
                    findViewById<MagicToolBar>(R.id.toolbar).title = "绑定手机号"
                    findViewById<ConcealableEditText>(R.id.edit_text_password)?.visibility = View.VISIBLE
                }
                else -> {
                    ToastUtils.showToast(applicationContext, "未知状态")
                    finish()
                    return
                }
            }
        }

        // Returning here means no listeners are attached and bindType stays null for a screen that
        // is already finishing.
        if (null == type) {
            ToastUtils.showToast(applicationContext, "未知状态")
            finish()
            return
        }
        bindType = type

        // These registrations are what feed onTextChanged and onSendSuccess; without them
        // mLoginCache.phoneNumber and smsInfo would never be set.
        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber).setTextChangeListener(this)
        findViewById<GetCaptchaView>(R.id.get_captcha_view).setListener(this)

        findViewById<AppCompatButton>(R.id.btn_bind)?.setOnClickListener {
            // With bindType null the click does nothing.
            when (bindType) {
                BindType.EXCHANGE_PHONE -> changePhone()
                BindType.BIND_PHONE -> bindPhone()
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        // Listeners are detached before super.onDestroy so the views stop calling back into this
        // activity.
        findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)?.removeTextChangeListener()
        findViewById<GetCaptchaView>(R.id.get_captcha_view)?.clearListener()
        super.onDestroy()
    }

    /**
     * Only changes from the phone-number field are copied; other CleanableEditText views that
     * report here are ignored.
     */
    override fun onTextChanged(view: CleanableEditText, text: String) {
        // Keep the login cache in sync with the phone number being typed
        if (view == findViewById<CleanableEditText>(R.id.mCleanableEditTextPhoneNumber)) {
            mLoginCache?.phoneNumber = text
        }
    }

    /**
     * Each successful send replaces the stored record, so only the most recent sms_id is verified.
     * A null info clears it and blocks submission again.
     */
    override fun onSendSuccess(info: SendSmsInfo?) {
        smsInfo = info
    }
}
