package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.adapter.SwitchButtonIsUserSubscribeStatusAdapter
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.uilibrary.view.MagicSwitchButton
import com.prirara.ymlive.R

/**
 * 用户订阅列表适配器
 */
class UserSubscribeAdapter(context: Context) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.desk_recommend_item, null) {

    init {
        val emptyView = View.inflate(context, R.layout.desk_empty_view4, null)
        setEmptyView(emptyView)
    }

    override fun convert(helper: BaseViewHolder?, item: UserInfo?) {
        helper?.getView<MagicHeadPortraitView>(R.id.circle_image)?.let {
            it.setHeadPortraitUrl(item?.logourl)
        }
        helper?.getView<TextView>(R.id.nickname)?.let {
            it.text = item?.nickname
        }
        helper?.getView<TextView>(R.id.describe_view)?.let {
            it.text = item?.signature
        }
        helper?.getView<MagicSwitchButton>(R.id.switch_button)?.let {
            it.setCheckedForIgnore(item?.isSubscribed ?: false)
            it.setSwitchButtonAdapter(SwitchButtonIsUserSubscribeStatusAdapter(mContext.applicationContext, item?.name))
        }
    }
}
