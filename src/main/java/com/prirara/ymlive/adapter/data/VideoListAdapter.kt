/*
 * Fills a video card with a thumbnail, a colored recommendation tag, a solo-waiting flag, a live
 * or replay badge with an optional payment icon, the title, location, VIP label and viewer count.
 * Every conditional view is set in both its visible and its hidden case. This way a reused card
 * never keeps state from the previous video.
 */
package com.prirara.ymlive.adapter.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.ViewUtils
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.MagicLabelView
import com.prirara.ymlive.R

class VideoListAdapter : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.common_video_list_item, null) {

    override fun convert(helper: BaseViewHolder?, item: VideoInfo?) {
        helper?.getView<ImageView>(R.id.video_list_item_imageView)?.let {
            ImageLoader3.loadListPlaceholder(it, item?.thumb)
        }

        helper?.getView<TextView>(R.id.video_list_item_tag)?.let { tv ->
            val str = item?.recommend_name
            // A null or empty recommend_name hides the tag. Otherwise the text is set, and the two
            // known labels get their own backgrounds while any other value falls back to the third
            // drawable.
            if (str.isNullOrEmpty()) {
                tv.visibility = View.GONE
            } else {
                tv.text = str
                when (str) {
                    "推荐主播" -> tv.setBackgroundResource(R.drawable.common_room_list_item_label_recommand)
                    "热门主播" -> tv.setBackgroundResource(R.drawable.common_room_list_item_label_hot)
                    else -> tv.setBackgroundResource(R.drawable.common_room_list_item_label_office)
                }
                tv.visibility = View.VISIBLE
            }
        }

        helper?.getView<TextView>(R.id.video_list_item_flag1)?.let {
            // Only an exact true shows the flag; null or false hides it.
            it.visibility =
                if (item?.is_solo_waiting == true) View.VISIBLE else View.GONE
        }

        helper?.getView<TextView>(R.id.video_list_item_flag0)?.let {
            // "0" maps to replay, "1" to live, and anything else to unknown. Separately, a PAYMENT
            // permission adds a left icon, and any other permission or a null item clears it.
            val str = when (item?.living) {
                "0" -> "回放"
                "1" -> "直播"
                else -> "未知"
            }
            it.text = str
            when (item?.videoPermission()) {
                VideoInfo.VideoPermission.PAYMENT -> ViewUtils.setDrawableLeft(it, R.drawable.ic_video_list_item_payment)
                else -> ViewUtils.setDrawableLeft(it, null)
            }
        }

        helper?.getView<TextView>(R.id.video_list_item_title)?.text = item?.title
        helper?.getView<TextView>(R.id.video_list_item_location)?.text =
            item?.location

        // The VIP label shows only when isVIP() returns true.
        helper?.getView<MagicLabelView>(R.id.video_list_item_magic_label)
            ?.visibility =
            if (item?.isVIP() == true) View.VISIBLE else View.GONE

        // "1" uses watching_count, while "2" and every other value use watch_count. A null item
        // gives null text. The "1" and "2" branches can use item directly, because a match implies
        // item is non-null.
        helper?.getView<TextView>(R.id.video_list_item_watch_count)?.text =
            when (item?.living_status) {
                "1" -> item.watching_count
                "2" -> item.watch_count
                else -> item?.watch_count
            }
    }
}
