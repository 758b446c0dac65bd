package com.chad.library.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.VisibilityHelper;

/** 加载更多View
 */
public abstract class LoadMoreView {

    /**
     * 加载更多状态：1 默认，2 加载中，3 加载失败，4 加载结束
     */
    private int loadMoreStatus = 1;

    /**
     * loadmore是否隐藏
     */
    private boolean loadMoreGone = false;

    public LoadMoreView() {
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    /**
     * 完成loader，loadFail，loadEnd 可见状态切换
     *
     * @param helper VisibilityHelper
     */
    public void convert(VisibilityHelper helper) {
        // Status values outside 1 to 4 match no case, so convert changes no visibility and the
        // views keep whatever state they had.
        switch (loadMoreStatus) {
            case 1:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, false);
                break;
            case 2:
                setLoadingVisible(helper, true);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, false);
                break;
            case 3:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, true);
                setLoadEndVisible(helper, false);
                break;
            case 4:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, true);
                break;
        }
    }

    /**
     * Sets the loading status of the view
     *
     * @param loadMoreStatus Status
     */
    public void setLoadMoreStatus(int loadMoreStatus) {
        // No range check; a value other than 1 to 4 is stored as given and later ignored by
        // convert.
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * load more is gone or visible
     *
     * @return whether RecyclerView load more gone or visible
     */
    public final boolean isLoadMoreGone() {
        // A zero load-end id means there is no end view, so load more always reports gone and
        // setLoadMoreGone has no effect.
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return loadMoreGone;
    }

    /**
     * load more is gone or visible
     *
     * @param gone whether RecyclerView load more gone
     */
    public final void setLoadMoreGone(boolean gone) {
        loadMoreGone = gone;
    }

    /**
     * 加载更多 - end
     *
     * @param helper VisibilityHelper
     */
    private void setLoadEndVisible(VisibilityHelper helper, boolean visible) {
        int id = getLoadEndViewId();
        // Only the end view may be absent; the loading and fail ids are passed to the helper
        // without a zero check.
        if (id != 0) {
            helper.setVisible(id, visible);
        }
    }

    private void setLoadingVisible(VisibilityHelper helper, boolean visible) {
        helper.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(VisibilityHelper helper, boolean visible) {
        helper.setVisible(getLoadFailViewId(), visible);
    }

}
