/*
 * Shows a paged list of users and acts on taps. In onCreate an anonymous BaseListView is built
 * around the swipe layout, the recycler view, the adapter and this activity (as refresh and
 * load-more listener), and refreshData is called on it. onRefresh asks the API for users from
 * start "0" and replaces the list. onLoadMoreRequested asks from the current data count and
 * appends. A child tap opens the user's profile. A row tap fetches that user's info and opens a
 * private chat. Every request's subscription goes through addDisposable.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.UserListAdapter2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_friend.*

/**
 * 我的好友
 */
class MagicFriendsActivity : MagicBaseActivity(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    // Nullable and only reached through ?., so a callback arriving while it is still null does
    // nothing.
    private var userPager: BaseListView<UserInfo>? = null
    // Must be assigned before the BaseListView below can call getAdapter, which is why it is
    // created first in onCreate.
    private lateinit var adapter: UserListAdapter2

    companion object {

        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MagicFriendsActivity::class.java))
        }

    }


    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_friend)
        toolbar?.leftImageView?.setOnClickListener { finish() }
        adapter = UserListAdapter2()
        adapter.setOnItemChildClickListener(this)
        adapter.onItemClickListener = this
        // The overrides hand the view its widgets, adapter and listeners from this activity; it is
        // built with applicationContext rather than the activity.
        userPager = object : BaseListView<UserInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView {
                return swipe_refresh_layout
            }

            // Returns this activity as the RequestLoadMoreListener, so onLoadMoreRequested
            // receives the load-more calls.
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicFriendsActivity
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicFriendsActivity
            }

            override fun getRecyclerView(): XRecyclerView {
                return recycler_view
            }

            override fun getAdapter(): UserListAdapter2 {
                return this@MagicFriendsActivity.adapter
            }

            override fun getSpanCount(): Int {
                return 1
            }
        }
        // Called only after the adapter, its listeners and userPager are all in place.
        userPager?.refreshData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem is null-checked, so a position with no item is ignored.
        userPager?.getItem(position)?.let {
            MagicPersonalInformationActivity.start(this,it.name)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Shows the loading dialog, then requests the full user info by name together with the
        // session id; the dialog is dismissed on error or on completion.
        userPager?.getItem(position)?.let { userInfo ->
            mLoading?.show()
            val subscription = ApiService.getUserInfo(
                applicationContext,
                RequestParamBuilder(applicationContext).apply {
                    applySessionId()
                    setName(userInfo.name)
                }.params
            ).subscribeBy(
                onError={ it.printStackTrace()
                        mLoading?.dismiss()
                },
                onComplete = { mLoading?.dismiss()},
                onNext={result->
                    if (result.isSuccess){
                        // A successful result with no data only dismisses the loading dialog.
                        result.data?.let {
                            LiveNavigator.openPrivateChat(this,it)
                        }
                    }else{
                        // A failed result shows the server's errorStr as a toast.
                        ToastUtils.showToast(applicationContext,result.errorStr)
                    }
                }
            )
            addDisposable(subscription)
        }
    }

    // The start offset is whatever getDataCount(adapter) returns; if it returns 20, users are
    // requested starting at 20.
    override fun onLoadMoreRequested() {
        val subscription =
            ApiService.getUserListByStart(applicationContext, getDataCount(adapter))
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        userPager?.onLoadError(it)
                    },
                    onComplete = {},
                    onNext = { result ->
                        if (result.isSuccess) {
                            // The list is passed on even if null; handling null is left to
                            // appendData.
                            userPager?.appendData(result.data?.users)
                        } else {
                            // An unsuccessful result ends the load-more state without adding rows.
                            userPager?.finishLoadMore()
                        }
                    }
                )
        addDisposable(subscription)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Start "0" fetches from the beginning, and setRefreshData replaces the current rows.
        val subscription = ApiService.getUserListByStart(applicationContext, "0")
            .subscribeBy(onError = {
                it.printStackTrace()
                userPager?.showError(it)
            },
                onComplete = {},
                onNext = { result ->
                    if (result.isSuccess) {
                        userPager?.setRefreshData(result.data?.users)
                    } else {
                        // Server-side failure uses showServerError, while exceptions go to
                        // showError above.
                        userPager?.showServerError()
                    }
                }
            )
        addDisposable(subscription)
    }


}
