/*
 * Shows a paged list of users matching a search word passed in through the launching intent. start
 * stores the word as an extra, and onCreate reads it back, wraps the refresh view, recycler view
 * and FansAdapter in a BaseListView, then asks it to refresh. onRefresh fetches a page of ten user
 * results and replaces the list, while onLoadMoreRequested fetches the next ten from an offset and
 * appends them. Each request's subscription is registered through addDisposable.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SearchParamBuilder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.FansAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.magic_activity_search_more.*

class MagicSearchUserMoreActivity : MagicBaseActivity(), OnRefreshListener, OnItemClickListener, RequestLoadMoreListener {

    companion object {
        private const val EXTRA_WORD = "EXTRA_WORD"
        /**
         * Puts the word under EXTRA_WORD, the key onCreate reads it back from.
         */
        fun start(activity: MagicBaseActivity, word: String) {
            activity.apply {
                val intent = Intent(this, MagicSearchUserMoreActivity::class.java)
                intent.putExtra(EXTRA_WORD, word)
                startActivity(intent)
            }
        }
    }

    // Null if the intent has no such extra; passed unchanged to setKeyword in both requests.
    private var searchWord: String? = null
    private var userList: BaseListView<UserInfo>? = null
    private val userData = FansAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.magic_activity_search_more)

        toolbar.leftImageView.setOnClickListener { finish() }

        searchWord = intent.getStringExtra(EXTRA_WORD)

        userData.apply {
            onItemClickListener = this@MagicSearchUserMoreActivity
        }

        // The anonymous wrapper returns this activity as both the load-more and the refresh
        // listener, so those callbacks arrive in the overrides below.
        userList = object : BaseListView<UserInfo>(applicationContext) {
            override fun getRefreshView(): XRefreshView = swipe_refresh_layout
            override fun getItemClickListener(): RequestLoadMoreListener = this@MagicSearchUserMoreActivity
            override fun getRefreshListener(): OnRefreshListener = this@MagicSearchUserMoreActivity
            override fun getRecyclerView(): XRecyclerView = recycler_view
            override fun getSpanCount() = 1
            override fun getAdapter(): FansAdapter {
                return userData
            }
        }

        // Runs last, after the adapter listener and the wrapper are set up.
        userList?.refreshData()
    }

    override fun onCheckLogin() = true

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is looked up through userList, not the adapter argument; if either is null,
        // nothing opens.
        userList?.getItem(position)?.let { MagicPersonalInformationActivity.start(this, it.name) }
    }

    override fun onLoadMoreRequested() {
        addDisposable(ApiService
            .search(applicationContext, SearchParamBuilder(applicationContext).apply {
                setKeyword(searchWord)
                setSearchType(SearchParamBuilder.SearchType.USER)
                // The offset is whatever getDataCount reports for the adapter, so with 10 items
                // loaded the next request starts at 10.
                setStart(getDataCount(userData))
                setCount(10.toString())
            }.params).subscribeBy(onComplete = {

            }, onError = {
                it.printStackTrace()
                userList?.onLoadError(it)
            }, onNext = {
                if (it.isSuccess) {
                    // A successful response appends its users; an unsuccessful one only ends the
                    // load-more state, while a thrown error goes to onLoadError.
                    userList?.appendData(it.data?.users)
                } else {
                    userList?.finishLoadMore()
                }
            }))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService
            .search(applicationContext, SearchParamBuilder(applicationContext).apply {
                setKeyword(searchWord)
                setSearchType(SearchParamBuilder.SearchType.USER)
                // Unlike load more, no start is set, so the refresh does not continue from the
                // loaded count.
                setCount(10.toString())
            }.params).subscribeBy(onComplete = {

            }, onError = {
                it.printStackTrace()
                userList?.showError(it)
            }, onNext = {
                if (it.isSuccess) {
                    // A successful response replaces the list; an unsuccessful one shows the
                    // server error view, while a thrown error goes to showError.
                    userList?.setRefreshData(it.data?.users)
                } else {
                    userList?.showServerError()
                }
            }))
    }
}
