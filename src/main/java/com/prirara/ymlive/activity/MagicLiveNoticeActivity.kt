/*
 * Shows a paged list of live notices for the current session and lets the user open one, delete
 * one after confirming a dialog, or go to the release screen. onCreate builds the adapter, then an
 * anonymous BaseListView helper that gets the views, the adapter and this activity as its
 * listeners, and finally asks the helper for the first load. Pull-to-refresh requests from offset
 * "0" and replaces the list, while load-more requests from the current item count and appends to
 * it. Every request registers its Disposable through addDisposable, and deletion keeps the
 * mLoading dialog up until the response or the error arrives.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.LiveNoticeInfo
import com.prirara.networklibrary.response.LiveNoticeListInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.LiveNoticeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable

/**
 * The activity is its own refresh, load-more, item, item-child and button click listener, so each
 * callback below runs on events from the list or the layout.
 */
class MagicLiveNoticeActivity : MagicBaseActivity(), OnRefreshListener, RequestLoadMoreListener, OnItemClickListener, OnItemChildClickListener, View.OnClickListener {

    companion object Launcher {

        /**
         * Opens the screen with a bare intent that carries no extras, so everything is loaded from
         * the server.
         */
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicLiveNoticeActivity::class.java)
            activity.startActivity(intent)
        }

    }

    /**
     * The helper's getAdapter reads this field, so it is assigned before the helper is created.
     */
    private var adapter: LiveNoticeAdapter? = null

    private var refreshHelper: BaseListView<LiveNoticeInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_notice)
        findViewById<MagicToolBar>(R.id.tool_bar).let {
            it.leftImageView.setOnClickListener { finish() }
        }
        findViewById<AppCompatButton>(R.id.btn_release_live_notice).setOnClickListener(this)

        // Item clicks open the details screen, and child clicks start the delete flow.
        adapter = LiveNoticeAdapter(applicationContext).also {
            it.setOnItemClickListener(this)
            it.setOnItemChildClickListener(this)
        }

        // The helper owns refresh state and item lookup, and the callbacks below push results into
        // it.
        refreshHelper = object : BaseListView<LiveNoticeInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView {
                return findViewById(R.id.swipe_refresh_layout)
            }

            override fun getRecyclerView(): XRecyclerView {
                return findViewById(R.id.recycler_view)
            }

            override fun getAdapter(): LiveNoticeAdapter? {
                return this@MagicLiveNoticeActivity.adapter
            }

            override fun getSpanCount(): Int {
                return 1
            }

            override fun getRefreshListener(): MagicLiveNoticeActivity {
                return this@MagicLiveNoticeActivity
            }

            override fun getItemClickListener(): MagicLiveNoticeActivity {
                return this@MagicLiveNoticeActivity
            }

        }
        // Starts the first load only after the views, the adapter and the listeners are all in
        // place.
        refreshHelper?.refreshData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem may return null, and then no dialog appears; the position is captured now and
        // reused after the delete succeeds.
        refreshHelper?.getItem(position)?.let { bean ->
            BasicDialog.Builder(this)
                    .setTitle("删除预告")
                    .setRightListener { _, _ -> requestDeleteNotice(bean.nid, position) }
                    .build()
                    .show()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        refreshHelper?.getItem(position)?.let {
            MagicLiveNoticeDetailsActivity.start(this, it)
        }
    }

    /**
     * The offset is the number of items already shown: with 20 loaded, start is "20" and count is
     * "10".
     */
    override fun onLoadMoreRequested() {
        ApiService
                //          调用Api中的方法
                .getLiveNoticeList(applicationContext,
                        RequestParamBuilder(applicationContext)
                                .applySessionId()
                                .setStart(getDataCount(adapter))
                                .setCount(10.toString())
                                .params)
                //          生成订阅关系
                .subscribe(object : BaseObserver<BaseResponse<LiveNoticeListInfo>>(applicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Registering the subscription with the activity lets it be disposed along
                        // with the screen.
                        addDisposable(d)
                    }

                    override fun onSuccess(t: BaseResponse<LiveNoticeListInfo>) {
                        // A response flagged unsuccessful only ends the load-more state without
                        // appending, while a thrown error goes to onLoadError instead.
                        if (t.isSuccess) {
                            refreshHelper?.appendData(t.data?.notices)
                        } else {
                            refreshHelper?.finishLoadMore()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        refreshHelper?.onLoadError(e)
                    }
                })
    }

    /**
     * Refresh always restarts from offset "0" with the same page size as load-more.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        ApiService
                //          调用Api中的方法
                .getLiveNoticeList(applicationContext,
                        RequestParamBuilder(applicationContext)
                                .applySessionId()
                                .setStart("0")
                                .setCount(10.toString())
                                .params)
                //          生成订阅关系
                .subscribe(object : BaseObserver<BaseResponse<LiveNoticeListInfo>>(applicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(t: BaseResponse<LiveNoticeListInfo>) {
                        // Success replaces the whole list; an unsuccessful flag shows the
                        // server-error state, and a thrown error shows the generic error state.
                        if (t.isSuccess) {
                            refreshHelper?.setRefreshData(t.data?.notices)
                        } else {
                            refreshHelper?.showServerError()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        refreshHelper?.showError(e)
                    }
                })
    }

    /**
     * The loading dialog appears before the request, and every outcome below dismisses it.
     */
    private fun requestDeleteNotice(noticeId: String, position: Int) {
        mLoading?.show()
        ApiService
                //          调用Api中的方法
                .resetPassword(applicationContext,
                        RequestParamBuilder(applicationContext)
                                .setNoticeId(noticeId)
                                .applySessionId()
                                .params)
                //          生成订阅关系
                .subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(t: BaseResponse<Any>) {
                        if (t.isSuccess) {
                            // Removes the row at the position captured when the dialog was built.
                            adapter?.remove(position)
                            adapter?.notifyItemChanged(position)
                        } else {
                            // The server's error text is shown, and the list stays as it was.
                            ToastUtils.showToast(applicationContext, t.errorStr)
                        }
                        // Dismissed after both branches, and again in onFailure, so the dialog
                        // never stays open.
                        mLoading?.dismiss()
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        mLoading?.dismiss()
                    }
                })
    }

    /**
     * Returns true unconditionally for the base class's login-check hook.
     */
    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        // Compares the clicked view with the release button found by id; clicks from any other
        // view do nothing.
        when (v) {
            findViewById<AppCompatButton>(R.id.btn_release_live_notice) -> MagicReleaseLiveNoticeActivity.start(this)
        }
    }
}
