package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ActivityLauncher;

import java.util.Random;

/**
 * Likes and emoji gifts floating up over the video. While enabled (a viewer in someone else's room) a tap
 * is the viewer's own like: a bubble floats up and the like is counted until the socket takes the count
 * (getLikeCount / setLikeCount(0)). addLikes() floats the likes of others, addBubble() an emoji gift's
 * picture as many times as it was sent.
 */
public class BubbleView extends FrameLayout {

    private static final int MAX_BUBBLES_AT_ONCE = 10;
    private static final long FLOAT_MS = 2500;
    private static final int[] COLORS = {0xFFFF5E7E, 0xFFFFB400, 0xFF7ED321, 0xFF4A90E2, 0xFFBD10E0};

    private final Random random = new Random();
    private final int bubbleSize;
    private int likeCount;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setClipChildren(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            likeCount++;
            floatBubble(newHeart());
        }
        return true;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /** Floats count likes of others (at most a few at once). */
    public void addLikes(int count) {
        int bubbles = Math.min(count, MAX_BUBBLES_AT_ONCE);
        for (int i = 0; i < bubbles; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatBubble(newHeart());
                }
            }, i * 200L);
        }
    }

    /** Floats the picture at imageUrl count times (at most a few at once). */
    public void addBubble(final String imageUrl, int count) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        int bubbles = Math.min(count, MAX_BUBBLES_AT_ONCE);
        for (int i = 0; i < bubbles; i++) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView image = new ImageView(getContext());
                    ActivityLauncher.loadImage(getContext(), imageUrl, image);
                    floatBubble(image);
                }
            }, i * 200L);
        }
    }

    /** Takes away the bubbles floating now. */
    public void hide() {
        removeAllViews();
    }

    private View newHeart() {
        View heart = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setBackground(drawable);
        return heart;
    }

    private void floatBubble(final View bubble) {
        LayoutParams params = new LayoutParams(bubbleSize, bubbleSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(bubble, params);
        float height = getHeight() > 0 ? getHeight() : bubbleSize * 8;
        float drift = (random.nextFloat() - 0.5f) * bubbleSize * 3;
        ObjectAnimator up = ObjectAnimator.ofFloat(bubble, "translationY", 0f, -(height - bubbleSize));
        ObjectAnimator side = ObjectAnimator.ofFloat(bubble, "translationX", 0f, drift);
        ObjectAnimator fade = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f);
        ObjectAnimator grow = ObjectAnimator.ofFloat(bubble, "scaleX", 0.5f, 1.2f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(bubble, "scaleY", 0.5f, 1.2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade, grow, growY);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(FLOAT_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        set.start();
    }
}
