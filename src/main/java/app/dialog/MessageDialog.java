/*
 * Shows a centered message with an icon chosen by type. It can be closed only by its OK button. It
 * records whether it has been dismissed, so callers can check isDismissed.
 */
package app.dialog;

import com.valvivio.video.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class MessageDialog extends Dialog {
    /**
     * Set when dismiss runs and never reset, so an instance that has been dismissed keeps
     * reporting true.
     */
    private boolean dismissed = false;

    public MessageDialog(@NonNull Context context, int type, String message) {
        super(context, R.style.ImageDialogTheme);
        setContentView(R.layout.dialog_message);
        TextView messageText = findViewById(R.id.text_msg);
        ImageView icon = findViewById(R.id.image_icon);
        //确认按钮
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.CENTER;
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageText.setText(message);
        // type 1 shows the error icon, 2 the success icon and 3 the warning icon. Any other value
        // leaves the icon as the layout set it.
        if (1 == type) {
            icon.setImageResource(R.drawable.ic_message_error);
        } else if (type == 2) {
            icon.setImageResource(R.drawable.ic_message_success);
        } else if (type == 3) {
            icon.setImageResource(R.drawable.ic_message_warning);
        }
    }

    @Override
    public void dismiss() {
        // The flag is set before super.dismiss(), so it already reads true while the dialog is
        // closing.
        dismissed = true;
        super.dismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }

}
