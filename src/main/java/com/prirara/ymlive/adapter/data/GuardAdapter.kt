/*
 * Binds each GuardInfo into a list row: the avatar gets rank styling by row position, the nickname
 * is shown, the remaining guard days are worked out from the expiry timestamp, and the renew and
 * follow buttons are set by the guard type fixed at construction.
 */
package com.prirara.ymlive.adapter.data

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.GuardInfo
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicGuardFragment.GuardType

import java.util.Date

/**
 * 我的守护 | 守护我的 列表适配器
 */
class GuardAdapter(private val guardType: GuardType) : BaseQuickAdapter<GuardInfo, BaseViewHolder>(R.layout.desk_guard_item, null) {

    /**
     * Runs for each row; the holder and the item are nullable, so every step is null-guarded.
     */
    override fun convert(helper: BaseViewHolder?, item: GuardInfo?) {
        helper?.getView<MagicHeadPortraitView>(R.id.head_portrait)?.let {
            it.setHeadPortraitUrl(item?.logourl)
            // Only the first three positions get a rank background and border colour; every other
            // row is reset to no background and a transparent border.
            when (helper.adapterPosition) {
                0 -> {
                    it.setBackgroundAndBorderColor(R.drawable.bg_guard_rank_1, Color.parseColor("#AC77CE"))
                }
                1 -> {
                    it.setBackgroundAndBorderColor(R.drawable.bg_guard_rank_2, Color.parseColor("#619FD5"))
                }
                2 -> {
                    it.setBackgroundAndBorderColor(R.drawable.bg_guard_rank_3, Color.parseColor("#CEB69D"))
                }
                else -> {
                    it.setBackgroundAndBorderColor(0, Color.TRANSPARENT)
                }
            }
        }
        helper?.getView<TextView>(R.id.nickname)?.let {
            it.text = item?.nickname
        }
        var expireTime = 0L
        // expire_time is read as epoch seconds; a null or non-numeric value leaves it at 0.
        try {
            expireTime = item?.expire_time?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is the remaining time in milliseconds, and it is negative once the expiry has
        // passed.
        val duration = expireTime * 1000 - Date().time
        helper?.getView<TextView>(R.id.expire_time)?.let {
            // Integer division truncates, so 2.5 days (216000000 ms) shows as 2.
            val day = duration / 86400000
            it.text = String.format("守护到期还有%s天", day)
        }

        val followButton = helper?.getView<FollowButton>(R.id.follow_button)
        val guardRenewButton = helper?.getView<Button>(R.id.guard_renew)
        // MY_GUARD shows the renew button and registers it as a child click, so the adapter's
        // child-click listener receives its taps.
        when (guardType) {
            GuardType.MY_GUARD -> {
                followButton?.visibility = View.GONE
                guardRenewButton?.let {
                    it.visibility = View.VISIBLE
                    helper?.addOnClickListener(R.id.guard_renew)
                }
            }
            GuardType.GUARD_ME -> {
                followButton?.visibility = View.GONE
                followButton?.bind(item?.name, item?.is_followed)
                guardRenewButton?.visibility = View.GONE
            }
            else -> {

            }
        }
    }

}
