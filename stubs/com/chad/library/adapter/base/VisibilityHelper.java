// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which the registry does not serve.
// The project's reworked com.chad.library.loadmore.LoadMoreView switches its views through this interface;
// BaseViewHolder implements it.
package com.chad.library.adapter.base;

import androidx.annotation.IdRes;

public interface VisibilityHelper {
    /** Shows (VISIBLE) or hides (GONE) the view with the given id. */
    VisibilityHelper setVisible(@IdRes int viewId, boolean visible);
}
