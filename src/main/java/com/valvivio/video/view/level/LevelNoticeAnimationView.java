package com.valvivio.video.view.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The level-up banner: each notice slides in from the right, stays a moment and slides out; notices that
 * arrive meanwhile wait their turn.
 */
public class LevelNoticeAnimationView extends FrameLayout {

    private static final long STAY_MS = 2500;

    private final Queue<ChatMessageEntity.LevelMessageEntity> pending = new ArrayDeque<>();
    private final TextView textView;
    private boolean showing;

    public LevelNoticeAnimationView(Context context) {
        this(context, null);
    }

    public LevelNoticeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(0x99FF7A00);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void showLevelNotice(ChatMessageEntity.LevelMessageEntity notice) {
        if (notice == null) {
            return;
        }
        pending.add(notice);
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        ChatMessageEntity.LevelMessageEntity notice = pending.poll();
        if (notice == null) {
            showing = false;
            setVisibility(GONE);
            return;
        }
        showing = true;
        textView.setText(describe(notice));
        setVisibility(VISIBLE);
        post(() -> {
            float width = getWidth();
            ObjectAnimator in = ObjectAnimator.ofFloat(textView, "translationX", width, 0f).setDuration(400);
            ObjectAnimator out = ObjectAnimator.ofFloat(textView, "translationX", 0f, -width).setDuration(400);
            out.setStartDelay(STAY_MS);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(in, out);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNext();
                }
            });
            set.start();
        });
    }

    /** The notice's styled text pieces joined, or the user and the level reached. */
    private static String describe(ChatMessageEntity.LevelMessageEntity notice) {
        StringBuilder text = new StringBuilder();
        if (notice.getMsg_html() != null) {
            for (HtmlStyleEntity piece : notice.getMsg_html()) {
                if (piece != null && piece.getString() != null) {
                    text.append(piece.getString());
                }
            }
        }
        if (text.length() == 0) {
            text.append(TextUtils.isEmpty(notice.getName()) ? "" : notice.getName())
                    .append(" 升级到 ").append(notice.getLevel()).append(" 级");
        }
        return text.toString();
    }
}
