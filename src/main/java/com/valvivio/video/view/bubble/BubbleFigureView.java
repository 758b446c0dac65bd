package com.valvivio.video.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The gift count figure ("x 5") that pops up beside the gift button for a while after a gift is sent.
 */
public class BubbleFigureView extends AppCompatTextView {

    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public BubbleFigureView(Context context) {
        this(context, null);
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#FFD700"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        setShadowLayer(3, 1, 1, Color.BLACK);
        setVisibility(GONE);
    }

    /** Shows "x number" with a pop, for durationMs. */
    public void showBubble(int number, long durationMs) {
        removeCallbacks(hideRunnable);
        setText("x " + number);
        setVisibility(VISIBLE);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.3f, 1f));
        pop.setInterpolator(new OvershootInterpolator());
        pop.setDuration(300);
        pop.start();
        postDelayed(hideRunnable, durationMs);
    }
}
