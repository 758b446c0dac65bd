/*
 * A dialog that shows itself as soon as it is constructed, offering resend, copy and delete
 * actions for one chat message. Each option calls the matching callback method, if a callback was
 * given, and then dismisses the dialog. Resend is visible only for the user's own messages whose
 * send state is 17, and delete is always hidden. Outside taps and the back key close the dialog
 * without calling back.
 */
package com.valvivio.video.chat_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.R;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

/**
 * 聊天消息操作弹框
 */
public class ChatMessageOptionDialog extends Dialog {

    /**
     * Each method is called just before the dialog dismisses, so implementations should not rely
     * on the dialog staying open.
     */
    public interface ChatMsgOptionCallback {

        void resend();

        void copy();

        void delete();
    }

    /**
     * The constructor ends with show(), so creating an instance is enough to display it.
     */
    public ChatMessageOptionDialog(@NonNull Context context, @NonNull ChatMessageEntity entity,
                                   ChatMsgOptionCallback callback) {
        super(context, R.style.App_Dialog_Basic);
        setContentView(R.layout.dialog_chat_msg_options_layout);
        TextView tvFail = this.findViewById(R.id.tvFail);
        TextView tvCopy = this.findViewById(R.id.tvCopy);
        TextView tvDelete = this.findViewById(R.id.tvDelete);

        Window win = this.getWindow();
        // getWindow can return null; sizing is then skipped and the style's defaults apply.
        if (null != win) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            win.setAttributes(lp);
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        tvFail.setOnClickListener(v -> {
            if (null != callback) {
                callback.resend();
            }
            dismiss();
        });

        tvCopy.setOnClickListener(v -> {
            if (null != callback) {
                callback.copy();
            }
            dismiss();
        });

        tvDelete.setOnClickListener(v -> {
            if (null != callback) {
                callback.delete();
            }
            dismiss();
        });

        // Resend appears only when getBy_self is true and getSend_state equals 17; in every other
        // case it is gone.
        if (entity.getBy_self() && entity.getSend_state() == 17) {
            tvFail.setVisibility(View.VISIBLE);
        } else {
            tvFail.setVisibility(View.GONE);
        }

        //此处屏蔽了删除逻辑
        tvDelete.setVisibility(View.GONE);

        this.show();
    }
}
