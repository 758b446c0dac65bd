package com.prirara.uilibrary.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.prirara.uilibrary.R

/**
 * Footer shown by list adapters while the next page loads, when it failed and at the end.
 */
class LoadMoreFooter : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.brvah_quick_view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
