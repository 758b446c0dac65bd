/*
 * Shows and edits the guard images for the anchor named in the launch intent. requestData fetches
 * the settings for that name, sets the status button's label from the hide flag, and hands the
 * guardian list to a three-column grid adapter. Picking an image in the adapter, or tapping the
 * button while it does not show the show label, posts the image id with the anchor name. Success
 * then calls loadData and posts an event bus message with code 43.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.http.HttpClient;
import app.http.callback.JsonCallback;
import app.util.callback.StringCallback;

import com.google.android.apps.lightcycle.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.guard.GuardImageAdapter;
import com.valvivio.video.activity_new.view.FullyGridLayoutManager;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardImageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 自己设置守护照片
 */

public class GuardImageActivity extends BaseRefreshListActivity {

    private String anchorName;
    private GuardImageAdapter adapter;
    private TextView statusButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard_image;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleRes(R.string.guard_img_title);
        // getStringExtra gives null when the intent lacks this extra; the value is sent as-is with
        // every request.
        anchorName = getIntent().getStringExtra("anchor_name");

        statusButton = (TextView) findViewById(R.id.tv_status);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: after a load with the hide flag set it reads
                // guard_img_show and taps do nothing; with any other label a tap submits image id
                // "0".
                if (!getResources().getString(R.string.guard_img_show).equals(statusButton.getText().toString())) {
                    submitImageId("0");
                }
            }
        });
    }

    @Override
    protected void requestData(final boolean refresh, int page) {
        final GetRequest<GuardImageInfo> params = HttpClient.<GuardImageInfo>get(ApiUrls.GET_GUARD_IMAGE)
                .tag(this)
                .params("anchor_name", anchorName);

        params.execute(new JsonCallback<GuardImageInfo>() {
            @Override
            public void onSuccess(Response<GuardImageInfo> response) {
                // Skips view updates once the activity is closing.
                if (isFinishing()) {
                    return;
                }
                finishRefreshing(refresh);
                GuardImageInfo info = response.body();
                if (info != null) {
                    // A true hide flag gives the show label with its background; false gives the
                    // hide label on the red selector.
                    if (info.isHide_image()) {
                        statusButton.setText(R.string.guard_img_show);
                        statusButton.setBackgroundResource(2131233260);
                    } else {
                        statusButton.setText(R.string.guard_img_hide);
                        statusButton.setBackgroundResource(R.drawable.ic_button_mine_red_selector);
                    }
                    adapter.setList(info.getGuardian());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishRefreshing(refresh);
            }

            @Override
            public void onError(Response<GuardImageInfo> response) {
                super.onError(response);
                markLoading(refresh);
            }

            @Override
            protected boolean isSyncCallback() {
                return true;
            }
        });
    }

    @Override
    protected void setupRecyclerView(RecyclerView view) {
        // The adapter reports the chosen image's id as a string, which is submitted the same way
        // as the button's "0".
        adapter = new GuardImageAdapter(GuardImageActivity.this, new StringCallback() {
            @Override
            public void onText(String result) {
                submitImageId(result);
            }
        });

        final LinearLayoutManager manager = new FullyGridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);

        // requestData ignores the page number and loads the whole list in one request, so
        // load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    private void submitImageId(String imageId) {
        final PostRequest<String> params = HttpClient.<String>post(ApiUrls.SUBMIT_GUARD_IMAGE)
                .params("img_id", imageId)
                .params("anchor_name", anchorName)
                .tag(this);

        params.execute(new JsonCallback<String>() {

            @Override
            protected boolean isSyncCallback() {
                return true;
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // A loading dialog covers the whole request; onFinish hides it unless the activity
                // is finishing.
                showLoadingDialog("", true, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // After a successful submit, calls loadData and then notifies event bus
                // subscribers with code 43.
                loadData();
                EventBus.getDefault().post(new EventBusMessage(43));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }
        });

    }
}
