/*
 * Shows the guard level description as a pull-to-refresh list under a white action bar with a back
 * button. onCreate binds a ContentAdapter to the contents list and starts the first load.
 * refreshList fetches GUARD_LEVEL_DESC and replaces the list's entries in place. Pulling from the
 * top is the only refresh gesture.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.adapter.ContentAdapter;
import app.api.ApiUrls;

import app.network.http.HttpClient;
import app.network.http.callback.ResponseCallback;

import com.norretra.lib.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;

import java.util.ArrayList;
import java.util.List;

public class GuardLevelIntroActivity extends BaseListActivity {

    private ContentAdapter adapter;
    /**
     * Shared with the adapter, so updates clear and refill it instead of assigning a new list.
     */
    private List<Content> contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_bar_list);
        setWhiteBarColor();
        TextView actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        actionBarTitle.setText(R.string.guard_level_intro);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        listView = (PullToRefreshListView) findViewById(R.id.rv_abc_list);
        contents = new ArrayList<>();
        adapter = new ContentAdapter(this, contents);
        listView.setAdapter(adapter);
        // The first load starts before the pull mode and initListView are set up.
        refreshList(false);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initListView();
    }

    @Override
    protected void refreshList(boolean append) {
        super.refreshList(append);
        ((GetRequest) HttpClient.get(ApiUrls.GUARD_LEVEL_DESC))
                .tag(this)
                .execute(new ResponseCallback<GuardianlevelDesc>() {

                    @Override
                    public void onSuccess(Response<GuardianlevelDesc> response) {
                        // Ends the pull animation as soon as a response arrives, before the body
                        // is checked.
                        listView.onRefreshComplete();

                        GuardianlevelDesc guardianlevelDesc = response.body();
                        // Ignores an empty body or a closing activity, so existing rows stay.
                        if (guardianlevelDesc != null && !isFinishing()) {
                            List<Content> contentList = guardianlevelDesc.getContent();
                            contents.clear();
                            // A null content list leaves the list empty after the clear.
                            if (contentList != null) contents.addAll(contentList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Also ends the refresh on failure, when onSuccess never runs.
                        if (!isFinishing()) {
                            listView.onRefreshComplete();
                        }
                    }
                });
    }
}
