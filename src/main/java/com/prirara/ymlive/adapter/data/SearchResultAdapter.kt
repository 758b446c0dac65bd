/*
 * Binds each VideoInfo search hit to a search_result_item row with a thumbnail, a title and a
 * count line. What the count line shows depends on the search type fixed at construction, so one
 * adapter instance serves a single kind of search.
 */
package com.prirara.ymlive.adapter.data

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.builder.SearchParamBuilder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.ymlive.R

/**
 * 搜索结果列表通用Adapter
 */
class SearchResultAdapter(
    private val searchType: SearchParamBuilder.SearchType
) : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.search_result_item, null) {

    override fun convert(helper: BaseViewHolder?, info: VideoInfo?) {
        helper?.getView<ImageView>(R.id.ivAvatar)?.let {
            ImageLoader3.loadListPlaceholder(it, info?.thumb)
        }
        helper?.getView<TextView>(R.id.tvTitle)?.let {
            it.text = info?.title
        }
        helper?.getView<TextView>(R.id.tvWatchCount)?.let {
            // LIVE shows watching_count as it is, and VIDEO formats watch_count with the 看过
            // suffix. Any other type sets null, which clears the text.
            val tip = when (searchType) {
                SearchParamBuilder.SearchType.LIVE -> info?.watching_count
                SearchParamBuilder.SearchType.VIDEO -> String.format("%s看过", info?.watch_count)
                else -> null
            }
            it.text = tip
        }

    }
}
