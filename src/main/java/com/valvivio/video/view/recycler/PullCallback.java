package com.valvivio.video.view.recycler;

/**
 * What a {@link PullToLoadView} asks its owner: load the first page (refresh) or the next one, and whether a
 * load is running or pulling is not allowed now.
 */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean isPullDisabled();
}
