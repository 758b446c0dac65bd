/*
 * Paged list screen built from a shared layout holding a SmartRefreshLayout, a RecyclerView and an
 * EmptyLayout. The first load and pull-to-refresh reset pageIndex to 0 and call requestData with
 * isLoadMore false. Load-more passes the current pageIndex with isLoadMore true. Subclasses fetch
 * the data and call finishRefreshing. That call stops the refresh animation and picks the list,
 * error or empty view from the adapter's item count and the loading flag.
 */
package com.valvivio.video.activity_new.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.commonlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.view_new.EmptyLayout;

public abstract class BaseRefreshListActivity extends BaseInjectActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected EmptyLayout emptyLayout;

    /**
     * Set by markLoading and cleared at the end of finishRefreshing; while it is set, an empty
     * result shows the network error view instead of the empty view.
     */
    protected boolean loading;
    /**
     * This class only ever sets it to 0, so a subclass must advance it for load-more to ask for a
     * later page.
     */
    protected int pageIndex;

    protected View backView;
    protected TextView titleView;
    protected Space statusSpace;
    /**
     * Defaults returned by getEmptyIconRes and getEmptyTextRes; subclasses can override those
     * getters to change what showEmptyState displays.
     */
    private int emptyIconRes = R.drawable.default_picture_error;
    private int emptyTextRes = R.string.pull_to_refresh_unsupport;

    protected void initViews() {
        statusSpace = findViewById(R.id.status_space);

        refreshLayout = findViewById(R.id.smart_refresh_list);
        recyclerView = findViewById(R.id.common_list);
        emptyLayout = findViewById(R.id.empty_layout);
        titleView = findViewById(R.id.tv_toolbar_title);
        backView = findViewById(R.id.tv_toolbar_close);
        ImageView goTopView = (ImageView) findViewById(R.id.top_history_btn);

        //初始化刷新
        applyStatusBar();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        backView.setOnClickListener(this);

        // The subclass should attach its adapter here, because getDataCount reads it when deciding
        // between the list and the empty view.
        setupRecyclerView(recyclerView);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    protected void loadData() {
        pageIndex = 0;
        requestData(false, pageIndex);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_toolbar_close) {
            finish();
        }
    }

    protected abstract void setupRecyclerView(RecyclerView recyclerView);

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        requestData(false, pageIndex);
    }

    protected void finishRefreshing(boolean lastPage) {
        // View updates are skipped once the activity is closing.
        if (isFinishing()) {
            return;
        }
        // With lastPage true, only the load-more footer is stopped and the visible state is left
        // as it is. Otherwise the refresh header is stopped and the state is recomputed. For
        // example, false with 0 items and loading set shows the error view, while with loading
        // clear it shows the empty view.
        if (lastPage) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        if (!lastPage) {
            if (getDataCount() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.hide();
            } else if (loading) {
                showErrorState();
            } else {
                showEmptyState();
            }
        }
        loading = false;
    }

    /**
     * hasData is not read; the call only sets the flag.
     */
    protected void markLoading(boolean hasData) {
        loading = true;
    }

    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(true, pageIndex);
    }

    protected abstract void requestData(boolean isLoadMore, int page);

    /**
     * Returns 0 until an adapter is attached, which sends finishRefreshing to the empty or error
     * view.
     */
    protected int getDataCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        return recyclerView.getAdapter().getItemCount();
    }

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public int getEmptyTextRes() {
        return emptyTextRes;
    }

    protected void applyStatusBar() {
        setFullLightStatusBar();
        setStatusHeight(statusSpace);
        setStatusBarColor(R.color.white);
    }

    protected void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(getEmptyIconRes(), getString(getEmptyTextRes()));
    }

    protected void showErrorState() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.default_picture_error, getString(R.string.net_error));
    }

    protected void setTitleRes(int titleRes) {
        titleView.setText(titleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }
}
