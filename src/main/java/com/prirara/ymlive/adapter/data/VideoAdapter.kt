/*
 * Binds each VideoInfo to a desk_video_item row: the cover thumbnail through ImageLoader3's
 * placeholder loader, a watch count and the title.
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
 * 视频列表适配器
 */
class VideoAdapter() : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.desk_video_item, null) {

    override fun convert(helper: BaseViewHolder?, item: VideoInfo?) {
        helper?.getView<ImageView>(R.id.cover_view)?.let {
            ImageLoader3.loadListPlaceholder(it, item?.thumb)
        }
        helper?.getView<TextView>(R.id.show_count)?.let {
            // watch_count is inserted as it is before the 已看 suffix, so a null count shows as
            // "null".
            it.text = String.format("%s已看", item?.watch_count)
        }
        helper?.getView<TextView>(R.id.title)?.let {
            it.text = item?.title
        }
    }
}
