/*
 * Binds AssetsRankInfo rows into list_item_trophy_rank for a ranking list whose kind is fixed by
 * the rankType passed at construction. Rank number, avatar, name and the four level labels are
 * filled the same way for both kinds. Only rankType decides the action caption and which amount
 * field is shown.
 */
package com.prirara.ymlive.adapter.data

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.builder.GetAssetsRankListParamBuilder
import com.prirara.networklibrary.response.AssetsRankInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.MagicLabelView
import com.prirara.ymlive.R
import de.hdodenhof.circleimageview.CircleImageView

class AssetsRankAdapter(
    private val rankType: GetAssetsRankListParamBuilder.RankType
) :
    BaseQuickAdapter<AssetsRankInfo, BaseViewHolder>(R.layout.list_item_trophy_rank, null) {

    override fun convert(helper: BaseViewHolder?, info: AssetsRankInfo?) {

        helper?.getView<TextView>(R.id.no)?.apply {
            // The shown rank is the adapter position plus 3, so position 0 shows 3 and position 5
            // shows 8.
            text = (helper.adapterPosition + 3).toString()
            // The font is loaded from the app's assets on each bind of this row.
            typeface = Typeface.createFromAsset(context.assets, "ArialBlack.ttf")
        }

        helper?.getView<CircleImageView>(R.id.avatar)?.apply {
            ImageLoader3.loadAvatarRgb565(this, info?.logourl)
        }

        helper?.getView<TextView>(R.id.tv_name)?.apply {
            text = info?.nickname
        }

        helper?.getView<MagicLabelView>(R.id.mlv_sex)?.apply {
            setSex(info?.gender)
        }

        helper?.getView<MagicLabelView>(R.id.mlv_level)?.apply {
            setUserLevel(info?.level)
        }

        helper?.getView<MagicLabelView>(R.id.mlv_vip_level)?.apply {
            setVipLevel(info?.vip_level)
        }

        helper?.getView<MagicLabelView>(R.id.mlv_anchor_level)?.apply {
            setAnchorLevel(info?.anchor_level)
        }

        helper?.getView<TextView>(R.id.tv_action)?.apply {
            // Both when blocks are expressions with no else branch, so they must cover every
            // RankType value; adding a value will not compile until each block gets a branch for
            // it.
            text = when (rankType) {
                GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> "送出金币"
                GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> "收到钻石"
            }
        }

        helper?.getView<TextView>(R.id.tv_riceroll)?.apply {
            text = when (rankType) {
                GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> info?.costecoin
                GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> info?.accumriceroll
            }
        }
    }
}
