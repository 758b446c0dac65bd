/*
 * Draws a horizontal progress bar with a marker bitmap at the current progress position. Each draw
 * clamps progress to 15 through 85 and turns it into a pixel offset. The marker is shifted so that
 * it is centered on that point without running past either edge. The view's height is set to the
 * bitmap's height.
 */
package com.valvivio.video.live.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.valvivio.video.R;

public class PbView extends ProgressBar {

    private Paint paint;
    private Bitmap bitmap;

    public PbView(Context context) {
        super(context);
        loadBitmap();
    }

    public PbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public PbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }

    /**
     * Called from each constructor, so the bitmap is loaded before the view is measured or drawn.
     */
    private void loadBitmap(){
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_pk_center);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = getProgress();
        // Progress below 15 or above 85 is pulled into that range and written back, so the marker
        // stays away from the very ends of the bar.
        if (progress < 15){
            progress = 15;
        }
        if (progress > 85){
            progress = 85;
        }
        setProgress(progress);
        int width = (int)(progress * 1.0 / getMax() * getWidth());
        int bitmapWidth = bitmap.getWidth() / 2;
        int maxWidth = getWidth() - bitmap.getWidth();
        // Take max 100, a 1000 px view and a 100 px bitmap. Progress 50 gives 500, half the bitmap
        // is 50 and the right limit is 900. The bitmap is drawn from 450, which centers it on 500.
        // An offset below 50 snaps to 0, and one above 900 snaps to 900.
        if (width < bitmapWidth){
            width = 0;
        }else if (width >= bitmapWidth && width < maxWidth){
            width = width - bitmapWidth;
        }else if (width > maxWidth){
            width = maxWidth;
        }
        canvas.drawBitmap(bitmap, width, 0, paint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is the marker bitmap's height, which matches the bitmap being drawn at y 0.
        setMeasuredDimension(widthMeasureSpec, bitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
