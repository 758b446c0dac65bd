/*
 * Lets the user enter remarks about another user, identified by the id passed to start, and
 * submits them through ApiService.reportUser, closing the screen once the server reports success.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_remarks.*

class MagicRemarksActivity : MagicBaseActivity() {

    companion object {

        /**
         * The id travels under the EXTRA_NAME key, which onCreate reads back.
         */
        fun start(activity: MagicBaseActivity, userId: String?) {
            val intent = Intent(activity, MagicRemarksActivity::class.java)
            intent.putExtra("EXTRA_NAME", userId)
            activity.startActivity(intent)
        }

    }

    private var userId: String? = null

    override fun onCheckLogin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remarks)

        // Without an id there is nothing to attach remarks to, so the screen closes before any
        // listeners are set.
        userId = intent.getStringExtra("EXTRA_NAME")
        if (userId.isNullOrEmpty()) {
            finish()
            return
        }

        toolbar?.leftImageView?.setOnClickListener {
            finish()
        }

        toolbar?.rightTextView?.setOnClickListener {
            saveRemarks()
        }

    }

    private fun getRemarksText(): String? = tv_remarks?.text?.toString()?.trim()?.toString()

    // Blank remarks stop with a toast. Otherwise the request carries the session id, the user id
    // as name, and the remarks.
    private fun saveRemarks() {
        val remarks = getRemarksText()
        if (remarks.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入备注")
            return
        }
        // The indicator is dismissed on error or completion; a successful response closes the
        // screen, and otherwise errorStr is shown.
        mLoading?.show()
        ApiService.reportUser(applicationContext, RequestParamBuilder(applicationContext).apply {
            applySessionId()
            setName(userId)
            setRemarks(remarks)
        }.params).subscribeBy(onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onComplete = {
            mLoading?.dismiss()
        }, onNext = {
            if (it.isSuccess) {
                ToastUtils.showToast(applicationContext, "修改成功")
                finish()
            } else {
                ToastUtils.showToast(applicationContext, it.errorStr)
            }
        })
    }

}
