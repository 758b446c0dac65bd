package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valvivio.video.R;

/**
 * A round user avatar that shows a small VIP badge at its lower right corner when the user is a VIP
 * (1 silver, 2 platinum, 3 and above gold).
 */
public class MyUserPhoto extends RoundImageView {

    private Drawable badge;

    public MyUserPhoto(Context context) {
        this(context, null);
    }

    public MyUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The round image itself (the avatar is drawn by this view). */
    public RoundImageView getRoundImageView() {
        return this;
    }

    public void setIsVip(int vip) {
        if (vip <= 0) {
            badge = null;
        } else if (vip == 1) {
            badge = ContextCompat.getDrawable(getContext(), R.drawable.badge_silver_vip_min);
        } else if (vip == 2) {
            badge = ContextCompat.getDrawable(getContext(), R.drawable.badge_platinum_vip_min);
        } else {
            badge = ContextCompat.getDrawable(getContext(), R.drawable.badge_gold_vip_min);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge != null) {
            int size = Math.min(getWidth(), getHeight()) / 3;
            badge.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            badge.draw(canvas);
        }
    }
}
