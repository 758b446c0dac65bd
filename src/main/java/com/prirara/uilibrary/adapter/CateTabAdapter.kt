package com.prirara.uilibrary.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.prirara.uilibrary.R

/**
 * Grid of a tab layout's tabs (TabPopupWindow): each cell shows the tab's title, the selected one marked.
 */
class CateTabAdapter : BaseQuickAdapter<TabLayout.Tab, BaseViewHolder>(R.layout.item_tab, null) {

    fun updateTabList(tabs: List<TabLayout.Tab>) {
        setNewData(ArrayList(tabs))
    }

    override fun convert(helper: BaseViewHolder, item: TabLayout.Tab?) {
        helper.getView<TextView>(R.id.tv_text)?.let {
            it.text = item?.text
            it.isSelected = item?.isSelected == true
        }
    }
}
