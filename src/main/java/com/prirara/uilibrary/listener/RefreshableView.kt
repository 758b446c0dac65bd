package com.prirara.uilibrary.listener

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.uilibrary.view.XRefreshView

/**
 * A list that can be pulled to refresh: its views, its adapter and how new data goes in.
 */
interface RefreshableView<T> {
    fun getRecyclerView(): RecyclerView?

    fun getRefreshView(): XRefreshView?

    fun getAdapter(): BaseQuickAdapter<T, *>?

    fun setRefreshData(data: List<T>?, isClearAll: Boolean = false)
}
