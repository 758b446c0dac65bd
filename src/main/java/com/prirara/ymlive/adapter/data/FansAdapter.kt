/*
 * Binds each UserInfo in a fans list to one desk_user_list_item row: avatar URL, nickname, gender
 * label, signature and a fans count. It then passes the user's name and both relation flags to the
 * row's FollowButton. Every view lookup and field read is null-safe, so a missing view or item
 * leaves only that part unset.
 */
package com.prirara.ymlive.adapter.data

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.uilibrary.view.MagicLabelView
import com.prirara.ymlive.R

// 粉丝
class FansAdapter() :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.desk_user_list_item, null) {

    override fun convert(helper: BaseViewHolder?, item: UserInfo?) {
        helper?.getView<MagicHeadPortraitView>(R.id.head_portrait)?.let {
            it.setHeadPortraitUrl(item?.logourl)
        }
        helper?.getView<TextView>(R.id.nickname)?.let {
            it.text = item?.nickname
        }
        helper?.getView<MagicLabelView>(R.id.label_view)?.let {
            it.setSex(item?.gender)
        }
        helper?.getView<TextView>(R.id.describe_view)?.let {
            it.text = item?.signature
        }
        helper?.getView<TextView>(R.id.fans_count)?.let {
            // fans_count goes in through %s as it is, so a null count is shown as the text "null"
            // rather than 0.
            it.text = String.format("粉丝:%s", item?.fans_count)
        }
        helper?.getView<FollowButton>(R.id.follow_button)?.let {
            // The button receives the user name together with the followed and faned flags, so it
            // has what it needs to show this user's relation state.
            it.bind(item?.name, item?.followed, item?.faned)
        }
    }
}
