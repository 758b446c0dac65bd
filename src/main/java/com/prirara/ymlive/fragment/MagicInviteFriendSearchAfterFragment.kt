/*
 * Shows user search results for the keyword held by the hosting MagicInviteFriendsActivity in a
 * pull-to-refresh list that loads more pages. A BaseListView built in onViewCreated ties the
 * layout's refresh view, recycler view and adapter to this fragment, which is both the refresh
 * listener and the load-more listener. A refresh sends the keyword without a start offset and
 * replaces the rows, while a load-more sends getDataCount(adapter) as the start and appends the
 * returned users. Tapping a row opens the personal information screen for that user's name. The
 * fragment only works inside MagicInviteFriendsActivity, because the keyword getter casts the
 * activity to it.
 */
package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SearchParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicInviteFriendsActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.adapter.data.UserFollowAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.layout_refresh_recycler_view.*

class MagicInviteFriendSearchAfterFragment : BaseFragment(),
        BaseQuickAdapter.RequestLoadMoreListener,
        OnRefreshListener, OnItemClickListener {
    // The adapter is a field of the fragment, so every BaseListView built in onViewCreated gets
    // this same instance, and row taps on it go to onItemClick.
    private val adapter: UserFollowAdapter = UserFollowAdapter().apply {
        setOnItemClickListener(this@MagicInviteFriendSearchAfterFragment)
    }
    // This stays null until onViewCreated. Every use goes through ?., so callbacks that arrive
    // before the view exists do nothing.
    private var listHelper: BaseListView<UserInfo>? = null
    // The search text is read from the activity on each access, so each request uses the text as
    // it is at that moment. The cast fails if the fragment is detached or hosted by another
    // activity.
    private val inviteKeyword: String?
        get() = (activity as MagicInviteFriendsActivity).getSearchText()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_refresh_recycler_view, container, false)
    }

    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is looked up through listHelper rather than the quickAdapter parameter. If
        // there is no helper or no item, the tap is ignored.
        val item = listHelper?.getItem(position)
        if (item != null) {
            MagicPersonalInformationActivity.start(activity as MagicBaseActivity, item.name)
        }
    }

    override fun onLoadMoreRequested() {
        addDisposable(ApiService.instance
                .getUserListByTag(mApplicationContext, SearchParamBuilder(mApplicationContext).apply {
                    // The start comes from the rows already held by the adapter, so the next page
                    // continues after them rather than starting over.
                    setStart(getDataCount(adapter))
                    setKeyword(inviteKeyword)
                }.params)
                .subscribeBy(onError = {
                    it.printStackTrace()
                    listHelper?.onLoadError(it)
                }, onComplete = {
                }, onNext = {
                    if (it.isSuccess) {
                        // A successful response appends the users list as received, even when it
                        // is null. An unsuccessful one only ends the load-more state and keeps the
                        // existing rows. Transport errors go to onLoadError instead.
                        listHelper?.appendData(it.data?.users)
                    } else {
                        listHelper?.finishLoadMore()
                    }
                }))
    }

    // The host can call this to rerun the search for the current text. It does nothing before the
    // view is created.
    fun refreshList() {
        listHelper?.refreshData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService.instance
                .getUserListByTag(mApplicationContext, SearchParamBuilder(mApplicationContext).apply {
                    // Unlike load-more, no start is set here, so the request uses whatever start
                    // the builder sets by default.
                    setKeyword(inviteKeyword)
                }.params)
                .subscribeBy(onError = {
                    it.printStackTrace()
                    listHelper?.onLoadError(it)
                }, onComplete = {
                }, onNext = {
                    if (it.isSuccess) {
                        // A success replaces all rows. A response that is not a success shows the
                        // server-error state rather than the network-error path.
                        listHelper?.setRefreshData(it.data?.users)
                    } else {
                        listHelper?.showServerError()
                    }
                }))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is created once the view exists, so the synthetic swipe_refresh_layout and
        // recycler_view can be found in the inflated layout.
        listHelper = object : BaseListView<UserInfo>(mApplicationContext) {
            override fun getRefreshView(): XRefreshView {
                return this@MagicInviteFriendSearchAfterFragment.swipe_refresh_layout
            }

            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                // This returns the fragment as the load-more listener, so onLoadMoreRequested
                // provides the next pages.
                return this@MagicInviteFriendSearchAfterFragment
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicInviteFriendSearchAfterFragment
            }

            override fun getRecyclerView(): XRecyclerView {
                return this@MagicInviteFriendSearchAfterFragment.recycler_view
            }

            override fun getAdapter(): UserFollowAdapter {
                return this@MagicInviteFriendSearchAfterFragment.adapter
            }

            override fun getSpanCount(): Int {
                // One span gives a single-column list.
                return 1
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
