/*
 * Callback for a user-info request. On a successful response it writes the returned avatar URL and
 * nickname into the views of the captured view holder. An unsuccessful response leaves those views
 * untouched.
 */
package com.prirara.ymlive.adapter.data

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.ymlive.R

internal class UserChatMessageListAdapterGetUserInfoClosure(
    private val helper: BaseViewHolder?
) : (BaseResponse<UserInfo>) -> Unit {

    override fun invoke(response: BaseResponse<UserInfo>) {
        if (response.isSuccess) {
            helper?.getView<MagicHeadPortraitView>(R.id.chat_invitation_list_item_headPortrait)
                ?.setHeadPortraitUrl(response.data?.logourl)
            helper?.getView<TextView>(R.id.chat_invitation_list_item_nick)?.text =
                response.data?.nickname
        }
    }
}
