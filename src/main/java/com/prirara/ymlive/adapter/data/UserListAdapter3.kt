/*
 * Binds each UserInfo to a user_list_item_3 row, filling the avatar, the nickname, the
 * sex/birthday and level labels, and a location line. Taps on the focus view are forwarded as
 * child clicks through the base adapter's listener.
 */
package com.prirara.ymlive.adapter.data

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.distance.DistanceFormatter
import com.prirara.uilibrary.view.MagicLabelView
import com.prirara.ymlive.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 用户列表
 */
class UserListAdapter3 : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.user_list_item_3, null) {

    override fun convert(helper: BaseViewHolder?, info: UserInfo?) {
        helper?.getView<CircleImageView>(R.id.ivHeader)?.let {
            ImageLoader3.loadAvatarRgb565(it, info?.logourl)
        }
        helper?.getView<TextView>(R.id.tvName)?.let {
            it.text = info?.nickname
        }
        helper?.getView<MagicLabelView>(R.id.tvLabel)?.let {
            it.setSexAndBirthday(info?.gender, info?.birthday)
        }
        helper?.getView<MagicLabelView>(R.id.tvLevel)?.let {
            it.setUserLevel(info?.level)
        }
        helper?.getView<TextView>(R.id.tvLocation)?.let {
            // Joins the location and the formatted distance with a space. A null location is
            // written by String.format as the text "null".
            val locationText = String.format("%s %s", info?.location
                    , DistanceFormatter.formatDistanceText(info?.distance))
            it.text = locationText
        }
        // Registers tvFocus so that its clicks reach the item-child click listener set by whoever
        // owns this adapter.
        helper?.addOnClickListener(R.id.tvFocus)
    }
}
