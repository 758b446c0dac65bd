/*
 * Shows each user image as a list row: the cover thumbnail is loaded into the image view, and the
 * audit_status code is turned into a status label.
 */
package com.prirara.ymlive.adapter.data

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.UserImageInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.ymlive.R

class UserImageListAdapter :
    BaseQuickAdapter<UserImageInfo, BaseViewHolder>(R.layout.mine_user_image_list_item, null) {

    override fun convert(helper: BaseViewHolder?, item: UserImageInfo?) {
        helper?.getView<ImageView>(R.id.video_list_item_imageView)?.let {
            ImageLoader3.loadListPlaceholder(it, item?.cover_thumb)
        }

        // Codes are compared as strings. "0" is under review, "1" shows the watch count, and "2"
        // means rejected. Null or any other value shows the unknown-status label.
        helper?.getView<TextView>(R.id.mine_user_image_list_item_auditStatus6)?.text =
            when (item?.audit_status) {
                "0" -> "审核中"
                "1" -> "%s人已看".format(item.watch_count)
                "2" -> "审核未通过"
                else -> "未知状态"
            }
    }
}
