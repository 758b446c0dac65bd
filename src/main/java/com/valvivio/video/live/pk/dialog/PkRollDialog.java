/*
 * Shows a paged list of PK roll entries for one PK in a bottom sheet with pull-to-refresh and
 * load-more. showRolls() stores the query and loads the first page. loadRolls() requests up to 50
 * entries from the nextStart cursor; on success it replaces the list for a first page or appends
 * otherwise, then advances the cursor and records whether the end was reached. The PullToLoadView
 * callbacks reuse loadRolls(): refresh resets the cursor, and load-more stops once the end flag is
 * set. The empty view is shown whenever the list ends up with no entries.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PkRollPagerAdapter;
import app.api.ApiUrls;
import app.util.ToastUtils;

import network.http.HttpClient;
import network.http.callback.ErrorInfoCallback;

import com.lzy.okgo.model.Response;
import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PkRollEntity;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.view.recycler.PullToLoadView;
import com.valvivio.video.view.recycler.PullCallback;

import java.util.ArrayList;
import java.util.List;

public class PkRollDialog extends Dialog {

    private PullToLoadView listView;
    private View emptyView;

    /**
     * The adapter is given rollList at construction; the list is only cleared and appended to,
     * never replaced.
     */
    private PkRollPagerAdapter adapter;
    private List<PkRollListEntity> rollList;

    /**
     * True once a page came back with a count under 50; updated by each successful load and not
     * reset by showRolls() or refresh.
     */
    private boolean reachedEnd;
    /**
     * Server-provided cursor for the next page; 0 means the first page, which also makes the next
     * success clear the list.
     */
    private int nextStart;

    private String name = "";
    private String pkId = "";

    public PkRollDialog(@NonNull Context context) {
        super(context, R.style.custom_loading_dialog);
        setContentView(R.layout.dialog_pk_roll_panel);
        listView = findViewById(R.id.pk_panel_rank_list);
        emptyView = findViewById(R.id.empty_view);

        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        rollList = new ArrayList<>();
        adapter = new PkRollPagerAdapter(context, rollList);
        listView.getRecyclerView().setAdapter(adapter);

        listView.setLoadMoreEnabled(true);
        listView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Past the end no page is requested; the no-more footer appears only when the list
                // holds at least 50 entries, so a short single page ends without it.
                if (!reachedEnd) {
                    loadRolls();
                } else if (rollList.size() >= 50) {
                    listView.showNoMore();
                }
            }

            @Override
            public void onRefresh() {
                // Refresh restarts at cursor 0, so the reply replaces the list instead of
                // appending.
                nextStart = 0;
                loadRolls();
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });


        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.common_dialog_animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void showRolls(String pkId, String name) {
        // Each opening starts again from the first page with the new pk id and name.
        super.show();
        this.nextStart = 0;
        this.pkId = pkId;
        this.name = name;
        loadRolls();
    }

    private void loadRolls() {
        // Tagging with the dialog itself lets its requests be cancelled by that tag.
        HttpClient.get(ApiUrls.PK_ROLL_LIST)
                .tag(this)
                .params("name", name)
                .params("start", nextStart)
                .params("pkId", pkId)
                .params("count", 50)
                .params("limit", 50)
                .execute(new ErrorInfoCallback<PkRollEntity>() {
                    @Override
                    public void onError(Response<PkRollEntity> response) {
                        super.onError(response);
                        ToastUtils.show(getContext(), R.string.network_error);
                        listView.setComplete();
                        if (rollList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorInfo(String retval, String reterr) {
                        super.onErrorInfo(retval, reterr);
                        ToastUtils.show(getContext(), reterr);
                        listView.setComplete();
                        if (rollList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listView.setComplete();
                    }

                    @Override
                    public void onSuccess(Response<PkRollEntity> response) {
                        listView.setComplete();
                        PkRollEntity rollEntity = response.body();
                        if (rollEntity != null) {
                            // nextStart is checked before it is overwritten, so only the reply to
                            // a first-page request clears the list.
                            if (nextStart == 0) rollList.clear();

                            nextStart = rollEntity.getNext();
                            // A reply count of 50 leaves paging open, while a count of 12, for
                            // example, marks the end so later load-more calls stop requesting.
                            if (rollEntity.getCount() < 50) {
                                reachedEnd = true;
                            } else {
                                reachedEnd = false;
                            }

                            // A null list leaves the entries unchanged, but the cursor and end
                            // flag have still advanced.
                            if (rollEntity.getList() != null) {
                                rollList.addAll(rollEntity.getList());
                                adapter.notifyDataSetChanged();
                            }

                        }

                        // Runs even for a null body, so an empty first result shows the empty
                        // view.
                        if (rollList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
