/*
 * Shows a recharge screen. One chained request loads the WeChat-pay switch, the recharge options
 * and the user's coin balance, and the user then pays a chosen amount through Alipay. initView
 * runs the chain: switch, then options (which builds the adapter with the server's scale), then
 * assets, updating views on the main thread. The adapter reports each selection through
 * onCheckedChanged into isCustomAmount and selectedOption, which the confirm click reads. After
 * the WeChat web page is opened, needReload makes onRestart rerun initView, and a successful
 * Alipay payment reruns it as well.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alipay.sdk.app.PayTask
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RechargeParamBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.RechargeOptionInfo
import com.prirara.networklibrary.response.WechatPaySwitchInfo
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.RechargeOptionAdapter
import com.prirara.ymlive.payment.PayResult
import com.valvivio.video.activity.WebViewActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.activity_recharge.*

class MagicRechargeActivity : MagicBaseActivity(), RechargeOptionAdapter.OnCheckedChangedListener, View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MagicRechargeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Takes a nullable activity and does nothing for null, so callers need no check of their
         * own.
         */
        @JvmStatic
        fun startActivity(activity: Activity?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, MagicRechargeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var adapter: RechargeOptionAdapter? = null
    // Written only by onCheckedChanged; when true the confirm click takes the amount from the
    // adapter's custom entry instead of selectedOption.
    private var isCustomAmount: Boolean = false
    private var selectedOption: RechargeOptionInfo? = null
    // Set when the WeChat web page is launched and consumed once by onRestart.
    private var needReload: Boolean = false
    // Holds the last successful switch response and is not cleared when a later load fails, so an
    // earlier value stays in use; non-null enables the WeChat button, and its control and url
    // decide what a click on it does.
    private var wechatPaySwitch: WechatPaySwitchInfo? = null
    private val disposables = CompositeDisposable()

    override fun onCheckLogin(): Boolean {
        return true
    }

    private fun setupTipText() {
        val spanStr = "关于金币、钻石、幺果的解释请点击下方的资产相关说明查看。充值如有问题请关注公众号" + "demoaccount" + "联系在线客服。"
        // The span indices are fixed: the prefix is 40 characters and the inserted name is 11,
        // giving the range 40 to 51, so changing either text requires new indices or the spans
        // land on the wrong characters or go out of bounds.
        val spannableString = SpannableString(spanStr)
        // Highlight the account name that follows the 40-character prefix
        spannableString.setSpan(TipClickSpan(),
            40,
            51,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colours exactly the same range as the clickable span.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FB5754")),
            40,
            51,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_tip.text = spannableString
        tv_tip.movementMethod = LinkMovementMethod.getInstance()
    }

    fun initView() {
        mLoading?.show()
        // Each flatMap ignores the previous response, so an unsuccessful switch or options result
        // still moves on to the next request; only a thrown error skips the remaining steps and
        // goes to onError, which hides the loading dialog but leaves the WeChat button disabled.
        val disposable =
            ApiService.getWechatPaySwitch(applicationContext)
                .doOnNext { response ->
                    if (response.isSuccess) {
                        this.wechatPaySwitch = response.data
                    }
                }.flatMap {
                    WalletApi
                        .getRechargeOptionList(applicationContext,
                            RequestParamBuilder(applicationContext).apply {
                                applySessionId()
                                setPlatform("7")
                                setName(mLoginCache?.getUserInfo()
                                    ?.name)
                            }.params)
                }.observeOn(AndroidSchedulers.mainThread()) // flatMap may hand the options on from the io thread
                .doOnNext { response ->
                    if (response.isSuccess) {
                        // Falls back to 0.0 when data or scale is missing or the conversion
                        // throws, and the adapter is built with that fallback.
                        var scale = 0.0
                        try {
                            scale = response.data?.scale?.toDouble() ?: 0.0
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A fresh adapter is created on every load, replacing the old list;
                        // selectedOption changes only through the listener, never here.
                        adapter = RechargeOptionAdapter(applicationContext, scale)
                        recycler_view.adapter = adapter
                        adapter?.setCheckedChangedListener(this@MagicRechargeActivity)
                        adapter?.setNewData(response.data?.optionlist)
                    }
                }.flatMap {
                    WalletApi
                        .getAccountAsset2(applicationContext,
                            RequestParamBuilder(applicationContext).apply {
                                applySessionId()
                            }.params)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { response ->
                    if (response.isSuccess) {
                        // The balance label changes only when ecoin is present, so a missing value
                        // keeps the previous text.
                        val ecoin = response.data?.ecoin?.toString()
                        ecoin?.run {
                            tv_assets.text = ecoin
                        }
                    }
                }, onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                }, onComplete = {
                    if (wechatPaySwitch != null) {
                        // onComplete runs only when no step failed, so the WeChat click handler is
                        // attached here and not in onCreate.
                        rb_wechat_pay.isEnabled = true
                        rb_wechat_pay.setOnClickListener(this)
                    }
                    mLoading?.dismiss()
                })
        disposable.addTo(disposables)
    }

    override fun onClick(v: View?) {
        when (v) {
            magic_toolbar.leftImageView -> finish()
            magic_toolbar.rightTextView -> MagicRechargeRecordActivity.start(this)
            rb_wechat_pay -> {
                // If control is false and a url exists, the url opens in WebViewActivity and a
                // reload is flagged. In every control-false case the selection is moved back to
                // the Alipay button; any other value only shows a toast.
                if (wechatPaySwitch?.control == false) {
                    wechatPaySwitch?.url?.run {
                        val intent = Intent(this@MagicRechargeActivity, WebViewActivity::class.java)
                        intent.putExtra("extra_title", getString(R.string.live_recharge_wechat_pay))
                        intent.putExtra("extra_key_url", this)
                        startActivity(intent)
                        needReload = true
                    }
                    rb_alipay?.isChecked = true
                } else {
                    ToastUtils.showToast(applicationContext, "SDK支付")
                }
            }
            btn_confirm -> {
                // A conversion that throws, or no selected option, leaves amount at 0, and the
                // check below rejects it.
                var amount = 0L
                if (isCustomAmount) {
                    adapter?.run {
                        amount = getCustomAmountCents()
                    }
                } else {
                    try {
                        amount = selectedOption?.rmb?.toLong() ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Zero or negative amounts stop here, before any order is created.
                if (amount <= 0) {
                    ToastUtils.showToast(applicationContext, "无效的金额")
                    return
                }
                when (radio_group.checkedRadioButtonId) {
                    R.id.rb_wallet_pay -> {
                    }
                    R.id.rb_alipay -> {
                        mLoading?.show()
                        WalletApi
                            .createOrderByAlipay(applicationContext,
                                RechargeParamBuilder(applicationContext).also {
                                    it.setAmount(amount.toString())
                                }.params)
                            .map { it.data?.order ?: "" }
                            .map {
                                // PayTask is given this activity; payV2's result map is wrapped in
                                // PayResult, and toasts wait until observeOn moves to the main
                                // thread.
                                val payTask = PayTask(this)
                                val map = payTask.payV2(it, true)
                                PayResult(map)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(onNext = {
                                MagicLogger.d("payResult.resultStatus = ${it.resultStatus}")
                                when (it.resultStatus) {
                                    "9000" -> {
                                        // Success reruns initView, which shows the loading dialog
                                        // again and refreshes both the options and the balance.
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_success))
                                        initView()
                                    }
                                    "8000" -> {
                                        // Only 9000, 8000 and 6001 get their own messages; 4000,
                                        // 5000, 6002, 6004 and any unknown code share the failure
                                        // message.
                                        ToastUtils.showToast(applicationContext, getString(R.string.process_not_check))
                                    }
                                    "4000" -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_failed))
                                    }
                                    "5000" -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_failed))
                                    }
                                    "6001" -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_canceled))
                                    }
                                    "6002" -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_failed))
                                    }
                                    "6004" -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_failed))
                                    }
                                    else -> {
                                        ToastUtils.showToast(applicationContext, getString(R.string.recharge_failed))
                                    }
                                }
                            }, onError = {
                                it.printStackTrace()
                                mLoading?.dismiss()
                                ToastUtils.showToast(applicationContext, "下单异常")
                            }, onComplete = {
                                mLoading?.dismiss()
                            })
                    }
                    else -> {
                        ToastUtils.showToast(applicationContext, "请选择支付方式")
                    }
                }
            }
            tv_about_assets -> {
                // Opens the page only when every link of the config chain is non-null; otherwise
                // the click is ignored.
                mLoginCache?.getServerConfig()?.assetinfo?.url?.let {
                    MagicWebViewActivity.launch(this, it)
                }
            }
        }
    }

    // Needed so that LinkMovementMethod, set in setupTipText, treats the highlighted range as a
    // clickable link.
    class TipClickSpan : ClickableSpan() {
        override fun onClick(v: View) {
            // Clicking the highlighted text does nothing
        }
    }

    // The layout must be inflated before the synthetic view references are used, and the grid
    // layout manager is set before initView attaches the adapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        magic_toolbar.setOnLeftIconClickListener(this)
        magic_toolbar.setOnRightTextClickListener(this)
        btn_confirm.setOnClickListener(this)
        tv_about_assets.setOnClickListener(this)
        recycler_view.setHasFixedSize(true)
        // Options are laid out three per row.
        recycler_view.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 3)
        initView()
        setupTipText()
    }

    override fun onDestroy() {
        // Disposes the running initView chain so that its callbacks cannot touch views after the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads once per visit to the WeChat page; clearing the flag stops later restarts from
        // reloading again.
        if (needReload) {
            initView()
            needReload = false
        }
    }

    // Adapter callback; the values are only stored here and are read when the confirm button is
    // clicked.
    override fun onCheckedChanged(isCustomAmount: Boolean, option: RechargeOptionInfo?) {
        this.isCustomAmount = isCustomAmount
        this.selectedOption = option
    }
}
