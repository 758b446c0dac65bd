/*
 * Draws its drawable clipped to a circle or a rounded rectangle, with an optional stroked border.
 * Each onDraw scales the drawable onto an offscreen ARGB bitmap and paints the background color.
 * It then applies a black shape mask with DST_IN so only pixels under the shape survive, strokes
 * the border, and copies the result to the view canvas. The mask bitmap is kept behind a
 * WeakReference and rebuilt when it has been collected, recycled or cleared by invalidate().
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

/**
 * 圆形 / 圆角的图片
 */
public class RoundImageView extends AppCompatImageView {
    //边框颜色
    private int borderColor;
    //边框宽度
    private int borderWidth;
    //背景颜色
    private int backgroundColor = Color.TRANSPARENT;
    //形状  0:Circle  1:RoundRectangle
    private int shape;
    //圆角的半径
    private int cornerRadius;

    /**
     * DST_IN keeps destination pixels only where the mask is opaque, scaled by the mask's alpha.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    /**
     * Weak references let the garbage collector reclaim these bitmaps between draws, so each use
     * checks for null and for a recycled bitmap.
     */
    private WeakReference<Bitmap> cachedBitmap;
    private WeakReference<Canvas> cachedCanvas;
    private WeakReference<Bitmap> maskBitmapRef;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public RoundImageView(Context context, int borderWidth, int borderColor) {
        this(context, (AttributeSet) null);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawBorder(Canvas canvas) {

        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setDither(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        if (shape == 1) {
            RectF rect = new RectF(0, 0, this.getWidth(),
                    this.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {
            // The stroke is centred on its path, so a radius of (width - borderWidth) / 2 puts its
            // outer edge on the view edge; with width 100 and borderWidth 4 the stroke spans radii
            // 46 to 50. Width is used for both centre coordinates, so the circle assumes a square
            // view.
            canvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2,
                    (this.getWidth() - borderWidth) / 2, borderPaint);
        }
    }

    private Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);

        if (shape == 1) {
            RectF rect = new RectF(0, 0, this.getWidth(),
                    this.getHeight());
            // 创建形状
            maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        } else {
            // The mask radius of width / 2 - borderWidth gives 46 for width 100 and border 4, the
            // inner edge of the border stroke.
            maskCanvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - borderWidth, maskPaint);
        }
        return bitmap;
    }

    /**
     * Clearing the references forces the mask to be rebuilt at the next draw; setBorderWidth and
     * setBorderColor do not call this themselves.
     */
    @Override
    public void invalidate() {
        cachedBitmap = null;
        maskBitmapRef = null;
        cachedCanvas = null;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn until layout
        // gives the view a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap b = cachedBitmap == null ? null : cachedBitmap.get();
        if (b == null || b.isRecycled()) {
            b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas drawCanvas = cachedCanvas == null ? null : cachedCanvas.get();
        if (drawCanvas == null) {
            drawCanvas = new Canvas(b);
        }

        //drawable的内在宽高
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scaleX;
        // The rounded rectangle uses the larger scale so the drawable covers both sides: a 100x100
        // drawable in a 200x100 view gets scale 2 and bounds 200x200, and the extra height is cut
        // off at the bottom. The circle scales the shorter side to the view width: a 50x80
        // drawable in a 100-wide view gets bounds 100x160.
        if (shape == 1) {
            scaleX = Math.max(getWidth() * 1.0f / drawableWidth, getHeight() * 1.0f / drawableHeight);
        } else {
            scaleX = getWidth() * 1.0f / Math.min(drawableWidth, drawableHeight);
        }
        drawable.setBounds(0, 0, (int) (drawableWidth * scaleX), (int) (drawableHeight * scaleX));
        drawable.draw(drawCanvas);
        paint.reset();
        paint.setColor(backgroundColor);

        //绘制背景色
        drawCanvas.drawColor(backgroundColor);
        paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(xfermode);

        Bitmap maskBitmap = maskBitmapRef == null ? null : maskBitmapRef.get();
        //创建遮罩
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            maskBitmap = getBitmap();
            maskBitmapRef = new WeakReference<>(maskBitmap);
        }
        drawCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);

        //绘制图片的边框
        if (borderWidth > 0) {
            drawBorder(drawCanvas);
        }
        canvas.drawBitmap(b, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shape == 0) {
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

}
