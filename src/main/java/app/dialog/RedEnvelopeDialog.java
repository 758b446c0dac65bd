/*
 * Shows a chat red envelope in one of three looks: opened, already claimed by others, or still
 * unopened with an Open button. show() is overridden to do nothing. Callers use fetchDetail
 * instead, which queries the envelope with open=0 and displays the dialog only after a successful
 * response has been bound into the views. Pressing Open sends the same request with open=1 and
 * reports the server's retval in a toast. Both requests are tagged with this dialog, and dismiss
 * cancels that tag.
 */
package app.dialog;

import com.valvivio.video.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiUrls;
import app.util.ToastUtils;
import app.util.UserHelper;
import network.HttpClient;
import network.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopDetailResult;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedEnvelopDetailEntity;
import com.valvivio.video.chat_new.object.entity.OpenRedDevelopUserEntity;
import com.valvivio.video.chat_new.object.entity.RedEnvelopDetailEntity;

import java.util.List;

public class RedEnvelopeDialog extends Dialog implements View.OnClickListener {
    private ImageView envelopeImage;
    private View unopenedPanel;
    private ImageView unopenedAvatar;
    private TextView unopenedName;
    private TextView unopenedTitle;
    private View openedPanel;
    private TextView openTip;
    private TextView amountText;
    private ImageView openedAvatar;
    private TextView openedName;
    private TextView openedTitle;
    private ChatRedDevelopEntity envelope;
    /**
     * Selects the opened layout in bindDetail and makes btn_open do nothing. It is fixed at
     * construction, and openEnvelope does not change it.
     */
    private boolean isOpened;
    private Activity activity;

    public RedEnvelopeDialog(@NonNull Context context, @NonNull ChatRedDevelopEntity envelope) {
        // Sets isOpened to false.
        this(context, envelope, false);
    }

    public RedEnvelopeDialog(@NonNull Context context, @NonNull ChatRedDevelopEntity envelope, boolean isOpened) {
        super(context, R.style.ImageDialogTheme);
        // The context must be an Activity; it supplies toasts, strings and avatar loading.
        this.activity = (Activity) context;
        setContentView(R.layout.dialog_red_envelope);
        envelopeImage = findViewById(R.id.image_envelope);
        unopenedPanel = findViewById(R.id.unopened_panel);
        unopenedAvatar = findViewById(R.id.head_image_unopened);
        unopenedName = findViewById(R.id.nick_name_unopened);
        unopenedTitle = findViewById(R.id.tv_content_unopened);
        openedPanel = findViewById(R.id.opened_panel);
        openTip = findViewById(R.id.tv_open_tip);
        amountText = findViewById(R.id.tv_coin);
        openedAvatar = findViewById(R.id.view_image_head);
        openedName = findViewById(R.id.tv_nick_name);
        openedTitle = findViewById(R.id.content);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        this.envelope = envelope;
        this.isOpened = isOpened;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.CENTER;
            window.setAttributes(attrs);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Left empty, so calling show() directly displays nothing. The dialog appears only when
     * queryDetail's success callback calls super.show().
     */
    @Override
    public void show() {

    }

    @Override
    public void dismiss() {
        // Cancels any request still in progress that is tagged with this dialog, then closes the
        // dialog.
        HttpClient.getInstance().cancelTag(this);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog even though setCancelable(false) is set, because dismiss is
        // called directly.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_open:
                if (isOpened) {
                    // An envelope shown as opened ignores taps on Open.
                    return;
                }
                openEnvelope();
                break;
        }
    }

    private void queryDetail() {
        // The open parameter is 0 here and 1 in openEnvelope; that flag is the only difference
        // between the two requests.
        GetRequest request = HttpClient.get(ApiUrls.REDPACK_DETAIL)
                .tag(this)
                .params("code", envelope.getContent())
                .params("open", "0");
        request.execute(new JsonCallback<ChatRedDevelopDetailResult>() {
            @Override
            public void onError(Response<ChatRedDevelopDetailResult> response) {
                super.onError(response);
                ToastUtils.showToast(activity, R.string.net_error);
                // A failed query closes the dialog, which has not been displayed yet.
                dismiss();
            }

            @Override
            public void onSuccess(Response<ChatRedDevelopDetailResult> response) {
                ChatRedDevelopDetailResult redResult = response.body();
                if (redResult != null && redResult.getRetinfo() != null) {
                    bindDetail(redResult.getRetinfo());
                    // super.show() is called by name because this class's own show() does nothing.
                    // If the body or retinfo is null, the dialog stays hidden.
                    RedEnvelopeDialog.super.show();
                }
            }
        });
    }

    private void openEnvelope() {
        GetRequest request = HttpClient.get(ApiUrls.REDPACK_DETAIL)
                .tag(this)
                .params("code", envelope.getContent())
                .params("open", "1");
        request.execute(new JsonCallback<ChatRedDevelopDetailResult>() {
            @Override
            public void onError(Response<ChatRedDevelopDetailResult> response) {
                super.onError(response);
                ToastUtils.showToast(activity, R.string.net_error);
            }

            @Override
            public void onSuccess(Response<ChatRedDevelopDetailResult> response) {
                ChatRedDevelopDetailResult redResult = response.body();
                // Only "ok" rebinds the views. isOpened keeps its value, so bindDetail picks the
                // layout from the returned open list.
                if ("ok".equals(redResult.getRetval())) {
                    ToastUtils.showToast(activity, R.string.red_open_ok);
                    if (redResult.getRetinfo() != null) {
                        bindDetail(redResult.getRetinfo());
                    }
                } else if ("E_REDPACK_NOT_EXISTS".equals(redResult.getRetval())) {
                    ToastUtils.showToast(activity, R.string.red_no_exist);
                } else if ("E_REDPACK_OPEN_REPEAT".equals(redResult.getRetval())) {
                    ToastUtils.showToast(activity, R.string.red_open_repeat);
                } else {
                    ToastUtils.showToast(activity, R.string.red_open_failed);
                }
            }
        });
    }

    /**
     * Entry point for callers: call this instead of show() to load the envelope and display it.
     */
    public void fetchDetail() {
        queryDetail();
    }

    /**
     * Picks one of three layouts from isOpened and the open list. For example, isOpened false with
     * two entries in openlist takes the middle branch and shows the opened panel with the reopen
     * tip.
     */
    private void bindDetail(ChatRedEnvelopDetailEntity detail) {
        List<OpenRedDevelopUserEntity> userEntityList = detail.getOpenlist();
        // With isOpened true, the tip depends only on whether openlist has entries: reopened if it
        // does, first-open if it is null or empty.
        if (isOpened) {
            envelopeImage.setImageResource(R.drawable.ic_red_envelop_opened);
            unopenedPanel.setVisibility(View.GONE);
            openedPanel.setVisibility(View.VISIBLE);
            if (userEntityList != null && userEntityList.size() > 0) {
                openTip.setText(R.string.red_open_content_reopened);
            } else {
                openTip.setText(R.string.red_open_content_first);
            }
            if (detail.getRedpackInfo() != null) {
                RedEnvelopDetailEntity redEnvelop = detail.getRedpackInfo();
                UserHelper.loadAvatar(activity, redEnvelop.getLogourl(), openedAvatar);
                openedName.setText(redEnvelop.getNickname());
                openedTitle.setText(redEnvelop.getTitle());
                // The amount shown is getTotalValue() filled into the text_format_coin string.
                amountText.setText(String.format(activity.getString(R.string.text_format_coin), redEnvelop.getTotalValue()));
            }
        } else if (userEntityList != null && userEntityList.size() > 0) {
            envelopeImage.setImageResource(R.drawable.ic_red_envelop_opened);
            unopenedPanel.setVisibility(View.GONE);
            openedPanel.setVisibility(View.VISIBLE);
            openTip.setText(R.string.red_open_content_reopen);
            if (detail.getRedpackInfo() != null) {
                RedEnvelopDetailEntity redEnvelop = detail.getRedpackInfo();
                UserHelper.loadAvatar(activity, redEnvelop.getLogourl(), openedAvatar);
                openedName.setText(redEnvelop.getNickname());
                openedTitle.setText(redEnvelop.getTitle());
                amountText.setText(String.format(activity.getString(R.string.text_format_coin), redEnvelop.getTotalValue()));
            }
        } else {
            // With nobody in the open list and isOpened false, the unopened panel and the opening
            // image are shown.
            envelopeImage.setImageResource(R.drawable.ic_red_envelop_opening);
            unopenedPanel.setVisibility(View.VISIBLE);
            openedPanel.setVisibility(View.GONE);
            if (detail.getRedpackInfo() != null) {
                RedEnvelopDetailEntity redEnvelop = detail.getRedpackInfo();
                // This branch fills the unopened avatar, name and title views and leaves
                // amountText untouched.
                UserHelper.loadAvatar(activity, redEnvelop.getLogourl(), unopenedAvatar);
                unopenedName.setText(redEnvelop.getNickname());
                unopenedTitle.setText(redEnvelop.getTitle());
            }
        }
    }
}
