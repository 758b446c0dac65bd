/*
 * Shows a centred confirm dialog with a message and cancel and OK buttons that back and outside
 * taps can't close. setMessage sets the text and the callback. Each button calls its callback
 * method when one is set and then dismisses the dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.apps.lightcycle.R;

public class ConfirmDialog extends Dialog {

    private TextView messageView;
    private ConfirmCallback callback;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);


            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 设置对话框显示在屏幕中间
            lp.gravity = Gravity.CENTER;
            // Width is 80% of the display width; for example, a 1080-pixel-wide screen gives 864
            // pixels.
            lp.width = (int) (dm.widthPixels * 0.8f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageView = findViewById(R.id.tv_message);
        // Both buttons share onClick, which picks the action by view id.
        findViewById(R.id.btn_cancel).setOnClickListener(this::onClick);
        findViewById(R.id.btn_ok).setOnClickListener(this::onClick);
    }

    /**
     * Replaces any earlier callback; with a null callback both buttons still close the dialog.
     */
    public void setMessage(String message, ConfirmCallback callback) {
        messageView.setText(message);
        this.callback = callback;
    }

    /**
     * Clicks from views other than the two buttons are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_ok:
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
