package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LiveNavigator
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.SearchParamBuilder
import com.prirara.uilibrary.view.MagicSearchMoreView
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.prirara.ymlive.activity.MagicSearchLiveMoreActivity
import com.prirara.ymlive.activity.MagicSearchUserMoreActivity
import com.prirara.ymlive.adapter.data.SearchResultAdapter
import com.prirara.ymlive.adapter.data.UserListAdapter3
import com.prirara.ymlive.room.HistorySearchRepository
import com.prirara.ymlive.room.HistorySearchWordInfo
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * 搜索页（搜索后）：用户、直播、视频三组结果，每组可进入「更多」
 */
class MagicSearchAfterFragment : BaseFragment() {

    private val userAdapter = UserListAdapter3()
    private val liveAdapter = SearchResultAdapter(SearchParamBuilder.SearchType.LIVE)
    private val videoAdapter = SearchResultAdapter(SearchParamBuilder.SearchType.VIDEO)
    private var searchWord: String? = null
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_search_after, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindList(view.findViewById(R.id.rv_search_users), userAdapter)
        bindList(view.findViewById(R.id.rv_search_lives), liveAdapter)
        bindList(view.findViewById(R.id.rv_search_videos), videoAdapter)

        userAdapter.setOnItemClickListener { _, _, position ->
            userAdapter.getItem(position)?.let { MagicPersonalInformationActivity.start(requireActivity(), it.name) }
        }
        liveAdapter.setOnItemClickListener { _, _, position ->
            liveAdapter.getItem(position)?.let { LiveNavigator.openVideoLive(requireActivity(), it) }
        }
        videoAdapter.setOnItemClickListener { _, _, position ->
            videoAdapter.getItem(position)?.let { LiveNavigator.openVideoLive(requireActivity(), it) }
        }
        view.findViewById<MagicSearchMoreView>(R.id.search_more_users).setOnSearchMoreClickListener(
            object : MagicSearchMoreView.OnSearchMoreClickListener {
                override fun onSearchMoreClick(view: MagicSearchMoreView) {
                    searchWord?.let { MagicSearchUserMoreActivity.start(activity as MagicBaseActivity, it) }
                }
            })
        view.findViewById<MagicSearchMoreView>(R.id.search_more_lives).setOnSearchMoreClickListener(
            object : MagicSearchMoreView.OnSearchMoreClickListener {
                override fun onSearchMoreClick(view: MagicSearchMoreView) {
                    searchWord?.let { MagicSearchLiveMoreActivity.launch(activity as MagicBaseActivity, it, SearchParamBuilder.SearchType.LIVE) }
                }
            })
        view.findViewById<MagicSearchMoreView>(R.id.search_more_videos).setOnSearchMoreClickListener(
            object : MagicSearchMoreView.OnSearchMoreClickListener {
                override fun onSearchMoreClick(view: MagicSearchMoreView) {
                    searchWord?.let { MagicSearchLiveMoreActivity.launch(activity as MagicBaseActivity, it, SearchParamBuilder.SearchType.VIDEO) }
                }
            })
    }

    private fun bindList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    fun search(word: String) {
        searchWord = word
        HistorySearchRepository(mApplicationContext).addHistory(HistorySearchWordInfo(word))
        request?.dispose()
        request = ApiService.search(mApplicationContext, SearchParamBuilder(mApplicationContext).apply {
            setKeyword(word)
            setSearchType(SearchParamBuilder.SearchType.ALL)
            setStart("0")
            setCount(PREVIEW_COUNT.toString())
        }.params).subscribeBy(onError = {
            it.printStackTrace()
            showEmpty(true)
        }, onNext = { response ->
            val data = if (response.isSuccess) response.data else null
            userAdapter.setNewData(data?.users?.take(PREVIEW_COUNT))
            liveAdapter.setNewData(data?.lives?.take(PREVIEW_COUNT))
            videoAdapter.setNewData(data?.videos?.take(PREVIEW_COUNT))
            view?.findViewById<View>(R.id.ll_search_users)?.visibility = if (data?.users.isNullOrEmpty()) View.GONE else View.VISIBLE
            view?.findViewById<View>(R.id.ll_search_lives)?.visibility = if (data?.lives.isNullOrEmpty()) View.GONE else View.VISIBLE
            view?.findViewById<View>(R.id.ll_search_videos)?.visibility = if (data?.videos.isNullOrEmpty()) View.GONE else View.VISIBLE
            showEmpty(data == null || (data.users.isNullOrEmpty() && data.lives.isNullOrEmpty() && data.videos.isNullOrEmpty()))
        })
        request?.let { addDisposable(it) }
    }

    private fun showEmpty(empty: Boolean) {
        view?.findViewById<TextView>(R.id.tv_search_empty)?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    companion object {
        private const val PREVIEW_COUNT = 3
    }
}
