/*
 * Shows the exchange options as a three-column grid, shows the account's cash total, and sends the
 * chosen option's rmb value to WalletApi.buyBack. onCreate builds the adapter with a loading empty
 * view and then fetches the option list once. onResume fetches the asset total again each time the
 * screen comes back to the foreground. The adapter calls back into onOptionSelected, which starts
 * the exchange request. Each subscription goes to addDisposable from the base class, and onDestroy
 * clears the adapter listener so later selections no longer reach this activity.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.ExchangeOptionInfo
import com.prirara.uilibrary.view.EmptyView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.ExchangeOptionAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class MagicExchangeActivity : MagicBaseActivity(), ExchangeOptionAdapter.OptionListener {

    private var adapter: ExchangeOptionAdapter? = null
    private var emptyView: EmptyView? = null

    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange)

        val toolbar = findViewById<MagicToolBar>(R.id.toolbar)
        toolbar.leftImageView.setOnClickListener { finish() }

        // Starts as a loading placeholder; the list is seeded with null data, so the placeholder
        // is what shows until loadExchangeOptions replaces the data.
        emptyView = EmptyView(applicationContext).setStatus(EmptyView.EmptyStatus.STATUS_LOADING)

        adapter = ExchangeOptionAdapter(applicationContext)
        adapter?.setOptionListener(this)
        adapter?.setEmptyView(emptyView)
        // The cast gives the null a concrete list type, so the call resolves to the overload that
        // takes that list.
        adapter?.setNewData(null as MutableList<ExchangeOptionInfo>?)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 3)
        recyclerView.adapter = adapter


        loadExchangeOptions()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.clearListener()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than in onCreate fetches the total again whenever the activity
        // resumes, for example after the user returns from another screen.
        getAccountAsset()
    }

    /**
     * Called by the adapter. A null selection only shows a prompt; otherwise the option's rmb
     * string is passed unchanged to exchange.
     */
    override fun onOptionSelected(info: ExchangeOptionInfo?) {
        if (info == null) {
            ToastUtils.showToast(applicationContext, "请选择兑换金额")
            return
        }
        exchange(info.rmb)
    }

    private fun getAccountAsset() {
        val paramBuilder = RequestParamBuilder(applicationContext)
        paramBuilder.applySessionId()


        // Results are moved to the main thread because onNext writes to a TextView.
        val observable = WalletApi.getAccountAsset2(applicationContext, paramBuilder.params)
                .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeBy(onError = {
            it.printStackTrace()
        }, onNext = {
            if (it.isSuccess) {
                var total = 0.0
                try {
                    // cash falls back to 0 when data or cash is null. It is divided by 100 below,
                    // so a cash of 12345 becomes 123.45 and is passed to formatAmount2 as
                    // "123.45".
                    total = (it.data?.cash ?: 0L).toDouble()
                } catch (error: Exception) {
                    error.printStackTrace()
                }
                val value = total / 100.0
                // The nullable lookup means a missing tv_total leaves the text unset instead of
                // throwing.
                val tvTotal: TextView? = findViewById<TextView>(R.id.tv_total) as TextView?
                tvTotal?.text = String.format("%s 元",
                        AmountUtil.formatAmount2(value.toString()))


            } else {
                ToastUtils.showToast(applicationContext, it.errorStr)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Shows the loading dialog before the request, and both onError and onComplete dismiss it. A
     * retval of E_ASSET_RICEROLL_NOT_ENOUGH gets its own balance message; any other failure shows
     * the server's errorStr.
     */
    private fun exchange(amount: String) {
        mLoading?.show()

        val requestParamBuilder = RequestParamBuilder(applicationContext)
        requestParamBuilder.applySessionId()
        requestParamBuilder.setRmb(amount)

        val observable = WalletApi.buyBack(applicationContext, requestParamBuilder.params)
        // The lambdas are positional in the order onError, onComplete, onNext.
        val disposable = observable.subscribeBy({
            it.printStackTrace()
            mLoading?.dismiss()
        }, {
            mLoading?.dismiss()
        }, {
            if (it.isSuccess) {
                ToastUtils.showToast(applicationContext, "兑换成功")
            } else {
                if (it.retval == "E_ASSET_RICEROLL_NOT_ENOUGH") {
                    ToastUtils.showToast(applicationContext, "余额不足")
                }else{
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            }
        })
        addDisposable(disposable)
    }

    /**
     * Only a successful response replaces the adapter data. Errors and unsuccessful responses
     * leave the loading placeholder in place.
     */
    private fun loadExchangeOptions() {
        val requestParamBuilder = RequestParamBuilder(applicationContext)
        requestParamBuilder.applySessionId()

        val observable = WalletApi.getExchangeOptionList(applicationContext, requestParamBuilder.params)
        val disposable = observable.subscribeBy({
            it.printStackTrace()
        }, {
        }, {
            if (it.isSuccess) {
                adapter?.setNewData(it.data?.optionlist)
            }
        })
        addDisposable(disposable)
    }

    companion object {

        /**
         * Starts this screen from the given activity with no extras.
         */
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicExchangeActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
