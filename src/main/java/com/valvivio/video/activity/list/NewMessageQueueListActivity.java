package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.ToastUtils;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.NewMessageItemEntityArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one message group (extra_message_group_id, titled extra_message_group_name), newest first,
 * loading the next page when scrolled to the end.
 */
public class NewMessageQueueListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private String groupId;
    private String groupName;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int nextStart;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void getIntentExtra() {
        groupId = getIntent().getStringExtra("extra_message_group_id");
        groupName = getIntent().getStringExtra("extra_message_group_name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        setTitle(groupName);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        setContentView(listView);
        loadPage();
    }

    private void loadPage() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        LiveApiClient.getInstance(this).getGroupMessages(nextStart, PAGE_SIZE, groupId, new ApiCallback<NewMessageItemEntityArray>() {
            @Override
            public void onSuccess(NewMessageItemEntityArray result) {
                loading = false;
                if (isFinishing() || result == null || result.getItems() == null) {
                    noMore = true;
                    return;
                }
                for (NewMessageItemEntityArray.ItemsEntity item : result.getItems()) {
                    rows.add(describe(item));
                }
                adapter.notifyDataSetChanged();
                nextStart = result.getNext();
                noMore = result.getItems().size() < PAGE_SIZE || nextStart <= 0;
            }

            @Override
            public void onFailure(String message) {
                loading = false;
                if (!isFinishing()) {
                    ToastUtils.show(NewMessageQueueListActivity.this, message);
                }
            }
        });
    }

    /** The message's text (or, for a follow notice, who followed) and its time. */
    private static String describe(NewMessageItemEntityArray.ItemsEntity item) {
        String text = "";
        if (item.getContent() != null && item.getContent().getData() != null) {
            NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity data = item.getContent().getData();
            text = !TextUtils.isEmpty(data.getText()) ? data.getText() : data.getNickname();
        }
        return (text == null ? "" : text) + (TextUtils.isEmpty(item.getTime()) ? "" : "\n" + item.getTime());
    }
}
