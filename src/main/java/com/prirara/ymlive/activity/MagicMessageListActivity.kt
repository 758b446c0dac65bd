/*
 * Shows a paged list of message contents for the group id passed in the launch intent, with
 * pull-to-refresh, load-more and item taps. The activity itself acts as the refresh, load-more and
 * item-click listener for a BaseListView helper, which also holds the refresh view, recycler view
 * and adapter. onCreate reads the group id, builds the adapter and helper, then asks the helper
 * for data. Refresh requests start at offset 0 and load-more requests start at the count already
 * loaded, each asking for PAGE_SIZE items. Results go back into the helper, and every subscription
 * is handed to addDisposable.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.MessageContentListItemInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.MessageListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_magic_message_list.*

class MagicMessageListActivity : MagicBaseActivity(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    // Read once in onCreate and null when the extra is missing; it is passed unchanged into every
    // request's setGroupId.
    private var groupId: String? = null

    private var adapter: MessageListAdapter? = null
    // Shared by onCreate and both network callbacks, which push results and error states into it.
    private var pageHelper: BaseListView<MessageContentListItemInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_message_list)
        groupId = intent.getStringExtra(EXTRA_MESSAGE_GROUP_ID)
        toolbar.leftImageView.setOnClickListener {
            finish()
        }
        adapter = MessageListAdapter()
        adapter?.setOnItemClickListener(this)
        // Anonymous subclass that wires this activity's views, adapter and listeners into the
        // helper; getItemClickListener actually returns the load-more listener.
        pageHelper = object : BaseListView<MessageContentListItemInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView {
                return swipe_refresh_layout
            }

            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicMessageListActivity
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicMessageListActivity
            }

            override fun getRecyclerView(): XRecyclerView {
                return recycler_view
            }

            override fun getAdapter(): MessageListAdapter? {
                return this@MagicMessageListActivity.adapter
            }

            // single-column list
            override fun getSpanCount(): Int {
                return 1
            }
        }
        // Runs only after the adapter and helper are fully set up, so later callbacks can reach
        // them.
        pageHelper?.refreshData()
    }

    // opens the personal information page named by the clicked message
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Reads the item from the activity's own adapter field, not the callback parameter; a null
        // item skips navigation.
        val item = this.adapter?.getItem(position) as MessageContentListItemInfo?
        item?.let { info ->
            MagicPersonalInformationActivity.start(this, info.content?.data?.name)
        }
    }

    override fun onLoadMoreRequested() {
        val disposable =
            ApiService.getMessageContentList(applicationContext,
                RequestParamBuilder(applicationContext).apply {
                    applySessionId()
                    setGroupId(groupId)
                    // The offset equals the number of items already loaded: after two full pages
                    // it is 20, so this request covers items 20 to 29.
                    setStart(getDataCount(adapter))
                    setCount(PAGE_SIZE.toString())
                }.params).subscribeBy(
                onError = {
                    it.printStackTrace()
                    pageHelper?.onLoadError(it)
                },
                onComplete = {},
                onNext = {
                    if (it.isSuccess) {
                        pageHelper?.appendData(it.data?.items)
                    } else {
                        // A response that is not a success only ends load-more and shows no error,
                        // unlike the onError path, which reports through onLoadError.
                        pageHelper?.finishLoadMore()
                    }
                }
            )
        addDisposable(disposable)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val disposable =
            ApiService.getMessageContentList(applicationContext,
                RequestParamBuilder(applicationContext).apply {
                    applySessionId()
                    setGroupId(groupId)
                    // Refresh always restarts from offset 0, and a successful result replaces the
                    // list through setRefreshData instead of appending.
                    setStart("0")
                    setCount(PAGE_SIZE.toString())
                }.params).subscribeBy(
                onError = {
                    it.printStackTrace()
                    pageHelper?.showError(it)
                },
                onComplete = {},
                onNext = {
                    if (it.isSuccess) {
                        pageHelper?.setRefreshData(it.data?.items)
                    } else {
                        pageHelper?.showServerError()
                    }
                }
            )
        addDisposable(disposable)
    }

    override fun onCheckLogin(): Boolean {
        return true
    }

    companion object {

        private const val EXTRA_MESSAGE_GROUP_ID = "EXTRA_MESSAGE_GROUP_ID"

        /**
         * Page size for both refresh and load-more, sent to the server as a string.
         */
        private const val PAGE_SIZE = 10

        fun start(activity: MagicBaseActivity, groupId: String?) {
            val intent = Intent(activity, MagicMessageListActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }
}
