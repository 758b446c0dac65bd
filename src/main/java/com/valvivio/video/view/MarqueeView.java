package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The top runway: notices sent to every room run across the top of the screen one after another. The
 * listener hears each notice as it starts running.
 */
public class MarqueeView extends FrameLayout {

    /** Told of each top notice as it is shown, and when the last one has run out. */
    public interface TopMessageListener {
        void onTopMessage(ChatMessageEntity.TopRunway msg);

        void show();

        void dismiss();
    }

    private static final long SPEED_PX_PER_SECOND = 120;

    private final Queue<ChatMessageEntity.TopRunway> pending = new ArrayDeque<>();
    private final TextView textView;
    private TopMessageListener listener;
    private boolean running;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setClipChildren(true);
        setVisibility(GONE);
    }

    public void setOnTopMessageListener(TopMessageListener listener) {
        this.listener = listener;
    }

    public void addRunway(ChatMessageEntity.TopRunway runway) {
        if (runway == null || TextUtils.isEmpty(runway.getContent())) {
            return;
        }
        pending.add(runway);
        if (!running) {
            showNext();
        }
    }

    private void showNext() {
        final ChatMessageEntity.TopRunway next = pending.poll();
        if (next == null) {
            running = false;
            setVisibility(GONE);
            if (listener != null) {
                listener.dismiss();
            }
            return;
        }
        if (!running && listener != null) {
            listener.show();
        }
        running = true;
        setVisibility(VISIBLE);
        textView.setText(next.getContent());
        if (listener != null) {
            listener.onTopMessage(next);
        }
        post(() -> {
            float start = getWidth();
            float end = -textView.getMeasuredWidth();
            long duration = (long) ((start - end) * 1000 / SPEED_PX_PER_SECOND);
            ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", start, end);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(Math.max(duration, 1000));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNext();
                }
            });
            animator.start();
        });
    }
}
