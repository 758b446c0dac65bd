/*
 * Binds VideoInfo rows into adapter_video_list_item2. It derives a live indicator, a duration or
 * status caption, a permission label and a viewer count from each item's status, duration and
 * permission. A LoginCache built at construction supplies the signed-in user's name, which decides
 * per row whether the more button is shown and wired for child clicks.
 */
package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.networklibrary.response.VideoInfo.VideoStatus.GENERATED
import com.prirara.networklibrary.response.VideoInfo.VideoStatus.GENERATING
import com.prirara.networklibrary.response.VideoInfo.VideoStatus.LIVING
import com.prirara.uilibrary.ViewUtils
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.LiveGifImageView
import com.prirara.ymlive.R

class VideoListAdapter2(context: Context) :
    BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.adapter_video_list_item2, null) {

    /**
     * Created once per adapter and read on every bind to compare the signed-in user's name with
     * each item's name.
     */
    private val userInfoProvider = LoginCache(context)

    override fun convert(helper: BaseViewHolder?, info: VideoInfo?) {
        helper?.getView<ImageView>(R.id.ivCoverImg)?.apply {
            ImageLoader3.loadListPlaceholder(this, info?.thumb)
        }

        helper?.getView<LiveGifImageView>(R.id.sivLiving)?.apply {
            // The indicator shows for LIVING items and for any non-GENERATING item whose duration
            // is "0", so a GENERATED item with duration "0" also shows it.
            visibility =
                if (info?.videoStatus() == LIVING || (info?.videoStatus() != GENERATING && info?.duration == "0")) View.VISIBLE else View.GONE
        }

        helper?.getView<TextView>(R.id.tvDuration)?.apply {
            // Status takes priority over duration; only when videoStatus() matches none of the
            // three constants, including when it is null, does the duration string decide the
            // caption.
            text = when (info?.videoStatus()) {
                LIVING -> "直播中"
                GENERATING -> "视频审核中"
                GENERATED -> info?.liveDuration
                else -> {
                    // a duration of "0" marks a stream that is still live
                    when (info?.duration) {
                        null -> null
                        "0" -> "直播中"
                        else -> {
                            // A duration that does not parse as a Long is shown as 0 rather than
                            // failing the bind.
                            val duration = try {
                                info?.duration?.toLong() ?: 0L
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0L
                            }
                            TimeUtil.formatHH_mm_ss(duration)
                        }
                    }
                }
            }
        }

        helper?.getView<TextView>(R.id.tvTitle)?.apply {
            text = info?.title
        }

        helper?.getView<TextView>(R.id.tvPermission)?.apply {
            text = when (info?.videoPermission()) {
                VideoInfo.VideoPermission.PUBLIC -> "公开"
                VideoInfo.VideoPermission.PAYMENT -> "付费"
                VideoInfo.VideoPermission.PRIVATE -> "私密"
                VideoInfo.VideoPermission.ALL_FRIENDS -> "好友可见"
                VideoInfo.VideoPermission.PART_FRIENDS -> "部分好友可见"
                else -> null
            }
            // PAYMENT items get the effect_icon_size top margin and all others get
            // effect_label_margin_top; the margin is set on every bind because rows are recycled.
            ViewUtils.setTopMargin(this, if (info?.videoPermission() == VideoInfo.VideoPermission.PAYMENT) R.dimen.effect_icon_size else R.dimen.effect_label_margin_top)
        }

        helper?.getView<ImageButton>(R.id.ivMore)?.apply {
            // The child click on ivMore is registered only for rows whose name equals the
            // signed-in user's name, and other rows hide the button so it cannot be tapped.
            visibility = if (userInfoProvider.userInfo?.name == info?.name) {
                helper.addOnClickListener(R.id.ivMore)

                View.VISIBLE
            } else
                View.GONE
        }

        helper?.getView<TextView>(R.id.tvLiveTime)?.apply {
            text = info?.live_start_time
        }

        helper?.getView<TextView>(R.id.tv_watch_count)?.apply {
            // When duration is "0", info is known to be non-null, so watching_count is read
            // without a safe call; other rows show watch_count with a different suffix.
            text = if (info?.duration == "0") {
                String.format("%s人在看", info.watching_count)
            } else {
                String.format("%s人看过", info?.watch_count)
            }
        }

    }
}
