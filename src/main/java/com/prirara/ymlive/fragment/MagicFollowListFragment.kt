package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.adapter.data.UserListAdapter3
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

/**
 * 首页「关注」页签：当前用户关注的人，下拉刷新、上拉加载更多，点击进入个人主页
 */
class MagicFollowListFragment : BaseFragment(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private val dataSource = UserListAdapter3()
    private var listView: BaseListView<UserInfo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_refresh_recycler_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataSource.setOnItemClickListener(this)
        listView = object : BaseListView<UserInfo>(mApplicationContext) {
            override fun getRecyclerView(): RecyclerView = requireView().findViewById<XRecyclerView>(R.id.recycler_view)
            override fun getRefreshView(): XRefreshView = requireView().findViewById(R.id.swipe_refresh_layout)
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener = this@MagicFollowListFragment
            override fun getRefreshListener(): OnRefreshListener = this@MagicFollowListFragment
            override fun getAdapter(): UserListAdapter3 = dataSource
            override fun getSpanCount(): Int = 1
        }
        listView?.refreshData()
    }

    private fun requestParams(start: Int) = RequestParamBuilder(mApplicationContext).apply {
        applySessionId()
        setName(mLoginCache?.userInfo?.name)
        setStart(start.toString())
        setCount(PAGE_SIZE.toString())
    }.params

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // getBlockedUserList asks the server for the users this account follows (see UserListFollowMapper)
        addDisposable(ApiService.getBlockedUserList(mApplicationContext, requestParams(0)).subscribeBy(onError = {
            it.printStackTrace()
            listView?.showError(it)
        }, onNext = {
            if (it.isSuccess) {
                listView?.setRefreshData(it.data?.users, true)
            } else {
                listView?.showServerError()
            }
        }))
    }

    override fun onLoadMoreRequested() {
        addDisposable(ApiService.getBlockedUserList(mApplicationContext, requestParams(dataSource.data.size)).subscribeBy(onError = {
            it.printStackTrace()
            listView?.onLoadError(it)
        }, onNext = {
            if (it.isSuccess) {
                listView?.appendData(it.data?.users)
            } else {
                listView?.finishLoadMore()
            }
        }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = dataSource.getItem(position) ?: return
        MagicPersonalInformationActivity.start(requireActivity(), item.name)
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
