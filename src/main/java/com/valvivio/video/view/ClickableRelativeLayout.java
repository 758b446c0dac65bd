package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout over the video that only takes touches while it is clickable: when not clickable, touches
 * on its empty parts go through to the views below (the player's gestures).
 */
public class ClickableRelativeLayout extends RelativeLayout {

    public ClickableRelativeLayout(Context context) {
        super(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isClickable() && super.onTouchEvent(event);
    }
}
