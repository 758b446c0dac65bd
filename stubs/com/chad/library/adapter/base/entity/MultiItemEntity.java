// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which the registry does not serve.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout. */
public interface MultiItemEntity {
    int getItemType();
}
