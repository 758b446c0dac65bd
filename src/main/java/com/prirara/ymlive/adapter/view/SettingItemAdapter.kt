/*
 * Shows a fixed list of SettingItemInfo rows, each with an icon, a title and a badge dot. Callers
 * can switch a badge on or off by item type, and the whole list is redrawn afterwards.
 */
package com.prirara.ymlive.adapter.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.ymlive.R

class SettingItemAdapter(private val settingItemList: ArrayList<SettingItemInfo>
                     ) : BaseQuickAdapter<SettingItemInfo, BaseViewHolder>(R.layout.setting_item, settingItemList) {

    override fun getItemCount(): Int {
        return settingItemList.size
    }

    override fun convert(helper: BaseViewHolder?, item: SettingItemInfo?) {
        helper?.getView<ImageView>(R.id.ivIcon)?.let {
            // A null item falls back to the coin recharge icon.
            it.setImageResource(item?.iconRes ?: R.drawable.icon_coin_recharge)
        }
        helper?.getView<ImageView>(R.id.ivBadge)?.let {
            // A badgeCount of zero or less hides the dot but keeps its space, because it uses
            // INVISIBLE rather than GONE. A null item counts as zero.
            it.visibility = if ((item?.badgeCount ?: 0) <= 0) View.INVISIBLE else View.VISIBLE
        }
        helper?.getView<TextView>(R.id.tvTitle)?.let { it.text = item?.title }
    }

    /**
     * Sets badgeCount to 1 or 0 on every item of that type, then rebinds all rows, so only shown
     * or hidden survives, not a count.
     */
    fun setItemBadge(settingItemType: SettingItemInfo.SettingItemType, show: Boolean) {
        data.forEach {
            if(it.settingItemType == settingItemType) it.badgeCount = if(show) 1 else 0
        }
        notifyDataSetChanged()
    }
}
