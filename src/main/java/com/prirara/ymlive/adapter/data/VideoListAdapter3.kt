/*
 * Binds each VideoInfo to a video_list_item_3 row with a thumbnail, a title, a watch count and a
 * location. Unlike SearchResultAdapter, it always shows watch_count and never a live watching
 * count.
 */
package com.prirara.ymlive.adapter.data

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.ymlive.R

/**
 * 视频列表
 */
class VideoListAdapter3 : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.video_list_item_3, null) {

    override fun convert(helper: BaseViewHolder?, info: VideoInfo?) {
        helper?.getView<ImageView>(R.id.ivAvatar)?.let {
            ImageLoader3.loadListPlaceholder(it, info?.thumb)
        }
        helper?.getView<TextView>(R.id.tvTitle)?.let {
            it.text = info?.title
        }
        helper?.getView<ImageView>(R.id.ivPlayIcon)?.let {

        }
        helper?.getView<TextView>(R.id.tvWatchCount)?.let {
            // A watch_count of 12 reads "12看过", while a null info or null count yields "null看过".
            val watchCountText = String.format("%s看过", info?.watch_count)
            it.text = watchCountText
        }
        // Location is set directly from info, so a null value clears the view.
        helper?.getView<TextView>(R.id.tvLocation)?.let {
            it.text = info?.location
        }

    }
}
