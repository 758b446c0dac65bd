/*
 * Shows the PK rules as a centred list inside a pull-to-refresh layout. At construction the cached
 * rules under "pk_rule" are read into the contents list, and a request for fresh rules is sent.
 * Each successful response overwrites that cache and hands the refreshed list to the adapter.
 * Pulling down sends the same request again.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.http.HttpClient;
import app.net.http.callback.JsonCallback;
import app.api.ApiUrls;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.R;
import com.valvivio.video.activity_new.guard.GuardContentAdapter;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.AppSysPrefs;

import java.util.ArrayList;
import java.util.List;

public class PkRuleDialog extends Dialog {


    private GuardContentAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<Content> contents;
    /**
     * Holds the last rules response under the "pk_rule" key, so it can be read back on the next
     * construction.
     */
    AppSysPrefs cache;

    public PkRuleDialog(@NonNull Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.dialog_prke_rule_layout);
        this.cache = AppSysPrefs.getInstance(context);
        initView(context);

    }

    private void initView(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Animate_scale);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycleview);
        // Only pull-to-refresh is offered, because the rules arrive as one unpaged response.
        refreshLayout.setEnableLoadMore(false);
        contents = new ArrayList<>();

        // The cached copy is read before the request goes out; a null cache or null content leaves
        // contents empty.
        GuardianlevelDesc desc = cache.getObject("pk_rule", GuardianlevelDesc.class);
        loadRules();
        if (desc != null) {
            if (desc.getContent() != null) {
                contents.addAll(desc.getContent());
            }
        }

        adapter = new GuardContentAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh repeats the same rules request; its onFinish stops the spinner.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadRules());


    }

    private void loadRules() {

        ((GetRequest) HttpClient.get(ApiUrls.PK_RULE).tag(this)).execute(new JsonCallback<GuardianlevelDesc>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh spinner is stopped on success and failure alike.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response<GuardianlevelDesc> response) {

                GuardianlevelDesc desc = response.body();
                if (desc != null) {
                    List<Content> content = desc.getContent();
                    // The cache is overwritten before the list is replaced, so the next
                    // construction starts from this response. A null body leaves both the cache
                    // and the shown list unchanged.
                    cache.putObject("pk_rule", desc);
                    contents.clear();
                    if (content != null) {
                        contents.addAll(content);
                    }
                    // The same contents list is handed to the adapter on every successful load.
                    adapter.setList(contents);
                }
            }
        });
    }

}
