/*
 * Shows the full result list for one keyword and one type (live or replay) as a two-column grid
 * with pull-to-refresh and paging. launch passes the word and type as extras, and onCreate reads
 * them, sets the title and builds the adapter. onCreate also builds an anonymous BaseListView
 * helper that hands the refresh view, recycler, adapter and listeners back to this activity.
 * onRefresh fetches a first page of 10, and onLoadMoreRequested fetches 10 more after the items
 * already held. Both pick lives or videos from the response by searchType, and every request is
 * registered through addDisposable.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.LiveNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SearchParamBuilder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.BaseListView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.uilibrary.view.XRefreshView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.SearchResultAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxkotlin.subscribeBy

class MagicSearchLiveMoreActivity : MagicBaseActivity(), OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object Launcher {

        /**
         * The keys written here must match the ones read in onCreate. The type travels as a
         * Serializable extra.
         */
        fun launch(activity: MagicBaseActivity, word: String, searchType: SearchParamBuilder.SearchType) {
            val intent = Intent(activity, MagicSearchLiveMoreActivity::class.java)
            intent.putExtra("EXTRA_WORD", word)
            intent.putExtra("EXTRA_SEARCH_TYPE", searchType)
            activity.startActivity(intent)
        }
    }

    private var searchWord: String? = null
    private var adapter: SearchResultAdapter? = null
    private var listHelper: BaseListView<VideoInfo>? = null
    /**
     * LIVE is only a default; onCreate replaces it from the extra before the adapter is built.
     */
    private var searchType: SearchParamBuilder.SearchType = SearchParamBuilder.SearchType.LIVE

    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_more)

        searchWord = intent.getStringExtra("EXTRA_WORD")
        val type = intent.getSerializableExtra("EXTRA_SEARCH_TYPE") as SearchParamBuilder.SearchType
        // LIVE gets the title "直播" and VIDEO gets "回放". Any other type leaves the title null.
        findViewById<MagicToolBar>(R.id.toolbar).titleTextView.text = when (type) {
            SearchParamBuilder.SearchType.LIVE -> "直播"
            SearchParamBuilder.SearchType.VIDEO -> "回放"
            else -> null
        }
        // This must be set before the adapter is created, because the adapter is built with
        // searchType.
        searchType = type

        findViewById<MagicToolBar>(R.id.toolbar).leftImageView.setOnClickListener { finish() }

        adapter = SearchResultAdapter(searchType).apply {
            setOnItemClickListener(this@MagicSearchLiveMoreActivity)
        }

        // The helper owns the list data and views, while fetching stays in this activity.
        // getItemClickListener supplies this activity as the load-more listener, and getSpanCount
        // of 2 makes the grid two columns.
        listHelper = object : BaseListView<VideoInfo>(applicationContext) {

            override fun getRefreshView(): XRefreshView {
                return findViewById(R.id.swipe_refresh_layout)
            }

            override fun getItemClickListener(): BaseQuickAdapter.RequestLoadMoreListener {
                return this@MagicSearchLiveMoreActivity
            }

            override fun getRefreshListener(): OnRefreshListener {
                return this@MagicSearchLiveMoreActivity
            }

            override fun getRecyclerView(): XRecyclerView {
                return findViewById(R.id.recycler_view)
            }

            override fun getAdapter(): SearchResultAdapter? {
                return this@MagicSearchLiveMoreActivity.adapter
            }

            override fun getSpanCount(): Int {
                return 2
            }
        }
        // Starts the first load through the helper.
        listHelper?.refreshData()
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is read from the helper's data. When it is null, nothing is opened.
        val item = listHelper?.getItem(position)
        item?.let { LiveNavigator.openVideoLive(this, it) }
    }

    /**
     * Paging uses the adapter's current count as the offset. For example, with 10 items loaded,
     * start is 10 and count is 10, which asks for items 10 to 19. An exception goes to
     * onLoadError.
     */
    override fun onLoadMoreRequested() {
        addDisposable(ApiService.search(
                applicationContext,
                SearchParamBuilder(applicationContext).apply {
                    setKeyword(searchWord)
                    setSearchType(searchType)
                    // continue after the items already loaded
                    setStart(getDataCount(adapter))
                    setCount("10")
                }.params).subscribeBy(onError = {
            it.printStackTrace()
            listHelper?.onLoadError(it)
        }, onComplete = {
        }, onNext = { response ->
            if (response.isSuccess) {
                // A successful response appends the list for the current type. Types other than
                // LIVE or VIDEO append null.
                listHelper?.appendData(
                        when (searchType) {
                            SearchParamBuilder.SearchType.LIVE -> response.data?.lives
                            SearchParamBuilder.SearchType.VIDEO -> response.data?.videos
                            else -> null
                        })
            } else {
                // An unsuccessful response only ends the load-more state; nothing is appended.
                listHelper?.finishLoadMore()
            }
        }))
    }

    /**
     * A refresh sets no start, so it fetches the first page and replaces the list through
     * setRefreshData. An exception shows the error view, and an unsuccessful response shows the
     * server-error view.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        addDisposable(ApiService.search(
                applicationContext,
                SearchParamBuilder(applicationContext).apply {
                    setKeyword(searchWord)
                    setSearchType(searchType)
                    setCount("10")
                }.params).subscribeBy(onError = {
            it.printStackTrace()
            listHelper?.showError(it)
        }, onComplete = {
        }, onNext = { response ->
            if (response.isSuccess) {
                listHelper?.setRefreshData(when (searchType) {
                    SearchParamBuilder.SearchType.LIVE -> response.data?.lives
                    SearchParamBuilder.SearchType.VIDEO -> response.data?.videos
                    else -> null
                })
            } else {
                listHelper?.showServerError()
            }
        }))
    }
}
