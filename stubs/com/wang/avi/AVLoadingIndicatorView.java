// Stand-in for AVLoadingIndicatorView 2.x (com.wang.avi), which the registry does not serve.
// A loading indicator: a ring of dots that turns while the view is shown. show()/hide() switch it at
// once, smoothToShow()/smoothToHide() fade it in and out.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long TURN_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mStartTime = -1;
    private boolean mDismissed = false;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Shows the indicator at once. */
    public void show() {
        mStartTime = -1;
        mDismissed = false;
        setVisibility(VISIBLE);
    }

    /** Hides the indicator at once. */
    public void hide() {
        mDismissed = true;
        setVisibility(GONE);
    }

    /** Fades the indicator in. */
    public void smoothToShow() {
        mDismissed = false;
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setVisibility(VISIBLE);
    }

    /** Fades the indicator out. */
    public void smoothToHide() {
        mDismissed = true;
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStartTime < 0) {
            mStartTime = SystemClock.uptimeMillis();
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dot = radius / 5f;
        float ring = radius - dot;
        int head = (int) (((SystemClock.uptimeMillis() - mStartTime) % TURN_MS) * DOTS / TURN_MS);
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            int age = (head - i + DOTS) % DOTS;
            mPaint.setAlpha(255 - age * (200 / DOTS));
            canvas.drawCircle(cx + (float) (ring * Math.sin(angle)), cy - (float) (ring * Math.cos(angle)), dot, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (getVisibility() == VISIBLE && !mDismissed) {
            postInvalidateOnAnimation();
        }
    }
}
