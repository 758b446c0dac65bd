// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which the registry does not serve.
// Not a library class: builds the load-more row in code for a LoadMoreView that has no layout
// resource (getLayoutId() == 0), with the view ids the LoadMoreView names.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadMoreRowBuilder {

    private LoadMoreRowBuilder() {
    }

    public static View build(LoadMoreView loadMoreView, ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * context.getResources().getDisplayMetrics().density)));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        ProgressBar loading = new ProgressBar(context);
        loading.setId(loadMoreView.getLoadingViewId());
        loading.setVisibility(View.GONE);
        row.addView(loading, new FrameLayout.LayoutParams(center));

        TextView fail = new TextView(context);
        fail.setId(loadMoreView.getLoadFailViewId());
        fail.setText("Load failed, tap to retry");
        fail.setVisibility(View.GONE);
        row.addView(fail, new FrameLayout.LayoutParams(center));

        if (loadMoreView.getLoadEndViewId() != 0) {
            TextView end = new TextView(context);
            end.setId(loadMoreView.getLoadEndViewId());
            end.setText("No more data");
            end.setVisibility(View.GONE);
            row.addView(end, new FrameLayout.LayoutParams(center));
        }
        return row;
    }
}
