/*
 * Shows a two-column, paged list of non-live videos and opens the one tapped. onCreate builds a
 * BaseListView helper from the layout's refresh view, recycler view and adapter, then asks it to
 * refresh. The activity implements the refresh, load-more and item-click callbacks. onRefresh asks
 * for the first page from offset "0" and replaces the list, while onLoadMoreRequested asks for the
 * next page and appends it. Both requests are tracked with addDisposable, and every callback
 * reaches the list through the shared listHelper.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.GetCateVideoListParamBuilder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.VideoListAdapter3
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.live_magic_activity_video_record.*

class MagicVideoRecordActivity : MagicBaseActivity(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    companion object {
        fun launch(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicVideoRecordActivity::class.java))
        }
    }

    private val videoAdapter = VideoListAdapter3()
    private var listHelper: BaseListView<VideoInfo>? = null

    // Set when the activity is constructed, so the adapter already has its click listener when
    // onCreate passes it to the helper.
    init {
        videoAdapter.setOnItemClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_magic_activity_video_record)
        tool_bar.leftImageView.setOnClickListener { finish() }
        tool_bar.rightImageView.setOnClickListener {
            MagicSearchActivity.launch(this)
        }
        // Stays null until this point; the callbacks use safe calls, so any that run earlier do
        // nothing.
        listHelper = object : BaseListView<VideoInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView = swipe_refresh_layout
            override fun getRecyclerView(): XRecyclerView = recycler_view
            override fun getAdapter(): VideoListAdapter3 = videoAdapter
            override fun getItemClickListener(): MagicVideoRecordActivity =
                this@MagicVideoRecordActivity

            override fun getRefreshListener(): MagicVideoRecordActivity = this@MagicVideoRecordActivity
            override fun getSpanCount(): Int = 2
        }
        listHelper?.apply {
            // Starts the first load once every view is wired.
            refreshData()
        }
    }

    // The login check always passes for this screen.
    override fun onCheckLogin(): Boolean {
        return true
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService.getLiveVideoList(applicationContext,
            GetCateVideoListParamBuilder(applicationContext).apply {
                this.setTopicId("0")
                this.setVideoType(GetCateVideoListParamBuilder.RequestVideoType.NO_LIVE)
                // A successful reply replaces the list, a failed reply shows a server error, and a
                // thrown error goes to showError.
                this.setStart("0")
            }.params)
            .subscribeBy(onError = {
                it.printStackTrace()
                listHelper?.showError(it)
            }, onComplete = {

            }, onNext = {
                if (it.isSuccess) {
                    listHelper?.setRefreshData(it.data?.videos)
                } else {
                    listHelper?.showServerError()
                }
            }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Opens nothing if the helper has no item at this position.
        listHelper?.getItem(position)?.let {
            LiveNavigator.openVideoLive(this, it)
        }
    }

    override fun onLoadMoreRequested() {
        addDisposable(ApiService.getLiveVideoList(applicationContext,
            GetCateVideoListParamBuilder(applicationContext).apply {
                this.setTopicId("0")
                this.setVideoType(GetCateVideoListParamBuilder.RequestVideoType.NO_LIVE)
                // The offset comes from getDataCount on the current adapter, so the request
                // continues after the items already shown.
                this.setStart(getDataCount(videoAdapter))
            }.params)
            .subscribeBy(onError = {
                it.printStackTrace()
                listHelper?.onLoadError(it)
            }, onComplete = {

            }, onNext = {
                if (it.isSuccess) {
                    listHelper?.appendData(it.data?.videos)
                } else {
                    // A failed reply only ends the load-more state and appends nothing; thrown
                    // errors go to onLoadError instead.
                    listHelper?.finishLoadMore()
                }
            }))
    }
}
