/*
 * Binds live-notice entries to desk_live_notice_item rows: cover, avatar, title, nickname, a
 * countdown to the start time and a subscriber count. A LoginCache built from the constructor's
 * context supplies the signed-in user. A notice from someone else gets a subscribe button, while
 * the user's own notice gets a play-now button that is delivered as a child click. The subscribe
 * callbacks flip the item's subscribe flag and adjust subscribe_count in place through
 * updateSubscribeCount, so later binds show the changed values.
 */
package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.LiveNoticeInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.LiveNoticeCountDownTimeView
import com.prirara.uilibrary.view.LiveNoticeSubscribeButton
import com.prirara.ymlive.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 直播预告列表适配器
 */
class LiveNoticeAdapter(context: Context) : BaseQuickAdapter<LiveNoticeInfo, BaseViewHolder>(R.layout.desk_live_notice_item, null) {

    private val userManager: LoginCache = LoginCache(context)

    override fun convert(helper: BaseViewHolder?, item: LiveNoticeInfo?) {
        helper?.getView<ImageView>(R.id.cover_view)?.let {
            ImageLoader3.loadListPlaceholder(it, item?.thumb)
        }
        helper?.getView<CircleImageView>(R.id.circle_image)?.let {
            ImageLoader3.loadAvatarRgb565(it, item?.logourl)
        }
        helper?.getView<TextView>(R.id.title)?.let {
            it.text = item?.title
        }
        helper?.getView<TextView>(R.id.nickname)?.let {
            it.text = item?.nickname
        }
        helper?.getView<LiveNoticeCountDownTimeView>(R.id.countdown_view)?.let {
            it.setStartLiveTime(item?.live_start_time)
        }
        // A delta of 0 only redisplays the count already stored in the item.
        updateSubscribeCount(helper, item, 0)

        val liveNoticeSubscribeButton =
            helper?.getView<LiveNoticeSubscribeButton>(R.id.live_notice_subscribe_button)
        val livePlayNowButton = helper?.getView<AppCompatButton>(R.id.live_play_now)
        val userInfo = userManager.getUserInfo()
        // Compares account names. If no user is cached, the left side is null, so every notice
        // that has a name is treated as someone else's.
        val isLivePersonNotMe = userInfo?.name != item?.name
        if (isLivePersonNotMe) {
            liveNoticeSubscribeButton?.visibility = View.VISIBLE
            liveNoticeSubscribeButton?.updateState(
                item?.nid,
                item?.subscribe == "1"
            )
            // A new listener is set on each bind in this branch and captures the holder and item
            // being bound at that moment.
            liveNoticeSubscribeButton?.setOnSubscribeListener(object :
                LiveNoticeSubscribeButton.SubscribeListener {

                override fun onLoading() {}

                override fun onSubscribed() {
                    item?.subscribe = "1"
                    updateSubscribeCount(helper, item, 1)
                }

                override fun onUnsubscribed() {
                    item?.subscribe = "0"
                    updateSubscribeCount(helper, item, -1)
                }

                override fun onError() {}
            })
            livePlayNowButton?.visibility = View.GONE
        } else {
            liveNoticeSubscribeButton?.visibility = View.GONE
            livePlayNowButton?.let {
                it.visibility = View.VISIBLE
                helper?.addOnClickListener(R.id.live_play_now)
            }
        }
    }

    /**
     * 更新预告订阅数量
     */
    private fun updateSubscribeCount(helper: BaseViewHolder?, item: LiveNoticeInfo?, size: Int) {
        // Adds size to the stored count and writes the sum back into the item: "12" with size 1
        // stores and shows 13. A null or unparseable count starts from 0. The write-back happens
        // only when the count view is found.
        var tempSubscribeCount = 0L
        try {
            tempSubscribeCount = item?.subscribe_count?.toLong() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        helper?.getView<TextView>(R.id.subscribe_count_view)?.let {
            val subscribeCount = tempSubscribeCount + size
            item?.subscribe_count = "$subscribeCount"
            it.text = String.format("%s人已订阅", subscribeCount)
        }
    }
}
