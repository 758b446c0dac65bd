/*
 * Shows a centered, cancelable confirm/cancel dialog built on the shared simple-dialog layout. The
 * countdown view is hidden and the title is fixed to the revenge-confirm string. Confirm closes
 * the dialog and then runs the caller's listener. Cancel, an outside tap or the back key only
 * close it.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.R;

public class ConfirmDialog extends Dialog {


    public ConfirmDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context, R.style.CenterDialogStyle);
        setContentView(R.layout.layout_simple_dialog);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        TextView countdown = (TextView) findViewById(R.id.tv_pk_countdown);
        TextView confirm = (TextView) findViewById(R.id.tv_pk_ok);
        TextView reject = (TextView) findViewById(R.id.tv_pk_cancel);
        TextView title = (TextView) findViewById(R.id.tv_pk_title);

        reject.setVisibility(View.VISIBLE);
        // The shared layout also carries a countdown view, but this dialog has no timer, so that
        // view is removed from the layout instead of being left empty.
        countdown.setVisibility(View.GONE);
        confirm.setVisibility(View.VISIBLE);

        title.setText(context.getString(R.string.res_pk_revenge_confirm));
        reject.setText(R.string.cancel);

        // The dialog is dismissed before the listener runs, so anything the listener shows appears
        // after this dialog has already closed.
        confirm.setOnClickListener(v -> {
            dismiss();
            confirmListener.onClick(v);
        });

        reject.setOnClickListener(v -> {
            dismiss();
        });
    }
}
