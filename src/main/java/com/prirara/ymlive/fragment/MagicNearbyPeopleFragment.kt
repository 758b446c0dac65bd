/*
 * Shows nearby users in a single-column list with pull-to-refresh and paged loading, and opens a
 * profile or a private chat from a row. onViewCreated builds the adapter and an anonymous
 * BaseListView that ties the refresh view, recycler view and this fragment's listeners together,
 * then starts the first load. onRefresh fetches the first page and onLoadMoreRequested fetches the
 * next one, using the last loaded user's distance as the minimum distance. Both clear
 * compositeDisposable before subscribing, so only the newest list request can deliver rows.
 */
package com.prirara.ymlive.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.NearbyListBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.adapter.data.UserListAdapter3
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MagicNearbyPeopleFragment : BaseFragment(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds only the list request in flight. Row-click requests go through addDisposable instead,
     * so clearing this does not cancel them.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set in onViewCreated. Load-more reads its last row, and pageLoader receives it through
     * getAdapter.
     */
    private var adapter: UserListAdapter3? = null
    /**
     * Stays null until onViewCreated, so any callback that comes earlier does nothing because of
     * the ?. calls.
     */
    private var pageLoader: BaseListView<UserInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The statusBarColor setter exists only from API 21, which is why it is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.statusBarColor = 0x00000000
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493164, container, false)
    }

    /**
     * Returns before the loading dialog appears when the row has no name. The dialog closes on
     * either error or completion. The chat opens only when the response succeeds and has data, and
     * the cast requires the host activity to be a MagicBaseActivity.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val name = pageLoader?.getItem(position)?.name ?: return
        mLoading?.show()
        ApiService.getUserInfo(
            mApplicationContext,
            RequestParamBuilder(mApplicationContext)
                .also {
                    it.applySessionId()
                    it.setName(name)
                }
                .params
        )
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                },
                onComplete = {
                    mLoading?.dismiss()
                },
                onNext = {
                    if (it.isSuccess)
                        it.data?.let { userInfo ->
                            LiveNavigator.openPrivateChat(activity as MagicBaseActivity, userInfo)
                        }
                }
            ).also { addDisposable(it) }
    }

    /**
     * The position indexes pageLoader's items. The host must be a MagicBaseActivity, or the cast
     * throws.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        pageLoader?.getItem(position)?.let {
            MagicPersonalInformationActivity.start(
                activity as MagicBaseActivity,
                it.name
            )
        }
    }

    override fun onLoadMoreRequested() {
        // The distance of the last loaded user is the cursor for the next page
        val distance = adapter?.data?.last()?.distance

        // Cancels a pending refresh or load-more so that its late result cannot land after this
        // page.
        compositeDisposable.clear()
        ApiService.getNearbyUserList(
            mApplicationContext,
            NearbyListBuilder(mApplicationContext).also { it.setMinDistance(distance) }.params
        )
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    pageLoader?.onLoadError(it)
                },
                onComplete = { },
                onNext = {
                    if (it.isSuccess)
                        pageLoader?.appendData(it.data?.users)
                    else
                        pageLoader?.finishLoadMore()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Leaving the minimum distance unset asks for the first page. A network error shows the error
     * view, and a rejected response shows the server-error view.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        compositeDisposable.clear()
        ApiService.getNearbyUserList(
            mApplicationContext,
            NearbyListBuilder(mApplicationContext).params
        )
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    pageLoader?.showError(it)
                },
                onComplete = { },
                onNext = {
                    if (it.isSuccess)
                        pageLoader?.setRefreshData(it.data?.users)
                    else
                        pageLoader?.showServerError()
                }
            ).addTo(compositeDisposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment handles both row taps and child-view taps.
        val ad = UserListAdapter3().apply {
            onItemClickListener = this@MagicNearbyPeopleFragment
            onItemChildClickListener = this@MagicNearbyPeopleFragment
        }
        adapter = ad
        // Views are looked up through the fragment's view on every call, so they come back null
        // once the view is gone.
        pageLoader = object : BaseListView<UserInfo>(mApplicationContext) {
            override fun getRefreshView(): XRefreshView? {
                return this@MagicNearbyPeopleFragment.view?.findViewById(R.id.swipe_refresh_layout)
            }

            // Despite its name, this returns the load-more listener.
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicNearbyPeopleFragment
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicNearbyPeopleFragment
            }

            override fun getRecyclerView(): XRecyclerView? {
                return this@MagicNearbyPeopleFragment.view?.findViewById(R.id.recycler_view)
            }

            override fun getAdapter(): UserListAdapter3? {
                return this@MagicNearbyPeopleFragment.adapter
            }

            // One column, so the list lays out as a plain vertical list.
            override fun getSpanCount(): Int {
                return 1
            }

        }

        // Runs last, after adapter and pageLoader are both assigned, to start the initial load.
        pageLoader?.refreshData()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
