package com.valvivio.video.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A screen built around a pull-to-refresh list: the subclass finds {@link #listView} and loads a page in
 * {@link #refreshList(boolean)}; {@link #initListView()} makes pulling down reload and pulling up append.
 */
public abstract class BaseListActivity extends BaseActivity {

    protected PullToRefreshListView listView;

    protected void initListView() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList(true);
            }
        });
    }

    /** Loads a page: the first one when append is false, the next one otherwise (subclasses do the request). */
    protected void refreshList(boolean append) {
    }
}
