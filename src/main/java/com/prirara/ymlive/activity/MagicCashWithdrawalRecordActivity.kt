/*
 * Shows the signed-in user's cash withdrawal records as a refreshable, pageable list together with
 * a total amount shown above it. onCreate builds a BaseListView helper bound to this activity's
 * RecyclerView, refresh view and adapter, and asks it to refresh. The helper's refresh and
 * load-more events come back to onRefresh and onLoadMoreRequested, which request pages of 10
 * records from WalletApi and hand the results back to the helper. The total is fetched separately
 * in onResume, so it is reloaded each time the screen comes back to the foreground. Every request
 * is registered with addDisposable.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.CashWithdrawalRecordInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.CashWithdrawalRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_cash_withdrawal_record.*

class MagicCashWithdrawalRecordActivity : MagicBaseActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object CashWithdrawalRecordLauncher {

        /**
         * Starts this screen from another MagicBaseActivity; it passes no extras, so the screen
         * always opens with the same initial state.
         */
        fun launch(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicCashWithdrawalRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var listHelper: BaseListView<CashWithdrawalRecordInfo>? = null
    private var recordData = CashWithdrawalRecordAdapter()

    // Answers the base activity's login check with true for this screen.
    override fun onCheckLogin(): Boolean {
        return true
    }

    // Shows the loading dialog and hides it again on error or completion; a non-success response
    // only shows the server's error text and leaves the total label unchanged.
    private fun loadTotal() {
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        val params = builder.params
        val observable = WalletApi.getCashWithdrawalRecordTotal(applicationContext, params)
        addDisposable(observable.subscribeBy(onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onNext = { info ->
            when (info.isSuccess) {
                true -> {
                    var total = 0.0
                    try {
                        // A missing total, or one that fails to parse as a number, leaves total at
                        // 0.0, so the label reads the formatted form of 0.
                        total = info.data?.total?.toDouble() ?: 0.0
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The server value is divided by 100 before formatting, e.g. "12345" gives
                    // 123.45, which is passed to AmountUtil.formatAmount2 and suffixed with 元.
                    val result = total / 100
                    tv_total.text = String.format("%s 元", AmountUtil.formatAmount2(result.toString()))
                }
                else -> {
                    ToastUtils.showToast(applicationContext, info.errorStr)
                }
            }
        }, onComplete = {
            mLoading?.dismiss()
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_cash_withdrawal_record)
        tool_bar.leftImageView.setOnClickListener { finish() }
        // The helper is created after setContentView, because its overrides return the synthetic
        // views from that layout.
        listHelper = object : BaseListView<CashWithdrawalRecordInfo>(applicationContext) {
            override fun getRecyclerView(): RecyclerView = recycler_view
            override fun getRefreshView(): XRefreshView = swipe_refresh_layout
            // The activity serves as both the load-more listener and the refresh listener, so list
            // events come back to onLoadMoreRequested and onRefresh.
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener = this@MagicCashWithdrawalRecordActivity
            override fun getRefreshListener(): OnRefreshListener = this@MagicCashWithdrawalRecordActivity
            override fun getAdapter(): CashWithdrawalRecordAdapter? = recordData
            override fun getSpanCount(): Int = 1
        }
        listHelper?.refreshData()
    }

    // Fetches the next page. The start offset comes from getDataCount(recordData) rather than the
    // fixed "0" that onRefresh uses, and the page size is 10 as in onRefresh.
    override fun onLoadMoreRequested() {
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        builder.setStart(getDataCount(recordData))
        builder.setCount(10.toString())
        val params = builder.params
        val observable = WalletApi.getCashWithdrawalRecordList(applicationContext, params)
        addDisposable(observable.subscribeBy(onError = {
            it.printStackTrace()
            listHelper?.onLoadError(it)
        }, onNext = { info ->
            when (info.isSuccess) {
                true -> {
                    listHelper?.appendData(info.data?.recordlist)
                }
                else -> {
                    // A non-success response only ends the load-more state; no records are added
                    // and no error text is shown.
                    listHelper?.finishLoadMore()
                }
            }
        }, onComplete = {

        }))
    }

    // Reloads the first page (start "0", count 10) and replaces the list through setRefreshData; a
    // network failure goes to showError and a non-success response goes to showServerError.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        builder.setStart("0")
        builder.setCount(10.toString())
        val params = builder.params
        val observable = WalletApi.getCashWithdrawalRecordList(applicationContext, params)
        addDisposable(observable.subscribeBy(onError = {
            it.printStackTrace()
            listHelper?.showError(it)
        }, onNext = { info ->
            when (info.isSuccess) {
                true -> {
                    listHelper?.setRefreshData(info.data?.recordlist)
                }
                else -> {
                    listHelper?.showServerError()
                }
            }
        }, onComplete = {

        }))
    }

    // Runs after onCreate on first launch and again on every return to this screen, so the total
    // is requested again each time.
    override fun onResume() {
        super.onResume()
        loadTotal()
    }
}
