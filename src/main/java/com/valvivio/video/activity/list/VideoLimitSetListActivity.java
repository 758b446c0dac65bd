package com.valvivio.video.activity.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.valvivio.video.activity.PermissionFriendsActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.video.VideoPermissionOptionEntity;
import com.valvivio.video.bean.video.VideoPermissionOptionEntityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the anchor choose who may watch the live: everyone, chosen friends (through
 * {@link PermissionFriendsActivity}), with a password, paid (through {@link SetLivePayActivity}), or another kind
 * the server offers (extra_video_limit_types_id). Answers with extra_video_limit_type and, as the kind needs,
 * extra_video_limit_allow_list, extra_key_password or extra_key_pay_money.
 */
public class VideoLimitSetListActivity extends BaseActivity {

    private static final int TYPE_FRIENDS = 2;
    private static final int TYPE_PASSWORD = 3;
    private static final int TYPE_PAID = 7;
    private static final int REQUEST_FRIENDS = 1;
    private static final int REQUEST_PAY = 2;

    private int limitType;
    private String allowList;
    private String password;
    private List<Integer> typeIds;
    private List<VideoPermissionOptionEntity> options;

    @Override
    protected void getIntentExtra() {
        Intent intent = getIntent();
        limitType = intent.getIntExtra("extra_video_limit_type", 0);
        allowList = intent.getStringExtra("extra_video_limit_allow_list");
        password = intent.getStringExtra("extra_key_password");
        typeIds = intent.getIntegerArrayListExtra("extra_video_limit_types_id");
        if (typeIds == null || typeIds.isEmpty()) {
            typeIds = new ArrayList<>(Arrays.asList(0, TYPE_FRIENDS, TYPE_PASSWORD, TYPE_PAID));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = VideoPermissionOptionEntityHelper.fromIdList(this, typeIds);
        List<String> rows = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < options.size(); i++) {
            VideoPermissionOptionEntity option = options.get(i);
            rows.add(option.getTitle() + "\n" + option.getHint());
            if (option.getType() == limitType) {
                checked = i;
            }
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> choose(options.get(position).getType()));
        setContentView(listView);
    }

    private void choose(int type) {
        if (type == TYPE_FRIENDS) {
            Intent intent = new Intent(this, PermissionFriendsActivity.class);
            intent.putExtra("extra_video_limit_type", type);
            intent.putExtra("extra_video_limit_allow_list", allowList);
            startActivityForResult(intent, REQUEST_FRIENDS);
        } else if (type == TYPE_PASSWORD) {
            askPassword();
        } else if (type == TYPE_PAID) {
            startActivityForResult(new Intent(this, SetLivePayActivity.class), REQUEST_PAY);
        } else {
            Intent data = new Intent();
            data.putExtra("extra_video_limit_type", type);
            answer(data);
        }
    }

    private void askPassword() {
        final EditText edit = new EditText(this);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setText(password);
        new AlertDialog.Builder(this)
                .setTitle("设置观看密码")
                .setView(edit)
                .setPositiveButton("确定", (dialog, which) -> {
                    String value = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("extra_video_limit_type", TYPE_PASSWORD);
                    data.putExtra("extra_key_password", value);
                    answer(data);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Intent answer = new Intent();
        if (requestCode == REQUEST_FRIENDS) {
            answer.putExtra("extra_video_limit_type", data.getIntExtra("extra_video_limit_type", TYPE_FRIENDS));
            answer.putExtra("extra_video_limit_allow_list", data.getStringExtra("extra_video_limit_allow_list"));
            answer(answer);
        } else if (requestCode == REQUEST_PAY) {
            answer.putExtra("extra_video_limit_type", TYPE_PAID);
            answer.putExtra("extra_key_pay_money", data.getStringExtra("extra_key_pay_money"));
            answer(answer);
        }
    }

    private void answer(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
