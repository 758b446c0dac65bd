/*
 * Two-step dialog for giving a backpack tool to another user by name. The first confirm tap posts
 * the typed name to ApiUrls.SEARCH_USER. On a match it stores the user's name, swaps the input for
 * a highlighted summary and sets userFound, so the next confirm tap calls giveTool instead.
 * giveTool sends the tool id, the selected number, videoId and the target name to ApiUrls.USE_TOOL
 * and dismisses in onFinish. It notifies OnToolUsedListener only when the retval is "ok".
 */
package app.dialog;

import com.valvivio.video.R;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.api.ApiUrls;
import app.util.ToastUtils;
import network.HttpClient;
import network.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.chat_new.object.entity.UserEntity;

public class ToolGiftDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PackageToolEntity tool;
    private EditText nameInput;
    private TextView resultText;
    private TextView confirmButton;
    private OnToolUsedListener listener;
    /**
     * Switches confirm from search mode to give mode. It is set only after a successful search and
     * never cleared.
     */
    private boolean userFound = false;
    /**
     * The found user's name from getName(), not the nickname; it is sent as touser.
     */
    private String targetName;
    /**
     * Sent as vid; it holds null unless setVideoId is called before the give step.
     */
    private String videoId;

    public ToolGiftDialog(@NonNull Context context, @NonNull PackageToolEntity tool, OnToolUsedListener listener) {
        super(context, R.style.ImageDialogTheme);
        this.context = context;
        this.tool = tool;
        this.listener = listener;
        setContentView(R.layout.dialog_tool_gift);
        nameInput = findViewById(R.id.name_input);
        resultText = findViewById(R.id.result_text);
        confirmButton = findViewById(R.id.confirm);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.CENTER;
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                hideKeyboard();
                dismiss();
                break;

            case R.id.confirm:
                hideKeyboard();
                if (!userFound) {
                    String nameString = nameInput.getText().toString();
                    // An empty name shows the field's hint as a toast and no search is sent.
                    if (TextUtils.isEmpty(nameString)) {
                        ToastUtils.showToast(context, nameInput.getHint().toString());
                        return;
                    }
                    // Confirm stays disabled while the search runs. A network error or a match
                    // turns it back on, and a user that is not found closes the dialog.
                    confirmButton.setEnabled(false);
                    searchUser(nameString);
                } else {
                    giveTool();
                }
                break;

            default:
                break;
        }
    }

    private void searchUser(String input) {
        // The search request is tagged with the context rather than with the dialog.
        PostRequest request = HttpClient.post(ApiUrls.SEARCH_USER)
                .tag(context)
                .params("name", input);
        request.execute(new JsonCallback<UserEntity>() {
            @Override
            public void onError(Response<UserEntity> response) {
                super.onError(response);
                ToastUtils.showToast(context, R.string.net_error);
                confirmButton.setEnabled(true);
            }

            @Override
            public void onSuccess(Response<UserEntity> response) {
                final UserEntity body = response.body();
                // A missing body, retinfo, nickname or name all count as not found and close the
                // dialog.
                if (body == null || body.getRetinfo() == null
                        || TextUtils.isEmpty(body.getRetinfo().getNickname())
                        || TextUtils.isEmpty(body.getRetinfo().getName())) {
                    ToastUtils.showIconToast(context, R.drawable.ic_dialog_warning, R.string.user_not_found);
                    dismiss();
                } else {
                    BaseUserEntity userEntity = body.getRetinfo();
                    targetName = userEntity.getName();
                    userFound = true;
                    confirmButton.setText(context.getString(R.string.btn_confirm));
                    confirmButton.setEnabled(true);

                    String prefix = context.getString(R.string.msg_give_prefix);
                    // For example, desc "Rose" with 3 selected gives "Rose * 3", which is the part
                    // colored in the message.
                    String name = tool.getDesc() + " * " + tool.getSelectedNumber();
                    String messageString = prefix + name + String.format(context.getString(R.string.msg_give_suffix),
                            userEntity.getNickname(), userEntity.getName());

                    SpannableString messageSpan = new SpannableString(messageString);
                    // indexOf finds the first place name appears, and the colored range covers
                    // name.length() characters from there.
                    messageSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_e8e6ff)),
                            messageString.indexOf(name), messageString.indexOf(name) + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    resultText.setText(messageSpan);
                    resultText.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            View focus = this.getCurrentFocus();
            if (focus instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm)
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void giveTool() {
        // number is tool.getSelectedNumber(), the same count shown in the summary the user
        // confirmed.
        GetRequest request = HttpClient.get(ApiUrls.USE_TOOL)
                .tag(context)
                .params("toolid", tool.getTool_id())
                .params("usetype", "2")
                .params("vid", videoId)
                .params("number", tool.getSelectedNumber())
                .params("touser", targetName);
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.showIconToast(context, R.drawable.ic_dialog_error, R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing in onFinish closes the dialog after either the success or the error
                // handling.
                dismiss();
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity resultEntity = response.body();
                // Only a retval of "ok" counts as success and calls the listener. A null body
                // shows the failure toast.
                if (resultEntity != null && "ok".equals(resultEntity.getRetval())) {
                    ToastUtils.showIconToast(context, R.drawable.ic_dialog_success, R.string.gift_success_prompt);
                    if (listener != null) {
                        listener.onToolUsed();
                    }
                } else {
                    ToastUtils.showIconToast(context, R.drawable.ic_dialog_error, R.string.gift_failure_prompt);
                }
            }
        });
    }

    /**
     * Must be called before the second confirm tap for vid to carry a value.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public interface OnToolUsedListener {
        void onToolUsed();
    }
}
