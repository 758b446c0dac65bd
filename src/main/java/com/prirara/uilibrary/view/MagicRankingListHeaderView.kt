/*
 * A RelativeLayout header that fills three fixed top-rank slots from a generic list. Each slot has
 * an avatar, nickname, VIP label, wealth text and follow button, and a filled avatar reports
 * clicks to a callback. Both fill methods first call resetHeadViews to put every slot back to its
 * placeholder state. They then walk the list and fill slot 1, 2 or 3 from indices 0, 1 and 2, but
 * only for items whose runtime type matches the method: ContributorInfo or AssetsRankInfo. The
 * listener field is shared state that the avatar click handlers read at click time, so setListener
 * may be called before or after binding.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.prirara.networklibrary.builder.GetAssetsRankListParamBuilder
import com.prirara.networklibrary.response.AssetsRankInfo
import com.prirara.networklibrary.response.ContributorInfo
import com.prirara.uilibrary.R

class MagicRankingListHeaderView<T>: RelativeLayout {

    /**
     * The avatar click lambdas read this field when a click happens, not when they are installed,
     * so replacing or clearing it changes what already-bound avatars do.
     */
    private var listener: OnRankItemClickListener<T>? = null//排名列表 前3个用户点击监听

    /**
     * Receives the list element itself, typed as T, not a copy of its fields.
     */
    interface OnRankItemClickListener<T> {
        fun onRankItemClick(item: T)
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so every
     * later findViewById searches this subtree; a missing id makes the ?. calls skip that widget
     * silently.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_ranking_list_header, this, true)
    }

    /**
     * Constructor for creating the view from code; it passes null attributes to the inflating
     * constructor.
     */
    constructor(context: Context) : this(context, null)

    /**
     * The avatar click handlers stay installed but do nothing until setListener is called again.
     */
    fun clearListener() {
        listener = null
    }

    /**
     * A null or empty list leaves all three slots in their reset state. Non-ContributorInfo items
     * are skipped but still use up their index. For example, [AssetsRankInfo, ContributorInfo]
     * fills only slot 2 and leaves slot 1 as a placeholder.
     */
    fun setContributorListUsers(rankInfos: ArrayList<T>?) {
        resetHeadViews()
        // Indices 3 and above match no when branch and are ignored, so only the first three
        // elements can appear.
        rankInfos?.forEachIndexed { index, contributorInfo ->
            if (contributorInfo is ContributorInfo) {
                when (index) {
                    0 -> run {
                        // A null logourl keeps the ranked placeholder image set by resetHeadViews.
                        contributorInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_1)?.text = contributorInfo.nickname
                        // resetHeadViews set this label GONE; this call is the only step here that
                        // could change that.
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_1)?.setVipLevel(contributorInfo.vip_level)
                        // For example, riceroll 1200 gives "1200金币"; a null value would be
                        // rendered by %s as the text null.
                        findViewById<AppCompatTextView>(R.id.tv_wealth_1)?.text = String.format("%s金币", contributorInfo.riceroll)
                        // resetHeadViews made this button INVISIBLE and unbound; whether it
                        // reappears after binding the name and followed state is up to
                        // FollowButton.
                        findViewById<FollowButton>(R.id.follow_button_1)?.bind(
                            contributorInfo.name,
                            contributorInfo.followed
                        )
                        // The lambda captures index and the list object, and it looks up the
                        // element when the click happens. If the caller later changes that list,
                        // the click can report a different element.
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                    // Same steps as slot 1, applied to the second-place view ids.
                    1 -> run {
                        contributorInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_2)?.text = contributorInfo.nickname
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_2)?.setVipLevel(contributorInfo.vip_level)
                        findViewById<AppCompatTextView>(R.id.tv_wealth_2)?.text = String.format("%s金币", contributorInfo.riceroll)
                        findViewById<FollowButton>(R.id.follow_button_2)?.bind(
                            contributorInfo.name,
                            contributorInfo.followed
                        )
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                    // Same steps as slot 1, applied to the third-place view ids.
                    2 -> run {
                        contributorInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_3)?.text = contributorInfo.nickname
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_3)?.setVipLevel(contributorInfo.vip_level)
                        findViewById<AppCompatTextView>(R.id.tv_wealth_3)?.text = String.format("%s金币", contributorInfo.riceroll)
                        findViewById<FollowButton>(R.id.follow_button_3)?.bind(
                            contributorInfo.name,
                            contributorInfo.followed
                        )
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores each slot to its empty look: ranked placeholder avatar, no avatar click handler,
     * nickname "虚位以待", VIP label GONE, wealth text cleared, and follow button INVISIBLE and bound
     * to nulls. Because both fill methods call this first, a shorter list leaves no stale entries.
     * Binding three items and then one leaves slots 2 and 3 reset.
     */
    fun resetHeadViews() {
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)
            ?.setHeadPortraitPlaceHolder(R.mipmap.icon_place_holder_rank_list_1)
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)
            ?.setHeadPortraitPlaceHolder(R.mipmap.icon_place_holder_rank_list_2)
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)
            ?.setHeadPortraitPlaceHolder(R.mipmap.icon_place_holder_rank_list_3)
        // Clearing the handlers keeps reset slots from reporting a click for an item from an
        // earlier bind.
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)?.setOnClickListener(null)
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)?.setOnClickListener(null)
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)?.setOnClickListener(null)
        findViewById<TextView>(R.id.tv_nike_name_1)?.text = "虚位以待"
        findViewById<TextView>(R.id.tv_nike_name_2)?.text = "虚位以待"
        findViewById<TextView>(R.id.tv_nike_name_3)?.text = "虚位以待"
        // Hiding with GONE removes the label from layout, while the follow buttons below use
        // INVISIBLE and keep their space.
        findViewById<MagicLabelView>(R.id.vip_level_label_view_1)?.visibility = View.GONE
        findViewById<MagicLabelView>(R.id.vip_level_label_view_2)?.visibility = View.GONE
        findViewById<MagicLabelView>(R.id.vip_level_label_view_3)?.visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tv_wealth_1)?.text = null
        findViewById<AppCompatTextView>(R.id.tv_wealth_2)?.text = null
        findViewById<AppCompatTextView>(R.id.tv_wealth_3)?.text = null
        findViewById<FollowButton>(R.id.follow_button_1)?.visibility = View.INVISIBLE
        findViewById<FollowButton>(R.id.follow_button_2)?.visibility = View.INVISIBLE
        findViewById<FollowButton>(R.id.follow_button_3)?.visibility = View.INVISIBLE
        findViewById<FollowButton>(R.id.follow_button_1)?.bind(null, null)
        findViewById<FollowButton>(R.id.follow_button_2)?.bind(null, null)
        findViewById<FollowButton>(R.id.follow_button_3)?.bind(null, null)
    }

    /**
     * Works like setContributorListUsers but for AssetsRankInfo items. rankType picks which field
     * and unit the wealth text shows. Items of any other type are skipped while still using up
     * their index.
     */
    fun bindRankList(rankType: GetAssetsRankListParamBuilder.RankType, rankInfos: ArrayList<T>?) {
        resetHeadViews()
        rankInfos?.forEachIndexed { index, assetsRankInfo ->
            if (assetsRankInfo is AssetsRankInfo) {
                when (index) {
                    0 -> run {
                        assetsRankInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_1)?.text = assetsRankInfo.nickname
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_1)?.setVipLevel(assetsRankInfo.vip_level)
                        // The when has no else, so it covers every RankType constant, and a new
                        // constant would need a branch here. For example, CONTRIBUTE_RANK with
                        // costecoin 500 gives "500金币", and ANCHOR_RANK with accumriceroll 80 gives
                        // "80钻石".
                        findViewById<AppCompatTextView>(R.id.tv_wealth_1)?.text = when (rankType) {
                            GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> String.format(
                                "%s金币",
                                assetsRankInfo.costecoin
                            )
                            GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> String.format(
                                "%s钻石",
                                assetsRankInfo.accumriceroll
                            )
                        }
                        // The follow state is passed as an empty string rather than a value from
                        // the item, unlike the contributor path, which passes followed.
                        findViewById<FollowButton>(R.id.follow_button_1)?.bind(
                            assetsRankInfo.name,
                            ""
                        )
                        // Like the contributor path, this reads rankInfos[index] at click time
                        // from the list object passed in.
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_1)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                    // Same steps as slot 1, applied to the second-place view ids.
                    1 -> run {
                        assetsRankInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_2)?.text = assetsRankInfo.nickname
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_2)?.setVipLevel(assetsRankInfo.vip_level)
                        findViewById<AppCompatTextView>(R.id.tv_wealth_2)?.text = when (rankType) {
                            GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> String.format(
                                "%s金币",
                                assetsRankInfo.costecoin
                            )
                            GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> String.format(
                                "%s钻石",
                                assetsRankInfo.accumriceroll
                            )
                        }
                        findViewById<FollowButton>(R.id.follow_button_2)?.bind(
                            assetsRankInfo.name,
                            ""
                        )
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_2)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                    // Same steps as slot 1, applied to the third-place view ids.
                    2 -> run {
                        assetsRankInfo.logourl?.let {
                            findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)
                                ?.setHeadPortraitUrl(it)
                        }
                        findViewById<TextView>(R.id.tv_nike_name_3)?.text = assetsRankInfo.nickname
                        findViewById<MagicLabelView>(R.id.vip_level_label_view_3)?.setVipLevel(assetsRankInfo.vip_level)
                        findViewById<AppCompatTextView>(R.id.tv_wealth_3)?.text = when (rankType) {
                            GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> String.format(
                                "%s金币",
                                assetsRankInfo.costecoin
                            )
                            GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> String.format(
                                "%s钻石",
                                assetsRankInfo.accumriceroll
                            )
                        }
                        findViewById<FollowButton>(R.id.follow_button_3)?.bind(
                            assetsRankInfo.name,
                            ""
                        )
                        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view_3)?.setOnClickListener {
                            listener?.onRankItemClick(rankInfos[index])
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; avatars that are already bound start using this one on their
     * next click.
     */
    fun setListener(listener: OnRankItemClickListener<T>) {
        this.listener = listener
    }
}
