/*
 * Manages the guard images for an anchor named in the intent. refreshList fetches
 * GUARD_IMAGE_INFO, sets the header toggle's text and background from the hide flag, and refills
 * the guardians list that the adapter reads. Picking an image in the adapter, or tapping the
 * toggle while it does not read "close", posts GUARD_IMAGE_SET with that image ID or "0". On
 * success the list reloads and a "NewLiveGuardManager" broadcast goes out. Every request is tagged
 * with this activity.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.live.core.adapter.guard.GuardImageAdapter;
import app.api.ApiUrls;

import app.network.http.HttpClient;
import app.network.http.callback.ResponseCallback;

import com.norretra.lib.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.guard.GuardImageInfo;
import com.valvivio.video.bean.guard.Images;

import java.util.ArrayList;
import java.util.List;

public class GuardImageManagerActivity extends BaseListActivity {

    private TextView toggleButton;
    private GuardImageAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<Images> guardians;
    /**
     * Overwritten in onCreate by the intent extra and sent as anchor_name with both requests.
     */
    private String anchorName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_bar_list);
        anchorName = getIntent().getStringExtra("anchor_name");
        setWhiteBarColor();
        TextView actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        actionBarTitle.setText(R.string.set_guard_image);
        findViewById(R.id.back).setOnClickListener($ -> finish());

        listView = (PullToRefreshListView) findViewById(R.id.rv_abc_list);
        guardians = new ArrayList<>();
        // The adapter reports a chosen image ID through this callback, which posts it as the new
        // guard image.
        adapter = new GuardImageAdapter(this, guardians, (String imageId) ->
            sendGuardImage(imageId)
        );
        listView.setAdapter(adapter);
        refreshList(false);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_guard_image_header,null);
        toggleButton = headerView.findViewById(R.id.tv_toggle_guard_image);
        // The toggle lives in a list header, so it scrolls with the rows.
        listView.getRefreshableView().addHeaderView(headerView);
        initListView();

        toggleButton.setOnClickListener($ -> {
            // The button text doubles as state: it reads "close" when the server says images are
            // hidden, and taps do nothing then; otherwise "0" is posted.
            if (!getResources().getString(R.string.close).equals(toggleButton.getText().toString())) {
                sendGuardImage("0");
            }
        });
    }

    @Override
    protected void refreshList(boolean append) {
        super.refreshList(append);
       ((GetRequest) HttpClient.get(ApiUrls.GUARD_IMAGE_INFO))
               .tag(this)
                .params("anchor_name",anchorName)
                .execute(new ResponseCallback<GuardImageInfo>() {
                    @Override
                    public void onSuccess(Response<GuardImageInfo> response) {
                        // Stops the pull indicator here, and again in onFinish for failed
                        // requests.
                        listView.onRefreshComplete();
                        GuardImageInfo info = response.body();
                        // Skips the update when the body is empty or the activity is closing.
                        if (info != null && !isFinishing()) {

                            if (info.isHide_image()) {
                                toggleButton.setText(R.string.close);
                                toggleButton.setBackgroundResource(R.drawable.button_status_gray);
                            } else {
                                toggleButton.setText(R.string.normal);
                                toggleButton.setBackgroundResource(R.drawable.button_status_green);
                            }
                            guardians.clear();
                            // A null guardian list leaves the list empty instead of keeping old
                            // rows.
                            if (info.getGuardian() != null) guardians.addAll(info.getGuardian());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            listView.onRefreshComplete();
                        }
                    }
                });
    }

    private void sendGuardImage(String imageId) {
        ((PostRequest) HttpClient.post(ApiUrls.GUARD_IMAGE_SET))
                .tag(this)
                .params("img_id", imageId)
                .params("anchor_name", anchorName)
                .execute(new ResponseCallback<String>() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shows a loading dialog for the whole post; onFinish dismisses it.
                        showLoadingDialog("", true, true);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reloads to pick up the new hide flag and image set.
                        refreshList(false);
                        // Tells other parts of the app listening for this action that the guard
                        // image changed.
                        GuardImageManagerActivity.this.sendBroadcast(new Intent("NewLiveGuardManager"));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Skips UI work once the activity is closing, on success and failure
                        // alike.
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                            listView.onRefreshComplete();
                        }
                    }
                });
    }
}
