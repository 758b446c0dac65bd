/*
 * Builds and shows the link-mic dialogs of a live room: a bottom sheet listing waiting users, a
 * timed toast, a timed hint, a confirm dialog and a hang-up prompt. showWaitingList fills the list
 * sheet and creates it on first use. Its text, buttons and visibility depend on the link type:
 * type 100 lets the user pick one person and then confirm, while other types forward a tapped user
 * straight to SytaToListener. User choices leave only through that listener. Timed dismissal goes
 * through DialogHandler.
 */
package app.sytato.waiting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.link_mic.MicWaitingUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SytaToWaitingDialog {
    /**
     * Chooses the click and button behaviour; each showWaitingList call overwrites it with its
     * type.
     */
    private int linkType;
    /**
     * Replaced by a fresh list on every build and refresh, so the adapter never holds the caller's
     * list.
     */
    private List<MicWaitingUser> waitingUsers;
    WaitingUserAdapter adapter;
    /**
     * Pending pick in type-100 mode; it is matched to rows by name and cleared on each refresh.
     */
    private MicWaitingUser selectedUser;
    private Context context;
    /**
     * These are created lazily by their init methods and then reused; showConnectingDialog builds
     * its own dialog on each call instead.
     */
    Dialog listDialog;
    Dialog toastDialog;
    Dialog hintDialog;
    Dialog confirmDialog;
    View listContainer;
    View emptyView;
    View noRequestView;
    TextView titleText;
    TextView hintText;
    RecyclerView userList;
    CheckBox actionCheckBox;
    private SytaToListener listener;
    private DialogHandler handler;

    /**
     * context is cast to Activity when dialogs are built and shown, so it must be an Activity.
     */
    public SytaToWaitingDialog(Context context, int linkType) {
        this.linkType = linkType;
        this.context = context;
        handler = new DialogHandler(this);
        init();
    }

    public void init() {

    }

    /**
     * Created on the first showHintDialog call; hintText is kept so each later call can swap in
     * its message.
     */
    private void initHintDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_link_mic_disconnect_hint, null, true);
        hintDialog = DialogHelper.createViewDialog((Activity) context, dialogView, true, true, R.style.DialogStyle);
        hintText = dialogView.findViewById(R.id.tv_hint);
    }

    private void initConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_sytato_confirm, null, true);
        confirmDialog = DialogHelper.createViewDialog((Activity) context, dialogView, false, false, R.style.DialogStyle);
    }

    public void setListener(SytaToListener listener) {
        this.listener = listener;
    }

    public void dismissListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    public void initToastDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_link_mic_toast, null, true);
        toastDialog = DialogHelper.createViewDialog((Activity) context, dialogView, true, true, R.style.DialogStyle);
    }

    /**
     * Builds the bottom sheet and wires its clicks. Any existing list dialog is dismissed first so
     * its window is not left open behind the new one.
     */
    public void initListDialog() {
        waitingUsers = new ArrayList<>();
        if (listDialog != null) {
            listDialog.dismiss();
        }
        listDialog = new Dialog(context, R.style.DialogStyle);
        listDialog.setContentView(R.layout.dialog_link_mic_waiting_list);
        Window window = listDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.bottom_dialog_animation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setCancelable(true);
        listContainer = listDialog.findViewById(R.id.ll_list_container);
        emptyView = listDialog.findViewById(R.id.ll_empty);
        noRequestView = listDialog.findViewById(R.id.ll_no_request);
        titleText = listDialog.findViewById(R.id.tv_title);
        userList = listDialog.findViewById(R.id.rv_user_list);
        actionCheckBox = listDialog.findViewById(R.id.checkbox_action);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userList.setLayoutManager(layoutManager);
        adapter = new WaitingUserAdapter(context);
        adapter.setList(waitingUsers);
        userList.setAdapter(adapter);
        // With no listener set, taps do nothing. In type-100 mode a tap only marks the user and
        // enables the action box, and tapping the already selected name again skips the redraw.
        // Any other type hands the tapped user to onSelect at once.
        adapter.setOnItemClickListener((holder, data, position) -> {
            if (listener != null) {
                if (100 == linkType) {
                    actionCheckBox.setEnabled(true);
                    if (selectedUser == null || !selectedUser.getName().equals(data.getName())) {
                        // The pick is read from waitingUsers at the tapped position, which is the
                        // same list the adapter shows.
                        selectedUser = waitingUsers.get(position);
                        adapter.setSelectedUser(selectedUser);
                        adapter.notifyDataSetChanged();
                        actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox1));
                    }
                } else {
                    listener.onSelect(data);
                }
            }
        });
        // onConfirm receives selectedUser, which is null unless a type-100 pick was made since the
        // last refresh. The listener must be set before this box is tapped.
        actionCheckBox.setOnClickListener(v -> {
            listener.onConfirm(selectedUser);
            listDialog.dismiss();
        });
    }

    public void showConfirmDialog() {
        if (confirmDialog == null) {
            initConfirmDialog();
        }
        setDialogGravity(confirmDialog, Gravity.CENTER);
        confirmDialog.show();
    }

    public void showToast() {
        if (((Activity) context).isFinishing()) return;
        if (toastDialog == null) {
            initToastDialog();
        }
        toastDialog.show();
        Window window = toastDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }

        // Pending message 1 is removed first, so repeated calls restart the timer and the toast
        // stays a full 3 s after the latest call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * With needPopup true, a hidden existing dialog is left alone; on the very first call the
     * dialog is built and filled but not shown. With needPopup false, the dialog is always filled
     * and shown. type replaces linkType, and name appears in the title.
     */
    public void showWaitingList(List<MicWaitingUser> data, int type, boolean isAutoLink, String name, boolean needPopup) {
        //仅刷新时，列表弹窗未显示则不处理
        if (listDialog != null && !listDialog.isShowing() && needPopup) {
            return;
        }
        // Each refresh drops the previous pick and its highlight, so a type-100 user must tap
        // again before confirming.
        selectedUser = null;
        linkType = type;
        waitingUsers = new ArrayList<>();

        if (listDialog == null) {
            initListDialog();
        }
        if (data != null) {
            waitingUsers.addAll(data);
        }
        adapter.setSelectedUser(null);
        adapter.setList(waitingUsers);
        userList.setAdapter(adapter);
        String title;
        String actionText;
        // Default layout: list shown, empty and no-request views hidden; the branches below change
        // only what differs.
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        userList.setVisibility(View.VISIBLE);
        noRequestView.setVisibility(View.INVISIBLE);
        if (waitingUsers == null || waitingUsers.size() == 0) {
            // Type 100 swaps the whole list area for the empty view. Other types keep the
            // container, hide the list and reset the action box to unchecked.
            if (100 == type) {
                listContainer.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                titleText.setText("当前无人申请连麦");
                userList.setVisibility(View.INVISIBLE);
                noRequestView.setVisibility(View.VISIBLE);
                actionCheckBox.setText(context.getResources().getString(R.string.link_mic_auto));
                actionCheckBox.setChecked(false);
                actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox1));
            }
        } else {
            // Names longer than 6 characters keep their first 5 characters plus an ellipsis, e.g.
            // "abcdefg" (7) becomes "abcde..."; a 6-character name is kept whole.
            if (name != null && name.length() > 6) {
                name = name.substring(0, 5) + "...";
            }
            if (100 == type) {
                title = waitingUsers.size() + "人想与你连线";
                actionText = context.getResources().getString(R.string.link_mic_confirm_link);
                actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox2));
                // The box stays disabled until a row tap enables it, so confirm cannot fire
                // without a pick.
                actionCheckBox.setEnabled(false);
            } else if (102 == type) {
                title = "当前有" + waitingUsers.size() + "人申请与" + name + "连麦互动";
                // Type 102 shows the count in the title but covers the user row with the
                // no-request view.
                noRequestView.setVisibility(View.VISIBLE);
                userList.setVisibility(View.INVISIBLE);
                actionText = context.getResources().getString(R.string.link_mic_auto);
                actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox1));
            } else {
                title = "当前有" + waitingUsers.size() + "人申请与" + name + "连麦互动";
                if (isAutoLink) {
                    actionText = context.getResources().getString(R.string.link_mic_continue_and_auto);
                    actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox));
                } else {
                    actionText = context.getResources().getString(R.string.link_mic_auto);
                    actionCheckBox.setBackground(context.getResources().getDrawable(R.drawable.link_mic_checkbox1));
                }
            }
            titleText.setText(title);
            actionCheckBox.setText(actionText);
        }

        // Only a popup request shows the dialog; refreshes update the views of a dialog already on
        // screen.
        if (!needPopup) {
            listDialog.setCanceledOnTouchOutside(true);
            Window window = listDialog.getWindow(); //得到dialog的窗口对象
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
            listDialog.show();
        }
    }

    /**
     * Builds a new centred dialog on every call; in stealth mode the stealth label from resources
     * replaces the name. Cancel only closes the dialog, while confirm calls onDisconnect first,
     * which needs a listener.
     */
    public void showConnectingDialog(String name, boolean stealth) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_sytato_cancle_mic, null, true);
        TextView nameText = dialogView.findViewById(R.id.tv_content);
        String anchorName;
        if (stealth) {
            anchorName = context.getResources().getString(R.string.audience_stealth);
        } else {
            anchorName = name;
        }
        nameText.setText("您正在和" + anchorName + "连麦中\n是否挂断当前连麦？");
        Dialog dialogConnecting = DialogHelper.createViewDialog((Activity) context, dialogView, true, true, R.style.DialogStyle);
        CheckBox cancelButton = dialogView.findViewById(R.id.checkbox_cancel);
        CheckBox confirmButton = dialogView.findViewById(R.id.checkbox_confirm);
        cancelButton.setOnClickListener(view -> {
            dialogConnecting.dismiss();
        });
        confirmButton.setOnClickListener(view -> {
            listener.onDisconnect();
            dialogConnecting.dismiss();
        });
        dialogConnecting.show();
        Window window = dialogConnecting.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Index 100 shows link_mic_send_request_success and any other value shows
     * link_mic_disconnect_hint. Pending message 2 is cleared before rescheduling, so the hint
     * closes 5 s after the latest call.
     */
    public void showHintDialog(int index) {
        if (hintDialog == null) {
            initHintDialog();
        }
        if (100 == index) {
            hintText.setText(context.getResources().getString(R.string.link_mic_send_request_success));
        } else {
            hintText.setText(context.getResources().getString(R.string.link_mic_disconnect_hint));
        }
        Window window = hintDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        hintDialog.show();
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * Does nothing if the confirm dialog was never built or is already hidden.
     */
    public void dismissConfirmDialog() {
        if (confirmDialog == null) {
            return;
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Wraps width and height to the content and applies the given gravity; used for the confirm
     * dialog.
     */
    private void setDialogGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(gravity);
        }
    }

    /**
     * Static, with a weak reference, so queued delayed messages do not keep the helper and its
     * Activity context reachable; once the helper is collected, pending messages are dropped. The
     * no-argument Handler constructor binds to the creating thread's Looper, so the helper must be
     * built on a thread that has one, normally the main thread.
     */
    public static class DialogHandler extends Handler {
        private WeakReference<SytaToWaitingDialog> dialogRef;

        public DialogHandler(SytaToWaitingDialog roomDialog) {
            dialogRef = new WeakReference<>(roomDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SytaToWaitingDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // what 1 closes the toast and what 2 closes the hint; other codes are ignored.
            switch (msg.what) {
                case 1:
                    if (dialog.toastDialog != null) {
                        dialog.toastDialog.dismiss();
                    }
                    break;
                case 2:
                    if (dialog.hintDialog != null) {
                        dialog.hintDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * onSelect fires on taps outside type-100 mode, onConfirm from the action box, and
     * onDisconnect from the hang-up prompt's confirm button.
     */
    public interface SytaToListener {
        void onSelect(MicWaitingUser data);

        void onConfirm(MicWaitingUser user);

        void onDisconnect();
    }

}
