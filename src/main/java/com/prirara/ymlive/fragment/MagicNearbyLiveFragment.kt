/*
 * Shows a two-column list of videos fetched through ApiService, with pull-to-refresh and paged
 * loading, and opens the live screen for a tapped item. In onViewCreated, a list wrapper is built
 * around the recycler and refresh views and given the shared VideoListAdapter, with this fragment
 * as its refresh and load-more listener. A refresh replaces the list's data, and a load-more
 * appends a page requested from the last loaded item's distance onward. Both requests share one
 * CompositeDisposable, which is cleared before each request and when the view is destroyed, so
 * only the latest request can deliver results to the list.
 */
package com.prirara.ymlive.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.LiveListBuilder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.adapter.data.VideoListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MagicNearbyLiveFragment : BaseFragment(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the current request; every new request and onDestroyView clear it first, which cancels
     * whatever was still running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Item clicks on this adapter come back to onItemClick, and the same instance is handed to the
     * list wrapper built in onViewCreated.
     */
    private val dataSource = VideoListAdapter().apply {
        setOnItemClickListener(this@MagicNearbyLiveFragment)
    }
    /**
     * Null until onViewCreated runs, so every use goes through a safe call and does nothing before
     * the view exists.
     */
    private var adapter: BaseListView<VideoInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor only exists from Lollipop on, and the activity is null while the fragment
        // is not attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.let {
                it.window?.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(2131493163, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object : BaseListView<VideoInfo>(mApplicationContext) {
            override fun getRecyclerView(): RecyclerView {
                return requireView().findViewById<XRecyclerView>(R.id.recycler_view)
            }

            override fun getRefreshView(): XRefreshView {
                return requireView().findViewById(R.id.swipe_refresh_layout)
            }

            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicNearbyLiveFragment
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicNearbyLiveFragment
            }

            override fun getAdapter(): VideoListAdapter {
                return dataSource
            }

            override fun getSpanCount(): Int {
                return 2
            }

        }
        adapter?.refreshData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = this.adapter?.getItem(position) ?: return
        // The cast throws if the host activity is not a MagicBaseActivity.
        LiveNavigator.openVideoLive(activity as MagicBaseActivity, item)
    }

    override fun onDestroyView() {
        // Cleared before the view is torn down, so late responses do not reach views that are
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing here also cancels a pending load-more, so an older page cannot be appended
        // after fresh data has replaced the list.
        disposables.clear()
        ApiService.instance.getVideoListByUser(mApplicationContext, LiveListBuilder(mApplicationContext).params)
                .subscribeBy(onError = {
                    it.printStackTrace()
                    adapter?.showError(it)
                }, onComplete = {

                }, onNext = {
                    if (it.isSuccess) {
                        adapter?.setRefreshData(it.data?.videos)
                    } else {
                        adapter?.showServerError()
                    }
                }).addTo(disposables)
    }

    override fun onLoadMoreRequested() {
        disposables.clear()
        // The next page starts after the distance of the last loaded item
        ApiService.instance.getVideoListByUser(mApplicationContext, LiveListBuilder(mApplicationContext).also {
            // When no items are loaded yet, lastOrNull gives null, and null is passed as the
            // minimum distance.
            it.setMinDistance(adapter?.getData()?.lastOrNull()?.distance)
        }.params).subscribeBy(onError = {
            it.printStackTrace()
            adapter?.onLoadError(it)

        }, onComplete = {

        }, onNext = {
            if (it.isSuccess) {
                adapter?.appendData(it.data?.videos)
            } else {
                // A response that is not a success only ends the load-more state, and nothing is
                // appended.
                adapter?.finishLoadMore()
            }
        }).addTo(disposables)
    }

}
