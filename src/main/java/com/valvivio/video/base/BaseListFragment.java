package com.valvivio.video.base;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * A fragment showing a paged list in a {@link PullToLoadView}: the subclass finds {@link #pullView} in its
 * view and loads pages in {@link #loadData(boolean)}, then reports with {@link #onListLoaded(int)} or
 * {@link #onLoadFailed(String)}. {@link #nextPage} holds where the next page starts.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected PullToLoadView pullView;
    protected EmptyView emptyView;
    protected int nextPage;
    protected boolean isLoading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pullView != null) {
            if (emptyView == null) {
                emptyView = pullView.getEmptyView();
            }
            pullView.setPullCallback(new PullCallback() {
                @Override
                public void onLoadMore() {
                    loadData(true);
                }

                @Override
                public void onRefresh() {
                    loadData(false);
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }

                @Override
                public boolean isPullDisabled() {
                    return false;
                }
            });
        }
    }

    /** Loads the first page (more = false) or the next one (more = true). */
    protected void loadData(boolean more) {
        isLoading = true;
        if (!more) {
            nextPage = 0;
        }
    }

    /** A page of count items arrived. */
    protected void onListLoaded(int count) {
        isLoading = false;
        if (pullView == null) {
            return;
        }
        if (count == 0) {
            pullView.showNoMore();
        } else {
            pullView.setComplete();
        }
        if (emptyView != null) {
            if (isListEmpty()) {
                emptyView.showEmpty();
            } else {
                emptyView.hide();
            }
        }
    }

    protected void onLoadFailed(String message) {
        isLoading = false;
        if (pullView != null) {
            pullView.setComplete();
        }
        if (emptyView != null && isListEmpty()) {
            emptyView.showError();
        }
    }

    private boolean isListEmpty() {
        RecyclerView.Adapter<?> adapter = pullView.getRecyclerView().getAdapter();
        return adapter == null || adapter.getItemCount() - pullView.getHeaderCount() <= 0;
    }
}
