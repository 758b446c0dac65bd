package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.ActivityLauncher;
import app.util.ToastUtils;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.video.VideoEntity;

/**
 * Asks for the password of a password-protected live (extra_video_id), checks it with the server and opens
 * the live when it is right.
 */
public class SetPasswordActivity extends BaseActivity {

    private String videoId;
    private EditText passwordEdit;

    @Override
    protected void getIntentExtra() {
        videoId = getIntent().getStringExtra("extra_video_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("该直播需要密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(title);
        passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(this);
        confirm.setText("进入直播");
        confirm.setOnClickListener(v -> checkPassword());
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void checkPassword() {
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        hideInputMethod();
        showLoadingDialog("", false, false);
        LiveApiClient.getInstance(this).getVideoWithPassword(videoId, password, new ApiCallback<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity video) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                if (video != null) {
                    ActivityLauncher.start(SetPasswordActivity.this, video, true);
                    finish();
                }
            }

            @Override
            public void onError(String code) { // a wrong password: the client shows the server's message
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String message) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.show(SetPasswordActivity.this, message);
            }
        });
    }
}
