/*
 * Shows a full-screen level-up tip. showLevel shows the dialog, fills in the background pieces,
 * text and badge for levels 1 to 7, and queues a dismiss 5 seconds later. The handler then
 * dismisses the dialog and calls the listener given to the constructor; cancelAutoDismiss removes
 * that message. Levels 1 to 3 show a fixed string, while 4 to 7 show the given name followed by
 * the level string in two colours.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.apps.lightcycle.R;
import com.lantavel.utils.EmojiUtil;

import java.lang.ref.SoftReference;

public class LevelTipDialog extends Dialog {

    /**
     * The what code of the delayed dismiss message, shared by showLevel, cancelAutoDismiss and the
     * handler.
     */
    private static int MSG_DISMISS = 1;
    private ImageView levelImage;
    private TextView levelText;
    private View leftBackground;
    private View rightBackground;

    /**
     * Kept for reading strings and colours in showLevel.
     */
    private Context context;
    private LevelTipHandler dismissHandler;
    /**
     * Called only by the handler after the timed dismiss, not by other dismiss calls.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public LevelTipDialog(@NonNull Context context, DialogInterface.OnDismissListener listener) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_level);

        levelImage = findViewById(R.id.iv_level);
        levelText = findViewById(R.id.tv_text);
        leftBackground = findViewById(R.id.left_background);
        rightBackground = findViewById(R.id.right_background);

        this.context = context;
        this.dismissListener = listener;

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }

        dismissHandler = new LevelTipHandler(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showLevel(int level, String name) {
        // The dialog is shown before its views are filled in. A level outside 1 to 7 leaves them
        // as they were but still queues the dismiss.
        super.show();

        String levelName = context.getResources().getString(R.string.level);
        switch (level) {
            case 1:
                leftBackground.setBackgroundResource(R.drawable.bg_tip1);
                rightBackground.setBackgroundResource(R.drawable.icon_tip1);
                levelText.setText(R.string.unlock_level1);
                levelImage.setImageResource(R.drawable.icon_badge_1_125);
                break;
            case 2:
                leftBackground.setBackgroundResource(R.drawable.bg_tip2);
                rightBackground.setBackgroundResource(R.drawable.icon_tip2);
                levelText.setText(R.string.unlock_level1);
                levelImage.setImageResource(R.drawable.icon_badge_2_125);
                break;
            case 3:
                leftBackground.setBackgroundResource(R.drawable.bg_tip3);
                rightBackground.setBackgroundResource(R.drawable.icon_tip3);
                levelText.setText(R.string.unlock_level1);
                levelImage.setImageResource(R.drawable.icon_badge_3_125);
                break;
            case 4:
                leftBackground.setBackgroundResource(R.drawable.bg_tip4);
                rightBackground.setBackgroundResource(R.drawable.icon_tip4);
                setHighlightText(context, levelText, name, levelName);
                levelImage.setImageResource(R.drawable.icon_badge_4_125);
                break;
            case 5:
                leftBackground.setBackgroundResource(R.drawable.bg_tip5);
                rightBackground.setBackgroundResource(R.drawable.icon_tip5);
                setHighlightText(context, levelText, name, levelName);
                levelImage.setImageResource(R.drawable.icon_badge_5_125);
                break;
            case 6:
                leftBackground.setBackgroundResource(R.drawable.bg_tip6);
                rightBackground.setBackgroundResource(R.drawable.icon_tip6);
                setHighlightText(context, levelText, name, levelName);
                levelImage.setImageResource(R.drawable.icon_badge_6_125);
                break;
            case 7:
                leftBackground.setBackgroundResource(R.drawable.bg_tip7);
                rightBackground.setBackgroundResource(R.drawable.icon_tip7);
                setHighlightText(context, levelText, name, levelName);
                levelImage.setImageResource(R.drawable.icon_badge_7_125);
                break;
        }

        // Each call queues another message, so two calls within 5 seconds leave two pending
        // dismisses.
        dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    /**
     * name must be non-null, since its length marks where the colours split. For example, a
     * 3-character name and a 5-character level string give a 0 to 3 span in gift_tip_yellow and a
     * 3 to 8 span in primary_text_yellow.
     */
    private static void setHighlightText(Context context, TextView textView, String name, String levelName) {
        SpannableString text = new SpannableString(name + levelName);
        // A SpannableString's characters can't change, so this step can only add spans and
        // name.length() still marks the boundary.
        EmojiUtil.getInstance().process(context, text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(context.getResources().getColor(R.color.gift_tip_yellow));
        text.setSpan(span1, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text_yellow));
        text.setSpan(span2, name.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets any clickable spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    public void cancelAutoDismiss() {
        if (dismissHandler != null) {
            dismissHandler.removeMessages(MSG_DISMISS);
        }
    }

    /**
     * Static, and holds the dialog only through a SoftReference, so the queued message keeps no
     * strong reference to it.
     */
    static class LevelTipHandler extends Handler {
        private SoftReference<LevelTipDialog> dialogRef;

        public LevelTipHandler(LevelTipDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LevelTipDialog dialog = dialogRef.get();
            dialog.dismiss();
            // The listener runs after dismiss, with this dialog as its argument.
            dialog.dismissListener.onDismiss(dialog);
        }
    }
}
