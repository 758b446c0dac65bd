/*
 * Fills in LoadMoreView's layout and its three state view ids from the library's own bundled
 * resources.
 */
package com.chad.library.loadmore;

import com.chad.library.R;

/**
 * Load-more view backed by the library's bundled layout.
 */

public final class QuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * Being non-zero, this id makes isLoadMoreGone honour the stored flag.
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
