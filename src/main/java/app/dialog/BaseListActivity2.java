/*
 * Pull-to-refresh list dialog built on the empty-state base. initViews binds the PullToLoadView
 * and takes its empty view, and it routes refresh to loadData(false) and load-more to
 * loadData(true). After each load a subclass reports back through onLoadFinished or onLoadError.
 * These clear isLoading, stop the pull indicator and pick the empty, error or no-more display. A
 * list counts as empty when the adapter's item count minus the pull view's header count is zero.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

public abstract class BaseListActivity2 extends BaseEmptyActivity {
    protected PullToLoadView pullView;

    public BaseListActivity2(Context context, int theme) {
        super(context, theme);
    }


    protected void onLoadFinished(int cursor) {
        isLoading = false;
        if (null == pullView)
            return;
        pullView.setComplete();
        // With cursor 0 and items present, the footer switches to its no-more state. An empty list
        // shows the empty display only when the pull view has no headers.
        if (isListEmpty()) {
            if (pullView.getHeaderCount() == 0) {
                showEmptyState(1, getContext().getString(R.string.empty_data));
            }
        } else {
            hideEmptyView();
            if (cursor == 0) {
                pullView.showNoMore();
            }
        }
    }

    @Override
    public void initViews() {
        pullView = (PullToLoadView) findViewById(R.id.ptl_list);
        // Set here so the base onStart finds a non-null emptyView and attaches its retry handler.
        emptyView = pullView.getEmptyView();
        pullView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // atTop is refreshed in onScrolled, so the hint hides once a scroll settles with
                // the first item visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atTop && hintView != null && hideOnTap) {
                    hintView.setVisibility(View.GONE);
                }
            }

            private boolean atTop;
            private boolean atBottom;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Layout managers of any other type keep -1, so atTop stays false and this
                // listener never hides the hint for them.
                int firstVisibleItem = -1, lastVisibleItem = -1;
                if (lm instanceof GridLayoutManager) {
                    GridLayoutManager glm = ((GridLayoutManager) lm);
                    firstVisibleItem = glm.findFirstVisibleItemPosition();
                    lastVisibleItem = glm.findLastVisibleItemPosition();

                } else if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = ((LinearLayoutManager) lm);
                    firstVisibleItem = llm.findFirstVisibleItemPosition();
                    lastVisibleItem = llm.findLastVisibleItemPosition();
                }

                atTop = firstVisibleItem == 0;
                // Requires an adapter to be set on the RecyclerView before any scroll event
                // arrives.
                atBottom = lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1;
            }

        });
        pullView.getRecyclerView().setOnTouchListener(touchListener);


        pullView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        pullView.getRecyclerView().setHasFixedSize(true);
        pullView.setRefreshEnabled(true);
        pullView.setLoadMoreOffset(4);
        pullView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public boolean isLoading() {
                // In this class only onLoadFinished and onLoadError clear the flag; setting it
                // when a load starts is left to loadData.
                return isLoading;
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public boolean isPullDisabled() {
                // Pulling is never disabled by this callback.
                return false;
            }
        });
        setRefreshEnabled(true);
    }

    @Override
    protected void scrollToTop() {
        if (null != pullView) {
            pullView.getRecyclerView().scrollToPosition(0);
        }
    }

    protected boolean isListEmpty() {
        int count = 0;
        if (null != pullView && null != pullView.getRecyclerView().getAdapter())
            count = pullView.getRecyclerView().getAdapter().getItemCount() - pullView.getHeaderCount();
        return count == 0;
    }

    protected void onLoadError(String msg) {
        isLoading = false;
        if (null != pullView)
            pullView.setComplete();
        // Items already shown stay on screen after a failure; the error display, whose tap
        // retries, appears only when the list is empty.
        if (isListEmpty()) {
            showEmptyState(4, getContext().getString(R.string.load_failed_tips));
        }
    }

    protected void setRefreshEnabled(boolean enable) {
        if (pullView != null)
            pullView.setRefreshEnabled(enable);
    }
}
