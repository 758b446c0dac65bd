/*
 * Shows the live-message switch and a paged list of users from the blocked-user endpoint, with
 * pull-to-refresh. onCreate makes this activity the switch's state listener and builds the list
 * view over UserSubscribeAdapter. It then fetches the server's switch settings and writes them
 * into mLoginCache and onto the switch. On each onResume the switch is set again from mLoginCache.
 * Refresh fetches from offset 0 and replaces the list, load-more starts at the adapter's current
 * count and appends, and both ask for pages of 10.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SettingSwitchInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserListInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.adapter.SwitchButtonIsReceiveLiveMessagesAdapter
import com.prirara.uilibrary.listener.LoadStateListener
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.UserSubscribeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

class MagicLiveNotificationSettingActivity : MagicBaseActivity()
    , LoadStateListener
    , OnRefreshListener
    , BaseQuickAdapter.OnItemClickListener
    , BaseQuickAdapter.RequestLoadMoreListener {

    // Shared with the list view, which returns it from getAdapter. onLoadMoreRequested also counts
    // its items to get the paging offset.
    private var userAdapter: UserSubscribeAdapter? = null
    private var userList: BaseListView<UserInfo>? = null

    // Created in onCreate and bound to the switch there. Its listener is removed in onDestroy.
    private var receiveMessagesAdapter: SwitchButtonIsReceiveLiveMessagesAdapter? = null

    companion object {
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicLiveNotificationSettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_live_notification_setting)

        // Built before the switch is set up, so setSwitchButtonAdapter receives a non-null
        // adapter.
        receiveMessagesAdapter = SwitchButtonIsReceiveLiveMessagesAdapter(applicationContext)

        val toolBar = findViewById<MagicToolBar>(R.id.tool_bar)
        toolBar?.let {
            it.leftImageView?.setOnClickListener { finish() }
        }

        val itemViewMessageSetting = findViewById<ItemView>(R.id.item_view_is_receive_live_messages_setting)
        itemViewMessageSetting?.let {
            it.switchButton?.let { button ->
                button.setStateListener(this)
                button.setSwitchButtonAdapter(receiveMessagesAdapter)
            }
        }

        userAdapter = UserSubscribeAdapter(applicationContext).apply {
            setOnItemClickListener(this@MagicLiveNotificationSettingActivity)
        }
        // The list view looks up its views with findViewById on each call. Its
        // getItemClickListener hands back this activity as the load-more listener.
        userList = object : BaseListView<UserInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView? = findViewById(R.id.swipe_refresh_layout)
            override fun getRecyclerView(): XRecyclerView? = findViewById(R.id.recycler_view)
            override fun getAdapter(): UserSubscribeAdapter? = userAdapter
            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener = this@MagicLiveNotificationSettingActivity
            override fun getRefreshListener(): OnRefreshListener = this@MagicLiveNotificationSettingActivity
            override fun getSpanCount(): Int = 1
        }
        // Runs last, after setContentView, so setReceiveLiveMessages can find the switch view.
        loadSettingSwitchInfo()
    }

    override fun onDestroy() {
        // Removes the listeners set in onCreate from the adapter and the button before base
        // teardown.
        receiveMessagesAdapter?.also {
            it.removeListener()
        }
        val itemViewMessageSetting = findViewById<ItemView>(R.id.item_view_is_receive_live_messages_setting)
        itemViewMessageSetting?.also {
            it.switchButton?.also { button ->
                button.clearListener()
            }
        }
        super.onDestroy()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null item does nothing. Otherwise the user's name is passed to the profile screen.
        userList?.getItem(position)?.apply {
            MagicPersonalInformationActivity.start(this@MagicLiveNotificationSettingActivity, name)
        }
    }

    override fun onLoadStart() {
        // While a switch change loads, the list is cleared and pull-to-refresh is turned off.
        // onLoadError refreshes the list and turns pull-to-refresh back on.
        userList?.clearData()
        val swipeRefresh = findViewById<XRefreshView>(R.id.swipe_refresh_layout)
        swipeRefresh?.setEnableRefresh(false)
    }

    override fun onLoadError() {
        userList?.refreshData()
        val swipeRefresh = findViewById<XRefreshView>(R.id.swipe_refresh_layout)
        swipeRefresh?.setEnableRefresh(true)
    }

    override fun onResume() {
        super.onResume()
        // Applies the cached value again each time the screen comes back to the front.
        setReceiveLiveMessages(mLoginCache?.isReceiveLiveMessages)
    }

    private fun setReceiveLiveMessages(b: Boolean?) {
        // Null and false both become false. For example, a settings response without the field
        // unchecks the switch and stores false in the cache.
        val receive = b == true
        mLoginCache?.isReceiveLiveMessages = receive
        val itemViewMessageSetting = findViewById<ItemView>(R.id.item_view_is_receive_live_messages_setting)
        itemViewMessageSetting?.also {
            it.switchButton?.isChecked = receive
        }
    }

    override fun onLoadSuccess() {}

    // The offset is the adapter's item count: with 20 users loaded the request is start "20",
    // count "10". A successful response appends its users, any other response only ends the
    // load-more state, and errors go to onLoadError.
    override fun onLoadMoreRequested() {
        addDisposable(ApiService.instance.getBlockedUserList(applicationContext, RequestParamBuilder(applicationContext).also { builder ->
            builder.applySessionId()
            builder.setStart(getDataCount(userAdapter))
            builder.setCount(10.toString())
        }.params).subscribeBy(
            onError = { throwable ->
                throwable.printStackTrace()
                userList?.onLoadError(throwable)
            },
            onComplete = {},
            onNext = { response: BaseResponse<UserListInfo> ->
                if (response.isSuccess) {
                    userList?.appendData(response.data?.users)
                } else {
                    userList?.finishLoadMore()
                }
            }
        ))
    }

    // Always starts again at offset 0 and replaces the list. Network errors go to showError, and
    // non-success responses go to showServerError.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService.instance.getBlockedUserList(applicationContext, RequestParamBuilder(applicationContext).also { builder ->
            builder.applySessionId()
            builder.setStart("0")
            builder.setCount(10.toString())
        }.params).subscribeBy(
            onError = { throwable ->
                throwable.printStackTrace()
                userList?.showError(throwable)
            },
            onComplete = {},
            onNext = { response: BaseResponse<UserListInfo> ->
                if (response.isSuccess) {
                    userList?.setRefreshData(response.data?.users)
                } else {
                    userList?.showServerError()
                }
            }
        ))
    }

    // Shows mLoading, which is dismissed on error or on completion. A non-success response leaves
    // the cache and the switch unchanged.
    private fun loadSettingSwitchInfo() {
        mLoading?.show()
        ApiService.instance.getSettingSwitch(applicationContext, RequestParamBuilder(applicationContext).also { builder ->
            builder.applySessionId()
        }.params).subscribeBy(
            onError = { throwable ->
                throwable.printStackTrace()
                mLoading?.dismiss()
            },
            onComplete = {
                mLoading?.dismiss()
            },
            onNext = { response: BaseResponse<SettingSwitchInfo> ->
                if (response.isSuccess) {
                    // The "== true" check turns missing data into false before it is stored.
                    mLoginCache?.isDoNotDisturb = response.data?.isDoNotDisturb() == true
                    mLoginCache?.isReceiveFollowMessages = response.data?.isReceiveFollowMessages() == true
                    setReceiveLiveMessages(response.data?.isReceiveLiveMessages())
                }
            }
        )
    }

    override fun onCheckLogin(): Boolean = true
}
