/*
 * Shows a full-width bottom sheet that lists PK rules in a pull-to-refresh list. Content cached in
 * AppSysPrefs under the key pk_intro is placed in the list at once, while a GET request to the PK
 * intro address fetches fresh content. On success, the response replaces the list contents, is
 * written back to the cache, and the adapter is told to redraw. The adapter and the dialog share
 * one mutable list, so the rows change by editing that list and then calling notifyDataSetChanged.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.adapter.ContentAdapter;
import app.api.ApiUrls;
import common.net.http.HttpClient;
import common.net.http.callback.HttpCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.R;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.AppSysPrefs;

import java.util.ArrayList;
import java.util.List;

public class PkHelpDialog extends Dialog {

    private PullToRefreshListView listView;
    private View closeButton;
    private ContentAdapter adapter;
    private List<Content> contents;
    private AppSysPrefs dataCache;

    public PkHelpDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);

        setContentView(R.layout.dialog_watch_rule);
        dataCache = AppSysPrefs.getInstance(context);
        initViews(context);
    }

    private void initViews(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialog);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        listView = (PullToRefreshListView) findViewById(R.id.plv_rule);
        closeButton = findViewById(R.id.iv_close);

        // This list is handed to the adapter and is later cleared and refilled in place. The
        // adapter is never given a new list.
        contents = new ArrayList<>();

        // Show the cached intro first, then refresh it from the server
        GuardianlevelDesc cacheData = dataCache.getObject("pk_intro", GuardianlevelDesc.class);
        loadIntroContent();

        // Either the cached object or its content list can be absent, for example on first open.
        // In that case the list starts empty until the request succeeds.
        if (cacheData != null && cacheData.getContent() != null) {
            contents.addAll(cacheData.getContent());
        }
        adapter = new ContentAdapter(context, contents);
        listView.setAdapter(adapter);
        // Only the pull-down-from-top gesture is enabled on the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        closeButton.setOnClickListener(view -> PkHelpDialog.this.dismiss());
    }



    /**
     * Requests the intro with this dialog as the tag. A non-null body replaces both the shown
     * content and the cache. A null body leaves both as they were.
     */
    private void loadIntroContent() {
        ((GetRequest)HttpClient.get(ApiUrls.PK_INTRO).tag(this))
                .execute(new HttpCallback<GuardianlevelDesc>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(Response<GuardianlevelDesc> response) {
                        listView.onRefreshComplete();
                        GuardianlevelDesc introDetail = response.body();
                        if (introDetail != null) {
                            List<Content> newList = introDetail.getContent();
                            // The whole response object is cached, not only its list, because the
                            // constructor reads it back as a GuardianlevelDesc.
                            dataCache.putObject("pk_intro", introDetail);
                            contents.clear();
                            // A body whose list is null still clears the rows, instead of keeping
                            // the older ones.
                            if (newList != null) {
                                contents.addAll(newList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
