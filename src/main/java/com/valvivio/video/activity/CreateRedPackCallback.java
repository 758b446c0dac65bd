package com.valvivio.video.activity;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.util.ToastUtils;

import com.valvivio.video.bean.pay.ChatRedPackEntity;

/**
 * Answer to creating a chat red pack: hands the red pack back to the chat ("redBean") and closes the screen.
 */
class CreateRedPackCallback extends ApiCallback<ChatRedPackEntity> {

    private final ChatCreateRedPackActivity activity;

    CreateRedPackCallback(ChatCreateRedPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChatRedPackEntity result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingDialog();
        Intent data = new Intent();
        data.putExtra("redBean", result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, message);
    }
}
