/*
 * Shows the signed-in user's wallet balance and withdrawal limit, and links to the exchange,
 * withdrawal-record, withdrawal and help pages. Every onResume refetches the account asset.
 * applyAccountAsset stores it in accountAssetInfo and renders both amounts, and the withdrawal
 * button later checks that stored value. The help link and withdrawal both fetch the server config
 * and open a web page from a URL in it. Each request shows the loading dialog, dismisses it on
 * error or completion, and registers its disposable with the base activity.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.AccountAssetInfo
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_my_profits.*

class MagicMyProfitsActivity : MagicBaseActivity() {

    // Latest asset info from the server; while it is null, the withdrawal check counts the balance
    // as 0.
    private var accountAssetInfo: AccountAssetInfo? = null

    override fun onCheckLogin(): Boolean = true

    private fun getAccountAsset() {
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        // Results are observed on the main thread so the views and toasts can be updated; an
        // unsuccessful response shows its error text and leaves the displayed amounts unchanged.
        WalletApi.getAccountAsset2(applicationContext, builder.params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                mLoading?.dismiss()
            }, onComplete = {
                mLoading?.dismiss()
            }, onNext = {
                if (it.isSuccess) {
                    // A null data payload still goes through applyAccountAsset, which then shows 0
                    // for both amounts.
                    applyAccountAsset(it.data)
                } else {
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            })
            .run { addDisposable(this) }
    }

    private fun openQuestion() {
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        ApiService.getAppServerConfig(applicationContext, builder.params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                mLoading?.dismiss()
            }, onComplete = {
                mLoading?.dismiss()
            }, onNext = {
                if (it.isSuccess) {
                   // If the config has no payinfo URL, nothing opens, but onComplete still
                   // dismisses the loading dialog.
                   it.data?.payinfo?.url?.let { url -> MagicWebViewActivity.launch(this, url) }
                } else {
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            })
            .run { addDisposable(this) }
    }

    private fun openWechatCashWithdrawal() {
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        ApiService.getAppServerConfig(applicationContext, builder.params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                mLoading?.dismiss()
            }, onComplete = {
                mLoading?.dismiss()
            }, onNext = {
                if (it.isSuccess) {
                    // Same config request as openQuestion, but the page opened comes from the
                    // cashoutinfo URL.
                    it.data?.cashoutinfo?.url?.let { url -> MagicWebViewActivity.launch(this, url) }
                } else {
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            })
            .run { addDisposable(this) }
    }

    // Uses the cash value from the last fetch without refetching: 150 is below 200, so only the
    // toast is shown; 200 or more goes on to open the withdrawal page.
    private fun tryWechatCashWithdrawal() {
        // cash is kept in cents, so 200 is the 2 yuan minimum
        if (200 > (accountAssetInfo?.cash ?: 0L)) {
            ToastUtils.showToast(applicationContext, "可提现金额少于2元无法提现")
        } else {
            openWechatCashWithdrawal()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_my_profits)
        toolbar.leftImageView.setOnClickListener {
            finish()
        }
        toolbar.rightTextView.setOnClickListener {
            MagicCashWithdrawalRecordActivity.launch(this)
        }
        btn_exchange?.setOnClickListener {
            MagicExchangeActivity.start(this)
        }
        btn_wechat_cash_withdrawal?.setOnClickListener {
            tryWechatCashWithdrawal()
        }
        tv_question?.setOnClickListener {
            openQuestion()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the amounts are redrawn
        // whenever the screen returns to the foreground.
        getAccountAsset()
    }

    private fun applyAccountAsset(data: AccountAssetInfo?) {
        // Stored before rendering so the withdrawal check compares against the same value that is
        // displayed.
        accountAssetInfo = data
        // amounts arrive in cents
        val value = try {
            (data?.cash ?: 0L).toDouble() / 100.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        // For example, cash 12345 becomes 123.45, and its string "123.45" is what formatAmount2
        // receives; a zero or missing cash gives "0.0".
        tv_value?.text = AmountUtil.formatAmount2(value.toString())
        val limitCash = try {
            (data?.limitcash ?: 0L).toDouble() / 100.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        tv_limit_cash?.text = AmountUtil.formatAmount2(limitCash.toString())
    }

    companion object {
        /**
         * Starts the screen with no extras, since this screen reads nothing from its intent.
         */
        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicMyProfitsActivity::class.java))
        }
    }
}
