package com.valvivio.video.view.recycler;

/**
 * What a {@link PullToLoadView} asks its owner: load the first page (refresh) or the next one, whether a load
 * is running, whether every item is loaded already, and whether pulling is not allowed now.
 */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    /** Every item is loaded: no next page is asked for. */
    default boolean hasLoadedAllItems() {
        return false;
    }

    /** Pulling is not allowed now (neither refresh nor next page). */
    default boolean isPullDisabled() {
        return false;
    }
}
