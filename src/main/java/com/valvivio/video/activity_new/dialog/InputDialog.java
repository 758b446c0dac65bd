/*
 * Collects a name, a content text and a type in a full-width centred dialog, with the type chosen
 * by radio buttons: text is 0, emoji 1 and link 2, and only link shows the extra container.
 * Confirm checks the fields and, when one is missing, shows a toast and keeps the dialog open.
 * Otherwise it passes type, name and content to the callback and dismisses. Cancel calls onCancel
 * and dismisses.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.util.ToastUtils;

import com.google.android.apps.lightcycle.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private EditText nameInput;
    private EditText contentInput;
    private RadioGroup typeGroup;
    private RelativeLayout linkContainer;
    private InputCallback callback;
    /**
     * Stays 0, the text type, until the radio listener records a change.
     */
    private int inputType;

    public InputDialog(@NonNull Context context, InputCallback callback) {
        super(context);
        setContentView(R.layout.dialog_input);

        nameInput = findViewById(R.id.et_name);
        contentInput = findViewById(R.id.et_content);

        RadioButton text = findViewById(R.id.rb_text);
        RadioButton emoji = findViewById(R.id.rb_emoji);
        RadioButton link = findViewById(R.id.rb_link);

        typeGroup = findViewById(R.id.radio_group);
        linkContainer = findViewById(R.id.rl_container_link);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        this.callback = callback;

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 设置对话框显示在屏幕中间
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Ids outside the three buttons leave inputType and the link container as they were.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_text:
                    inputType = 0;
                    linkContainer.setVisibility(View.GONE);
                    break;
                case R.id.rb_emoji:
                    inputType = 1;
                    linkContainer.setVisibility(View.GONE);
                    break;
                case R.id.rb_link:
                    inputType = 2;
                    linkContainer.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                // With a null callback, confirm skips every check and only dismisses.
                if (callback != null) {
                    // The name is required only for the link type: type 2 with an empty name shows
                    // the name hint and returns without dismissing. Content is required for every
                    // type.
                    if (inputType == 2) {
                        if (TextUtils.isEmpty(nameInput.getText().toString())) {
                            ToastUtils.show(getContext(), R.string.hint_input_name);
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(contentInput.getText().toString())) {
                        ToastUtils.show(getContext(), R.string.hint_input_content);
                        return;
                    }
                    // The name field's text is passed as the callback's link argument.
                    callback.onConfirm(inputType, nameInput.getText().toString(), contentInput.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public interface InputCallback {
        /**
         * type is 0, 1 or 2 as set by the radio group; link carries the name field and text the
         * content field.
         */
        void onConfirm(int type, String link, String text);

        void onCancel();
    }
}
