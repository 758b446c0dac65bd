/*
 * Bottom sheet for punishing a user in an anchor's room. It offers one timed punishment, whose
 * length comes from a count field with minus and plus buttons, and two immediate actions. The
 * buttons map to type codes passed to sendPunish: "1" for btn_interval, "2" for btn_kick and "3"
 * for btn_lock. sendPunish sends a GET to ApiUrls.PUNISH_USER and closes the dialog as soon as the
 * request starts. The timed action also requires the check box to be ticked and a positive number
 * in the field.
 */
package app.dialog;

import com.valvivio.video.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.api.ApiUrls;
import app.util.HashUtils2;
import app.util.ToastUtils;
import network.HttpClient;
import network.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.chat_new.base.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class PunishDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String anchorName;
    private String userName;
    private EditText countInput;
    /**
     * Value behind the minus and plus buttons, kept at 1 or more by btn_subtract. Typing in
     * countInput does not change it, so the buttons continue from their own last value.
     */
    private int count = 1;
    private CheckedTextView checkBox;

    public PunishDialog(@NonNull Context context, String anchorName, String userName) {
        super(context, R.style.ImageDialogTheme);
        this.anchorName = anchorName;
        this.userName = userName;
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // later used to show toasts and a MessageDialog after this dialog has closed.
        this.activity = (Activity) context;
        setContentView(R.layout.dialog_punish);
        countInput = findViewById(R.id.count_input);
        checkBox = findViewById(R.id.check_box);
        findViewById(R.id.punish_cancel).setOnClickListener(this);
        findViewById(R.id.btn_interval).setOnClickListener(this);
        findViewById(R.id.btn_lock).setOnClickListener(this);
        findViewById(R.id.btn_kick).setOnClickListener(this);
        findViewById(R.id.check_box).setOnClickListener(this);
        findViewById(R.id.btn_subtract).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.mystyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Fills countInput with the starting count of 1 and puts the cursor at the end.
        refreshCount();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subtract:
                // Decrement stops at 1, so the buttons never show a value below 1.
                if (count > 1) {
                    count--;
                    countInput.setText(String.valueOf(count));
                    // Moves the cursor to the end of the new text; for example, after going from 9
                    // to 10 it sits after the 0.
                    countInput.setSelection(countInput.getText().toString().length());
                }
                break;
            case R.id.btn_add:
                if (v.getId() == R.id.btn_add) {
                    count++;
                    countInput.setText(String.valueOf(count));
                    countInput.setSelection(countInput.getText().toString().length());
                }
                break;
            case R.id.punish_cancel:
                dismiss();
                break;
            case R.id.check_box:
                checkBox.toggle();
                break;
            case R.id.btn_interval:
                if (checkBox.isChecked()) {
                    // The time is read from the field's text, not from count. For example, typing
                    // 15 sends time "15" even while count is still 1.
                    int time = HashUtils2.parseInt(countInput.getText().toString());
                    // A zero or negative value shows the interval prompt and sends nothing.
                    if (time > 0) {
                        sendPunish("1", time + "");
                    } else {
                        ToastUtils.showToast(activity, R.string.text_punish_interval);
                    }
                } else {
                    // Without the agreement box ticked, the timed action only shows a prompt.
                    ToastUtils.showToast(activity, R.string.text_punish_agree_prompt);
                }

                break;
            case R.id.btn_kick:
                sendPunish("2", "");
                break;
            case R.id.btn_lock:
                sendPunish("3", "");
                break;
        }
    }

    private void refreshCount() {
        countInput.setText(String.valueOf(count));
        countInput.setSelection(countInput.getText().toString().length());
    }

    /**
     * Sends the punishment; the time value is only sent with type "1".
     */
    private void sendPunish(String type, String time) {
        GetRequest request = HttpClient.get(ApiUrls.PUNISH_USER).tag(this);
        Map<String, String> params = new HashMap<>();
        params.put("anchor_name", anchorName);
        params.put("user_name", userName);
        params.put("type", type);
        if ("1".equals(type)) {
            params.put("time", time);
        }
        request.params(params);
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                // Closing the dialog as the request starts means the results are shown through
                // activity rather than through this dialog.
                dismiss();
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity baseEntity = response.body();
                if (baseEntity != null) {
                    // A retval of "ok" toasts success. E_VIP_LEVEL shows reterr in an error-type
                    // MessageDialog (type 1). Any other retval toasts reterr, and a null body
                    // shows nothing.
                    if ("ok".equals(baseEntity.getRetval())) {
                        ToastUtils.showToast(activity, R.string.text_punish_ok);
                    } else if ("E_VIP_LEVEL".equals(baseEntity.getRetval())) {
                        MessageDialog dialog = new MessageDialog(activity, 1,
                                baseEntity.getReterr());
                        dialog.show();
                    } else {
                        ToastUtils.showToast(activity, baseEntity.getReterr());
                    }
                }
            }
        });
    }
}
