/*
 * Lets the signed-in user change their password from three text fields, with the right toolbar
 * button submitting. changePassword first checks the trimmed inputs in a fixed order and stops at
 * the first failure with a toast, so no request is sent unless every check passes. Both passwords
 * are passed through ActivityLauncher.encodePassword before the request. Success logs the user
 * out, an E_AUTH reply is reported as a wrong old password, and any other failure shows the
 * server's error text.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.ChangePasswordParamBuilder
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import app.util.ActivityLauncher
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_change_password.*

class MagicChangePasswordActivity : MagicBaseActivity() {

    companion object ChangePasswordLauncher {

        fun launch(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicChangePasswordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCheckLogin(): Boolean {
        return true
    }

    // The checks run in order: the three fields must be non-empty, new must equal confirm, and new
    // must differ from old. Because the values are trimmed, a field holding only spaces counts as
    // empty, and "abc" and "abc " count as the same password.
    private fun changePassword() {
        val oldPassword = oldPassword
        if (oldPassword.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入旧密码")
            return
        }
        val newPassword = newPassword
        if (newPassword.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入新密码")
            return
        }
        val confirmPassword = confirmPassword
        if (confirmPassword.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入确认新密码")
            return
        }
        if (newPassword != confirmPassword) {
            ToastUtils.showToast(applicationContext, "两次密码输入不一致")
            return
        }
        if (oldPassword == newPassword) {
            ToastUtils.showToast(applicationContext, "新密码与旧密码相同")
            return
        }
        // The loading dialog is dismissed in onError and onComplete but not in onNext.
        mLoading?.show()
        val builder = ChangePasswordParamBuilder(applicationContext)
        builder.setOldPassword(ActivityLauncher.encodePassword(oldPassword))
        builder.setNewPassword(ActivityLauncher.encodePassword(newPassword))
        val params = builder.params
        val observable = ApiService.changePhone(applicationContext, params)
        addDisposable(observable.subscribeBy(onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onNext = { info ->
            when (info.isSuccess) {
                true -> {
                    ToastUtils.showToast(applicationContext, "密码修改成功")
                    // On success the toast is shown first and then logout() is called.
                    logout()
                }
                else -> {
                    if ("E_AUTH" == info.retval) {
                        ToastUtils.showToast(applicationContext, "原密码错误")
                    } else {
                        ToastUtils.showToast(applicationContext, info.errorStr)
                    }
                }
            }

        }, onComplete = {
            mLoading?.dismiss()
        }))
    }

    // Each getter reads its field on every access and yields null when the view or its text is
    // null.
    private val oldPassword: String?
        get() = et_password?.text?.toString()?.trim()
    private val newPassword: String?
        get() = et_new_password?.text?.toString()?.trim()
    private val confirmPassword: String?
        get() = et_confirm_password?.text?.toString()?.trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_change_password)
        toolbar.leftImageView.setOnClickListener { finish() }
        toolbar.rightTextView.setOnClickListener { changePassword() }
    }
}
