/*
 * Binds ContributorInfo rows into the same list_item_trophy_rank layout, showing rank number,
 * avatar, name, VIP label, a coin amount and a follow button.
 */
package com.prirara.ymlive.adapter.data

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.ContributorInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.MagicLabelView
import com.prirara.ymlive.R
import de.hdodenhof.circleimageview.CircleImageView

class ContributorAdapter :
    BaseQuickAdapter<ContributorInfo, BaseViewHolder>(R.layout.list_item_trophy_rank, null) {

    override fun convert(helper: BaseViewHolder?, info: ContributorInfo?) {

        helper?.getView<TextView>(R.id.no)?.apply {
            // Rank numbering is offset by 3 from the adapter position, so position 0 shows 3.
            text = (helper.adapterPosition + 3).toString()
            typeface = Typeface.createFromAsset(context.assets, "ArialBlack.ttf")
        }

        helper?.getView<CircleImageView>(R.id.avatar)?.apply {
            ImageLoader3.loadAvatarRgb565(this, info?.logourl)
        }

        helper?.getView<TextView>(R.id.tv_name)?.apply {
            text = info?.nickname
        }

        helper?.getView<MagicLabelView>(R.id.mlv_vip_level)?.apply {
            setVipLevel(info?.vip_level)
        }

        helper?.getView<TextView>(R.id.tv_riceroll)?.apply {
            text = String.format("%s金币", info?.riceroll)
        }

        helper?.getView<FollowButton>(R.id.btnAttention)?.apply {
            // The button shows only when followed is non-null and non-empty; a null followed makes
            // the comparison with false fail, so the button is hidden.
            visibility = if (info?.followed?.isEmpty() == false) View.VISIBLE else View.GONE
            // bind still receives the name and both follow flags even when the button is hidden.
            bind(info?.name, info?.followed, info?.faned)
        }
    }
}
