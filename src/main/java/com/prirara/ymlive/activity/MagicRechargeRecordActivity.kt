/*
 * Shows the signed-in user's recharge records as a paged list, with the recharge total in a text
 * view. onCreate builds an anonymous BaseListView over the recycler and refresh views and gives it
 * this activity as refresh and load-more listener plus the shared adapter. Refresh asks for 10
 * records from offset 0. Load-more asks for 10 more, starting at the adapter's current data count.
 * All three requests carry the session id, and each subscription goes through addDisposable.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.RechargeRecordInfo
import com.prirara.networklibrary.response.RechargeRecordListInfo
import com.prirara.networklibrary.response.RechargeTotalInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.RechargeRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

class MagicRechargeRecordActivity : MagicBaseActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    override fun onCheckLogin(): Boolean {
        return true
    }

    /**
     * Null until onCreate assigns it, which is why every callback reaches it through a safe call.
     */
    private var listHelper: BaseListView<RechargeRecordInfo>? = null
    /**
     * The same instance is given to listHelper and read by onLoadMoreRequested to work out the
     * paging offset.
     */
    private val adapter: RechargeRecordAdapter = RechargeRecordAdapter()

    companion object {
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicRechargeRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun loadRechargeTotal(){
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        val observable = WalletApi.getRechargeTotal(applicationContext, builder.params)
        // With subscribeBy the lambdas are onError, onComplete and onNext in that order, so a
        // failed request is only printed and the total text keeps its old value.
        addDisposable(observable.subscribeBy({
                    it.printStackTrace()
                }, {}, { response: BaseResponse<RechargeTotalInfo> ->
            var total = 0.0
            // A missing total, or one that fails to convert, leaves total at 0.0, so the view
            // shows a zero amount instead of crashing.
            try {
                total = response.data?.total?.toDouble() ?: 0.0
            } catch (e : Exception){
                e.printStackTrace()
            }
            // the total is reported in hundredths of a yuan
            val money = total / 100
            val totalText = findViewById<TextView>(R.id.tv_total)
            // The safe call skips the update when the layout has no tv_total view.
            totalText?.text = String.format("%s 元", AmountUtil.formatAmount2(money.toString()))
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.magic_activity_recharge_record)
        val toolbar = findViewById<MagicToolBar>(R.id.tool_bar)
        toolbar?.leftImageView?.setOnClickListener {
            finish()
        }

        listHelper = object : BaseListView<RechargeRecordInfo>(applicationContext){
            override fun getRecyclerView(): RecyclerView {
                return findViewById<XRecyclerView>(R.id.recycler_view)
            }

            override fun getRefreshView(): XRefreshView {
                return findViewById(R.id.swipe_refresh_layout)
            }

            // Supplies this activity as the load-more listener, so scrolling to the end reaches
            // onLoadMoreRequested.
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicRechargeRecordActivity
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicRechargeRecordActivity
            }

            override fun getAdapter(): RechargeRecordAdapter {
                return this@MagicRechargeRecordActivity.adapter
            }

            override fun getSpanCount(): Int {
                return 1
            }
        }

        listHelper?.refreshData()
    }


    override fun onLoadMoreRequested() {
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        // If getDataCount reports 10 after one full page, the next request starts at 10, so pages
        // line up without overlap.
        val dataCount = getDataCount(adapter)
        builder.setStart(dataCount)
        builder.setCount(10.toString())
        val observable = WalletApi.getRechargeRecordList(applicationContext, builder.params)
        addDisposable(observable.subscribeBy({
            it.printStackTrace()
            listHelper?.onLoadError(it)
        },{},{ response: BaseResponse<RechargeRecordListInfo> ->
            if(response.isSuccess){
                listHelper?.appendData(response.data?.recordlist)
            } else {
                listHelper?.finishLoadMore()
            }
        }))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        // Refresh always restarts from offset 0 with the same page size of 10 that load-more uses.
        builder.setStart("0")
        builder.setCount(10.toString())
        val observable = WalletApi.getRechargeRecordList(applicationContext, builder.params)
        addDisposable(observable.subscribeBy({
            it.printStackTrace()
            listHelper?.showError(it)
        },{},{ response: BaseResponse<RechargeRecordListInfo> ->
            if(response.isSuccess){
                // Success data goes to setRefreshData, a failed reply to showServerError, and a
                // thrown error to showError.
                listHelper?.setRefreshData(response.data?.recordlist)
            } else {
                listHelper?.showServerError()
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        // The total is reloaded on every resume, including the first one after onCreate, so it is
        // current whenever the screen returns.
        loadRechargeTotal()
    }
}
