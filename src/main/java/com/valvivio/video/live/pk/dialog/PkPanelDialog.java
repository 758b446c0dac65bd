/*
 * Bottom sheet through which the user applies for a PK match, withdraws an application or accepts
 * an invite, driven by an integer state: 1 is idle with the apply and invite buttons, 2 is applied
 * and waiting with a cancel action, and 3 means a PK is active. Button clicks start HTTP calls
 * whose callbacks change the state, tell the PkController and call updateView() to redraw; in
 * state 3 updateView() closes this sheet and hands over to a PkAssignDialog. The help, invite,
 * countdown, result and assign dialogs are created on first use and then reused, and the pkActive
 * flag forces state 3 on every show().
 */
package com.valvivio.video.live.pk.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import network.http.HttpClient;
import network.http.callback.JsonCallback;
import b.h.b.k.dialog.LoadingDialog;

import app.api.ApiUrls;
import app.util.ToastUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.prirara.uilibrary.ImageLoader2;
import com.valvivio.video.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.live.pk.PkController;

public class PkPanelDialog extends LoadingDialog implements View.OnClickListener {
    private TextView actionButton;
    private TextView helpButton;
    private TextView titleView;
    private ImageView applyButton;
    private ImageView inviteButton;
    private ImageView avatarView;

    private View pkPanel;
    private View idlePanel;

    private PkController pkController;
    /**
     * 1 idle, 2 applied and waiting, 3 PK active; updateView() draws nothing for any other value.
     */
    private int state = 1;
    /**
     * Set in onStart and cleared in onFinish of the apply request, so repeated taps while it is in
     * flight are ignored.
     */
    private boolean applying = false;
    /**
     * Same guard for the cancel request, set in its onStart and cleared in its onFinish.
     */
    private boolean cancelling = false;
    private PlayerActivity activity;
    private PkHelpDialog helpDialog;
    private PkInviteDialog inviteDialog;
    private PkAssignDialog assignDialog;
    private PkCountdownDialog2 countdownDialog;
    private PkResultDialog2 resultDialog;

    /**
     * When true, the constructor and every show() force state 3, so reopening the panel goes
     * straight to the assign dialog.
     */
    private boolean pkActive;

    public PkPanelDialog(@NonNull PlayerActivity context, PkController pkController, boolean pkActive) {
        super(context, R.style.custom_loading_dialog);
        activity = context;
        this.pkController = pkController;
        setContentView(R.layout.dialog_pk_panel2);
        this.pkActive = pkActive;

        // Full-width sheet anchored to the bottom, using the shared dialog animation.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.common_dialog_animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        actionButton = findViewById(R.id.pk_panel_action_btn);
        helpButton = findViewById(R.id.pk_panel_help_btn);
        titleView = findViewById(R.id.pk_panel_title);
        applyButton = findViewById(R.id.pk_panel_apply_btn);
        inviteButton = findViewById(R.id.pk_panel_invite_btn);
        avatarView = findViewById(R.id.pk_panel_self_avatar);
        findViewById(R.id.pk_panel_close);

        pkPanel = findViewById(R.id.pk_panel_core);
        idlePanel = findViewById(R.id.pk_panel_idle);

        helpButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        if (pkActive) {
            this.state = 3;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_panel_help_btn:
                // The help dialog is built on the first tap and reused afterwards.
                if (helpDialog == null) helpDialog = new PkHelpDialog(getContext());
                helpDialog.show();
                break;
            case R.id.pk_panel_action_btn:
                cancelPk();
                break;
            case R.id.pk_panel_apply_btn:
                applyForPk();
                break;
            case R.id.pk_panel_invite_btn:
                // The panel closes before the invite dialog opens; an invite dialog still on
                // screen is closed and shown again, and its accept listener is bound only once,
                // when the dialog is first built.
                dismiss();
                if (inviteDialog != null && inviteDialog.isShowing()) inviteDialog.dismiss();
                if (inviteDialog == null)
                    inviteDialog = new PkInviteDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            acceptInvite();
                        }
                    });
                inviteDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-applied because setPkActive() can change the flag after construction; drawing follows
        // super.show(), and in state 3 updateView() closes the panel again at once.
        if (pkActive) {
            this.state = 3;
        }
        updateView();
    }

    /**
     * Runs only from idle state 1 and not while an earlier apply is in flight; an ok reply moves
     * to state 2 and starts the PK through the controller, and onFinish redraws from whatever
     * state results.
     */
    private void applyForPk() {
        if (applying) {
            return;
        }

        if (state != 1) {
            return;
        }
        // Tagging with the controller's activity lets this request be cancelled together with
        // others under that tag.
        HttpClient.get(ApiUrls.PK_APPLY)
                .tag(pkController.getActivity())
                .params("vid", pkController.getActivity().getCurrentVid())
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(pkController.getActivity(), R.string.network_error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the flag is released and the
                        // temporary button text from onStart is replaced by the redraw.
                        applying = false;
                        updateView();
                    }

                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        applying = true;
                        String applyingStr = getContext().getString(R.string.apply_ing) + getContext().getString(R.string.ellipsis);
                        actionButton.setText(applyingStr);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity result = response.body();
                        if (result != null) {
                            // The reply's retval picks the branch: ok, the apply-limit code, or
                            // any other value whose reterr is shown as a toast; a null body
                            // changes nothing beyond the onFinish redraw.
                            if ("ok".equals(result.getRetval())) {
                                ToastUtils.show(pkController.getActivity(), R.string.apply_success);

                                state = 2;
                                if (pkController != null) pkController.startPk();
                            } else if ("E_CANNOT_PK_APPLY_LIMIT".equals(result.getRetval())) {
                                // Dismissing a still-visible countdown disposes its timer, so the
                                // following show() starts a fresh count from 10.
                                if (countdownDialog != null && countdownDialog.isShowing()) {
                                    countdownDialog.dismiss();
                                }
                                if (countdownDialog == null) {
                                    countdownDialog = new PkCountdownDialog2(activity, activity.getCurrentIndex(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                        }
                                    });
                                }
                                countdownDialog.show();
                                dismiss();
                            } else {
                                ToastUtils.show(pkController.getActivity(), result.getReterr());
                            }
                        }
                    }
                });
    }

    /**
     * Withdraws an application; acts only in state 2 and not while a cancel is already in flight.
     * An ok reply returns to state 1 and tells the controller, other replies toast reterr, and
     * onFinish redraws.
     */
    private void cancelPk() {
        if (cancelling) {
            return;
        }

        if (state != 2) {
            return;
        }

        HttpClient.get(ApiUrls.PK_CANCEL)
                .tag(pkController.getActivity())
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(pkController.getActivity(), R.string.network_error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelling = false;
                        updateView();
                    }

                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        cancelling = true;
                        actionButton.setText(R.string.on_applying);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity result = response.body();
                        if (result != null) {
                            if ("ok".equals(result.getRetval())) {
                                ToastUtils.show(pkController.getActivity(), R.string.cancel_success);
                                state = 1;
                                if (pkController != null) pkController.cancelPk();
                            } else {
                                ToastUtils.show(pkController.getActivity(), result.getReterr());
                            }
                        }
                    }
                });
    }

    /**
     * Accepts a PK invite for the current vid, showing the inherited loading indicator while the
     * request runs. An ok reply marks the PK active, moves to state 3, sets the controller's PK
     * state to 2, closes the invite dialog and shows the assign dialog; any other reply shows the
     * server's reterr in the result dialog with type 6.
     */
    private void acceptInvite() {

        PostRequest request = HttpClient.post(ApiUrls.PK_ACCEPT_INVITE).tag(pkController.getActivity());
        request.params("vid", pkController.getActivity().getCurrentVid())
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(pkController.getActivity(), R.string.network_error);
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoading("", false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if ("ok".equals(baseEntity.getRetval())) {
                                pkActive = true;
                                // Going through setPkActive also switches the isFullScreen flag
                                // when the host is a RecorderActivity.
                                setPkActive(pkActive);
                                state = 3;
                                pkController.setPkState(2);
                                if (inviteDialog != null) inviteDialog.dismiss();
                                if (assignDialog != null && assignDialog.isShowing())
                                    assignDialog.dismiss();
                                // Same hand-over as the state-3 branch of updateView(): close a
                                // visible assign dialog, build it once, then show it.
                                if (assignDialog == null)
                                    assignDialog = new PkAssignDialog(activity, PkPanelDialog.this);
                                assignDialog.show();
                            } else {
                                if (inviteDialog != null) inviteDialog.dismiss();
                                if (resultDialog != null && resultDialog.isShowing())
                                    resultDialog.dismiss();
                                if (resultDialog == null) resultDialog = new PkResultDialog2(activity);
                                // Type 6 selects the failure icon in PkResultDialog2, which then
                                // counts down and closes itself.
                                resultDialog.showMessage(baseEntity.getReterr(), 6);
                            }
                        }
                    }
                });
    }

    /**
     * Returns to idle state 1; the redraw is skipped while a PK is active, and the next show()
     * restores state 3 as long as pkActive stays true.
     */
    public void reset() {
        state = 1;
        if (!pkActive) updateView();
    }

    public void refreshStatus() {
        // Delegates to the assign dialog only if one has been built; before that it does nothing.
        if (assignDialog != null) assignDialog.dismissAll();
    }

    /**
     * Redraws from state: 1 shows the idle panel and hides the action button, 2 shows the waiting
     * panel with a cancel label and the default avatar, and 3 leaves the sheet for the assign
     * dialog.
     */
    public void updateView() {
        switch (state) {
            case 1:
                titleView.setText(R.string.pk_panel_title);
                actionButton.setVisibility(View.GONE);
                pkPanel.setVisibility(View.GONE);
                idlePanel.setVisibility(View.VISIBLE);
                break;
            case 2:
                actionButton.setVisibility(View.VISIBLE);
                titleView.setText(R.string.on_apply);
                actionButton.setText(R.string.cancellation);

                idlePanel.setVisibility(View.GONE);
                pkPanel.setVisibility(View.VISIBLE);

                // Skips loading the default avatar once the host activity is finishing.
                if (!activity.isFinishing()) {
                    ImageLoader2.withManager(getContext()).asBitmap()
                            .load(R.drawable.profile_img_default_new)
                            .into(avatarView);
                }

                break;
            case 3:
                // Closes this panel and any invite dialog before the assign dialog takes over.
                dismiss();
                if (inviteDialog != null) inviteDialog.dismiss();
                if (assignDialog != null && assignDialog.isShowing()) assignDialog.dismiss();
                if (assignDialog == null)
                    assignDialog = new PkAssignDialog(activity, PkPanelDialog.this);
                assignDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the state without redrawing, so a later updateView() or show() is needed to see it.
     * Moving to 1 also resets the controller's PK state to 0 and, on a RecorderActivity host,
     * turns off its clickable and busy flags.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            pkController.setPkState(0);
            if (activity instanceof RecorderActivity) {
                ((RecorderActivity) activity).setControlsClickable(false);
                ((RecorderActivity) activity).setPkBusy(false);
            }
        }
    }

    /**
     * Keeps the host's isFullScreen flag in step with the PK flag when the host is a
     * RecorderActivity.
     */
    public void setPkActive(boolean active) {
        pkActive = active;
        if (activity instanceof RecorderActivity) {
            ((RecorderActivity) activity).isFullScreen = active;
        }
    }

}
