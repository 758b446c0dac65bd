package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

import java.util.List;
import java.util.Random;

/**
 * Bullet comments (barrages): each one flies from the right edge to the left across one of a few lanes over
 * the video, showing "nickname: content".
 */
public class BarrageAnimationView extends FrameLayout {

    private static final int LANES = 3;
    private static final long DURATION_MS = 7000;

    private final Random random = new Random();
    private int nextLane;

    public BarrageAnimationView(Context context) {
        this(context, null);
    }

    public BarrageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }

    public void addBarrages(List<ChatMessageEntity.BarrageEntity> barrages) {
        if (barrages == null) {
            return;
        }
        long delay = 0;
        for (ChatMessageEntity.BarrageEntity barrage : barrages) {
            final ChatMessageEntity.BarrageEntity item = barrage;
            postDelayed(() -> fly(item), delay);
            delay += 600 + random.nextInt(400);
        }
    }

    private void fly(ChatMessageEntity.BarrageEntity barrage) {
        if (barrage == null || TextUtils.isEmpty(barrage.getContent())) {
            return;
        }
        final TextView text = new TextView(getContext());
        String nickname = barrage.getNickname();
        text.setText(TextUtils.isEmpty(nickname) ? barrage.getContent() : nickname + ": " + barrage.getContent());
        text.setSingleLine(true);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int laneHeight = Math.max(1, getHeight() / LANES);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (nextLane++ % LANES) * laneHeight;
        text.setVisibility(View.INVISIBLE);
        addView(text, params);
        text.post(() -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(text, "translationX", getWidth(), -text.getWidth());
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(DURATION_MS);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    text.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(text);
                }
            });
            animator.start();
        });
    }
}
