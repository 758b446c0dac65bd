package com.valvivio.video.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvivio.video.view.EmptyView;

/**
 * A list that refreshes when pulled down and loads the next page when scrolled near its end
 * ({@link #setLoadMoreOffset(int)} items before it). The owner does the loading through its
 * {@link PullCallback} and tells the view when a load is over ({@link #setComplete()}).
 */
public class PullToLoadView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final EmptyView emptyView;
    private final TextView footerView;

    private PullCallback pullCallback;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private boolean noMore;
    private int loadMoreOffset = 1;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new EmptyView(context);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("没有更多了");
        footerView.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.BOTTOM;
        addView(footerView, footerParams);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (pullCallback == null || pullCallback.isPullDisabled() || pullCallback.isLoading()) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            noMore = false;
            footerView.setVisibility(GONE);
            pullCallback.onRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy <= 0 || !loadMoreEnabled || noMore || pullCallback == null
                        || pullCallback.isLoading() || pullCallback.isPullDisabled() || pullCallback.hasLoadedAllItems()) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last >= manager.getItemCount() - loadMoreOffset) {
                        pullCallback.onLoadMore();
                    }
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setPullCallback(PullCallback callback) {
        this.pullCallback = callback;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
        swipeRefreshLayout.setEnabled(enabled);
    }

    /** How many items before the end the next page is asked for. */
    public void setLoadMoreOffset(int offset) {
        this.loadMoreOffset = Math.max(1, offset);
    }

    /** Items of the adapter that are headers rather than list entries (this list adds none). */
    public int getHeaderCount() {
        return 0;
    }

    /** Starts the first load, showing the refresh spinner. */
    public void initLoad() {
        if (pullCallback == null || pullCallback.isLoading()) {
            return;
        }
        noMore = false;
        footerView.setVisibility(GONE);
        if (refreshEnabled) {
            swipeRefreshLayout.setRefreshing(true);
        }
        pullCallback.onRefresh();
    }

    /** The running load is over. */
    public void setComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /** The list holds everything: stop asking for more and say so at the end of the list. */
    public void showNoMore() {
        setComplete();
        noMore = true;
        footerView.setVisibility(VISIBLE);
    }
}
