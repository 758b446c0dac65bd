package com.valvivio.video.activity_new.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvivio.video.bean.pk.PunishScoreEntity;

/**
 * The bar of the punishment phase after a PK: how far the punished side has come (current / max score),
 * growing smoothly to each new score.
 */
public class PunishProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private ValueAnimator animator;

    public PunishProgressView(Context context) {
        this(context, null);
    }

    public PunishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66000000);
        barPaint.setColor(Color.parseColor("#FF5C7C"));
    }

    /** Shows the punishment progress of the entity. */
    public void setScore(PunishScoreEntity entity) {
        if (entity == null) {
            return;
        }
        float target = entity.getPunishMaxScore() > 0
                ? Math.min(1f, entity.getPunishCurrentScore() / (float) entity.getPunishMaxScore()) : 0f;
        stop();
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Stops the running growth where it is. */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Back to empty. */
    public void reset() {
        stop();
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, getWidth() * progress, getHeight());
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
