package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.uilibrary.view.MagicTagLayout
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicSearchActivity
import com.prirara.ymlive.room.HistorySearchRepository
import com.prirara.ymlive.room.HistorySearchWordInfo
import io.reactivex.rxkotlin.subscribeBy

/**
 * 搜索页（输入前）：热门搜索词与历史搜索词，点击即搜索，历史可清空
 */
class MagicSearchBeforeFragment : BaseFragment() {

    private var historyRepository: HistorySearchRepository? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_search_before, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyRepository = HistorySearchRepository(mApplicationContext)
        view.findViewById<TextView>(R.id.tv_clear_history).setOnClickListener {
            historyRepository?.clearHistory()
            showHistorySearchWords(emptyList())
        }
        loadHistorySearchWords()
        addDisposable(ApiService.getHotSearchWordList(mApplicationContext,
            RequestParamBuilder(mApplicationContext).applySessionId().params).subscribeBy(
            onError = { it.printStackTrace() },
            onNext = { response ->
                view.findViewById<MagicTagLayout>(R.id.tag_hot_search_words)
                    .setHotSearchWords(response.data?.keywords) { (activity as? MagicSearchActivity)?.performSearch(it) }
            }))
    }

    fun loadHistorySearchWords() {
        val repository = historyRepository ?: return
        addDisposable(repository.loadHistory().subscribeBy(
            onError = { it.printStackTrace() },
            onNext = { showHistorySearchWords(it) }))
    }

    private fun showHistorySearchWords(words: List<HistorySearchWordInfo>) {
        val container = view?.findViewById<LinearLayout>(R.id.ll_history_words) ?: return
        container.removeAllViews()
        for (info in words.asReversed()) {
            val item = LayoutInflater.from(container.context)
                .inflate(R.layout.item_search_history_word, container, false) as TextView
            item.text = info.word
            item.setOnClickListener { (activity as? MagicSearchActivity)?.performSearch(info.word) }
            container.addView(item)
        }
        view?.findViewById<TextView>(R.id.tv_clear_history)?.visibility =
            if (words.isEmpty()) View.GONE else View.VISIBLE
    }
}
