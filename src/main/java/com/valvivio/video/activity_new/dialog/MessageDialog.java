/*
 * Shows a full-width centred message dialog that back and outside taps can close. The OK button
 * only forwards the click to the listener passed in, leaving dismissal to it. Cancel dismisses the
 * dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.apps.lightcycle.R;

public class MessageDialog extends Dialog {

    TextView messageView;

    public MessageDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_message);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }

        messageView = findViewById(R.id.tv_message);
        TextView cancelButton = findViewById(R.id.btn_cancel);
        TextView confirmButton = findViewById(R.id.btn_ok);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null; it is called directly and the dialog stays open.
                listener.onClick(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog first and then sets the text, so the same dialog can be reused with a new
     * message on each call.
     */
    public void showMessage(String message) {
        super.show();

        messageView.setText(message);
    }
}
