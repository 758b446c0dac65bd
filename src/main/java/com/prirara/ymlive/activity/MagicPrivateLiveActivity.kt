/*
 * Shows solo entries from ApiService.getSoloList in a two-column, pull-to-refresh list that pages
 * by offset. onCreate builds an anonymous BaseListView that binds the recycler view, the refresh
 * view and the shared SoloAdapter, with this activity as refresh and item-click listener, and then
 * calls refreshData. onRefresh asks for entries from start "0" and replaces the list.
 * onLoadMoreRequested asks from an offset taken from the adapter and appends the results. Every
 * request is subscribed through addDisposable. Tapping an entry hands it to
 * LiveNavigator.openSoloWaiting.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.HistoryListBuilder
import com.prirara.networklibrary.response.SoloInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.SoloAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

class MagicPrivateLiveActivity : MagicBaseActivity(), OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    companion object PrivateLiveLauncher {

        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicPrivateLiveActivity::class.java))
        }
    }

    override fun onCheckLogin(): Boolean = true

    /**
     * Nullable because it is created in onCreate. Every use goes through ?., so a callback
     * arriving before then does nothing.
     */
    private var listAdapter: BaseListView<SoloInfo>? = null

    /**
     * Created with the activity and set as its own click target. getAdapter returns this same
     * instance, and load-more uses it for its offset, so the list and the paging stay on one
     * adapter.
     */
    private val dataAdapter = SoloAdapter().apply {
        setOnItemClickListener(this@MagicPrivateLiveActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492957)
        findViewById<MagicToolBar>(R.id.tool_bar).leftImageView.setOnClickListener {
            finish()
        }
        listAdapter = object : BaseListView<SoloInfo>(applicationContext) {
            override fun getRecyclerView(): XRecyclerView {
                return findViewById(R.id.recycler_view)
            }

            override fun getRefreshView(): XRefreshView {
                return findViewById(R.id.swipe_refresh_layout)
            }

            override fun getItemClickListener(): MagicPrivateLiveActivity {
                return this@MagicPrivateLiveActivity
            }

            override fun getRefreshListener(): MagicPrivateLiveActivity {
                return this@MagicPrivateLiveActivity
            }

            override fun getAdapter(): SoloAdapter {
                return dataAdapter
            }

            // Lays the entries out in two columns.
            override fun getSpanCount(): Int {
                return 2
            }
        }
        // Starts the first load only after every view and listener above is in place.
        listAdapter?.refreshData()
    }

    override fun onLoadMoreRequested() {
        val request = ApiService.getSoloList(applicationContext, HistoryListBuilder(applicationContext).apply {
            // The offset comes from getDataCount on the current adapter, while refresh always
            // restarts at "0".
            setStart(getDataCount(dataAdapter))
        }.params)

        // A network error goes to onLoadError. A non-success response calls finishLoadMore, which
        // ends the load-more state without adding rows.
        addDisposable(request.subscribeBy(onError = {
            it.printStackTrace()
            listAdapter?.onLoadError(it)
        }, onComplete = {}, onNext = {
            if (it.isSuccess) {
                val listLiveInfo = it.data
                listAdapter?.appendData(listLiveInfo?.list)
            } else {
                listAdapter?.finishLoadMore()
            }
        }))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val request = ApiService.getSoloList(applicationContext, HistoryListBuilder(applicationContext).apply {
            // Refresh always restarts paging from the first entry.
            setStart("0")
        }.params)
        // A network error calls showError and a non-success response calls showServerError. Only a
        // success replaces the list with the returned page.
        addDisposable(request.subscribeBy(onError = {
            it.printStackTrace()
            listAdapter?.showError(it)
        }, onComplete = {},
                onNext = {
                    if (it.isSuccess) {
                        val listLiveInfo = it.data
                        listAdapter?.setRefreshData(listLiveInfo?.list)
                    } else {
                        listAdapter?.showServerError()
                    }
                }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // let navigates only when getItem returns a non-null entry for the tapped position.
        listAdapter?.getItem(position)?.let {
            LiveNavigator.openSoloWaiting(this, it)
        }
    }

}
