package com.valvivio.video.view.luckyreward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * "You won N coins": the lucky-gift prize the viewer has just received, popped up by open() and shown until
 * hide(); a new prize while it is open replaces the figure.
 */
public class RewardReceiveView extends FrameLayout {

    private final TextView coinsText;

    public RewardReceiveView(Context context) {
        this(context, null);
    }

    public RewardReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coinsText = new TextView(context);
        coinsText.setTextColor(Color.parseColor("#FFD700"));
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        coinsText.setTypeface(Typeface.DEFAULT_BOLD);
        coinsText.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        coinsText.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(padding);
        coinsText.setBackground(background);
        addView(coinsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void open() {
        setVisibility(VISIBLE);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.3f, 1f));
        pop.setInterpolator(new OvershootInterpolator());
        pop.setDuration(300);
        pop.start();
    }

    /** The coins won, as shown. */
    public void setReward(int coins) {
        coinsText.setText("+" + coins);
    }

    /** Closes the view and clears the figure. */
    public void hide() {
        coinsText.setText("");
        setVisibility(GONE);
    }
}
