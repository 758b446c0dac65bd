package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.adapter.data.VideoListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

/**
 * 个人主页「视频」页签：该用户的视频/直播回放列表，下拉刷新、上拉加载更多
 */
class MagicPersonalInformationVideoFragment : BaseFragment(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private var userName: String? = null
    private val dataSource = VideoListAdapter()
    private var listView: BaseListView<VideoInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userName = arguments?.getString(ARG_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_refresh_recycler_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataSource.setOnItemClickListener(this)
        listView = object : BaseListView<VideoInfo>(mApplicationContext) {
            override fun getRecyclerView(): RecyclerView = requireView().findViewById<XRecyclerView>(R.id.recycler_view)
            override fun getRefreshView(): XRefreshView = requireView().findViewById(R.id.swipe_refresh_layout)
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener = this@MagicPersonalInformationVideoFragment
            override fun getRefreshListener(): OnRefreshListener = this@MagicPersonalInformationVideoFragment
            override fun getAdapter(): VideoListAdapter = dataSource
            override fun getSpanCount(): Int = 2
        }
        listView?.refreshData()
    }

    private fun requestParams(start: Int) = RequestParamBuilder(mApplicationContext).apply {
        applySessionId()
        setName(userName)
        setStart(start.toString())
        setCount(PAGE_SIZE.toString())
    }.params

    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService.getVideoList(mApplicationContext, requestParams(0)).subscribeBy(onError = {
            it.printStackTrace()
            listView?.showError(it)
        }, onNext = {
            if (it.isSuccess) {
                listView?.setRefreshData(it.data?.videos, true)
            } else {
                listView?.showServerError()
            }
        }))
    }

    override fun onLoadMoreRequested() {
        addDisposable(ApiService.getVideoList(mApplicationContext, requestParams(dataSource.data.size)).subscribeBy(onError = {
            it.printStackTrace()
            listView?.onLoadError(it)
        }, onNext = {
            if (it.isSuccess) {
                listView?.appendData(it.data?.videos)
            } else {
                listView?.finishLoadMore()
            }
        }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = dataSource.getItem(position) ?: return
        LiveNavigator.openVideoLive(activity as MagicBaseActivity, item)
    }

    companion object {
        private const val ARG_NAME = "ARG_NAME"
        private const val PAGE_SIZE = 10

        fun newInstance(name: String?): MagicPersonalInformationVideoFragment {
            return MagicPersonalInformationVideoFragment().apply {
                arguments = Bundle().apply { putString(ARG_NAME, name) }
            }
        }
    }
}
