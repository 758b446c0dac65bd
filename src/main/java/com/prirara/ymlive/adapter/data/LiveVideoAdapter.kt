/*
 * Binds VideoInfo rows into adapter_page_live_item, showing the cover thumbnail, title and a count
 * of current viewers.
 */
package com.prirara.ymlive.adapter.data

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.ymlive.R

internal class LiveVideoAdapter :
    BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.adapter_page_live_item, null) {

    override fun convert(helper: BaseViewHolder?, info: VideoInfo?) {

        helper?.run {
            val position = this.position

            helper.getView<ImageView>(R.id.ivCoverImg)?.apply {
                ImageLoader3.loadListPlaceholder(this, info?.thumb)
            }

            helper.getView<TextView>(R.id.tvOnlineCount)?.apply {
                // The viewer count comes from watching_count, the same field VideoListAdapter2
                // shows for items whose duration is "0".
                text = String.format("%s在看", info?.watching_count)
            }

            helper.getView<TextView>(R.id.tvTitle)?.apply {
                text = info?.title
            }
        }
    }
}
