/*
 * Shows a small centred dialog in a transparent, undimmed window that the back key and outside
 * taps can't close. Each show queues a hide message that dismisses it after 3 seconds. dismiss and
 * cancelHide remove that message, and the handler keeps only a soft reference to the dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.apps.lightcycle.R;

import java.lang.ref.SoftReference;

public class AutoHideDialog extends Dialog {

    public static int MSG_HIDE = 1;
    AutoHideHandler hideHandler;

    public AutoHideDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_follow_uncheck);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            lp.dimAmount = 0;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(lp);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        hideHandler = new AutoHideHandler(this);
    }

    public void cancelHide() {
        if (hideHandler != null) {
            hideHandler.removeMessages(MSG_HIDE);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the pending message here keeps an old timer from closing a later show early.
        super.dismiss();
        cancelHide();
    }

    @Override
    public void show() {
        super.show();
        if (hideHandler == null) {
            hideHandler = new AutoHideHandler(this);
        }
        // Each show queues its own message, so two shows without a dismiss leave two pending
        // hides.
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 3000);
    }

    /**
     * Static, so the queued message holds no implicit reference to an outer instance.
     */
    static class AutoHideHandler extends Handler {
        private SoftReference<AutoHideDialog> dialogRef;

        public AutoHideHandler(AutoHideDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoHideDialog dialog = dialogRef.get();
            dialog.dismiss();
        }
    }
}
