/*
 * Shows a paged, pull-to-refresh list of users fetched with ApiService.getFollowUserList for the
 * name given to newInstance. newInstance stores the name in the arguments, and onCreate reads it
 * back. onViewCreated builds a UserListAdapter and a BaseListView that connects the layout's
 * refresh view and recycler view to this fragment's callbacks. Pull-to-refresh requests the first
 * page and replaces the list, while load-more requests the next page and appends it; both share
 * one CompositeDisposable and clear it first, so only the newest request delivers results. Tapping
 * a row opens MagicPersonalInformationActivity for that user's name.
 */
package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.adapter.data.UserListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MagicPersonalInformationFansFragment : BaseFragment(), OnRefreshListener, OnItemClickListener, RequestLoadMoreListener {

    /**
     * Name whose list is requested; it stays null when the fragment was not built through
     * newInstance or the given name was null.
     */
    private var argName: String? = null

    /**
     * Row adapter handed to BaseListView through getAdapter and passed to getDataCount for the
     * load-more offset; it is null until onViewCreated runs.
     */
    private var fansData: UserListAdapter? = null
    /**
     * Every callback reaches this through ?., so a refresh, load or click arriving before
     * onViewCreated does nothing.
     */
    private var userAdapter: BaseListView<UserInfo>? = null

    /**
     * Holds the one list request in flight; clear disposes it but leaves the container usable for
     * the next addTo.
     */
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance(author: String?): MagicPersonalInformationFansFragment {
            return MagicPersonalInformationFansFragment().apply {
                arguments = Bundle().apply {
                    // The "ARG_NAME" key must match the one read back in onCreate.
                    putString("ARG_NAME", author)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            argName = it.getString("ARG_NAME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_person_information_fans, container, false)
    }

    /**
     * The position indexes userAdapter's items, and a missing item ends the method; the host
     * activity must be a MagicBaseActivity or the cast throws ClassCastException.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = userAdapter?.getItem(position) ?: return
        MagicPersonalInformationActivity.start((activity as MagicBaseActivity), item.name)
    }

    override fun onLoadMoreRequested() {
        // Drops a pending refresh or earlier page so its late result cannot be appended out of
        // order.
        disposables.clear()
        // the next page starts after the items already loaded
        val requestParam = RequestParamBuilder(mApplicationContext).apply {
            applySessionId()
            setName(argName)
            setStart(getDataCount(fansData))
            setCount(10.toString())
        }.params
        ApiService
            .getFollowUserList(mApplicationContext, requestParam)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    userAdapter?.onLoadError(it)
                },
                onNext = {
                    if (it.isSuccess) {
                        // Success appends this page; an unsuccessful response only ends the
                        // load-more state, while a thrown error goes to onLoadError instead.
                        userAdapter?.appendData(it.data?.users)
                    } else {
                        userAdapter?.finishLoadMore()
                    }
                })
            .addTo(disposables)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Cancels a load-more still in flight so a stale page cannot be appended after the list is
        // replaced.
        disposables.clear()
        val requestParam = RequestParamBuilder(mApplicationContext).apply {
            applySessionId()
            setName(argName)
            // Refresh always restarts at offset 0 with the same page size of 10, so it asks for
            // entries 0 to 9.
            setStart("0")
            setCount(10.toString())
        }.params
        ApiService
            .getFollowUserList(mApplicationContext, requestParam)
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    userAdapter?.showError(it)
                },
                onNext = {
                    if (it.isSuccess) {
                        // Success replaces the whole list; an unsuccessful response shows the
                        // server-error state, and a thrown error goes to showError.
                        userAdapter?.setRefreshData(it.data?.users)
                    } else {
                        userAdapter?.showServerError()
                    }
                })
            .addTo(disposables)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the BaseListView below is built, because its getAdapter returns
        // this field.
        fansData = UserListAdapter().apply {
            setOnItemClickListener(this@MagicPersonalInformationFansFragment)
        }
        userAdapter = object : BaseListView<UserInfo>(mApplicationContext) {
            override fun getRefreshView(): XRefreshView? {
                // The view is looked up on each call through the fragment's current view, so it
                // resolves to null once that view is gone.
                return this@MagicPersonalInformationFansFragment.view?.findViewById(R.id.swipe_refresh_layout)
            }

            override fun getRecyclerView(): XRecyclerView? {
                return this@MagicPersonalInformationFansFragment.view?.findViewById(R.id.recycler_view)
            }

            override fun getAdapter(): UserListAdapter? {
                return fansData
            }

            // The load-more callback is supplied through getItemClickListener and points back at
            // onLoadMoreRequested here.
            override fun getItemClickListener(): RequestLoadMoreListener {
                return this@MagicPersonalInformationFansFragment
            }

            override fun getSpanCount() = 1

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicPersonalInformationFansFragment
            }
        }
        // Called last, once the adapter and all callbacks are in place, so the list's first load
        // can reach them.
        userAdapter?.refreshData()
    }
}
