package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh container: a SmartRefreshLayout whose load-more is left to the
 * list adapter (BaseListView turns it on once there is data).
 */
class XRefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    init {
        setEnableLoadMore(false)
    }
}
