/*
 * Image span that centers its drawable vertically on the text line: getSize reshapes the line's
 * font metrics around the drawable's height, and draw shifts the drawable to the middle of the
 * line box.
 */
package com.valvivio.video.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in the line box, for example top 0, bottom 60 and drawable bottom
        // 40 give (60 - 40) / 2 = 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            // Ascent and descent add up to drHeight, so the line fits the drawable; fontHeight 40
            // and drHeight 60 give top 20, bottom 40, ascent -40, descent 20.
            int top = centerY - fontHeight / 4;
            int bottom = centerY + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance width is the right edge of the bounds.
        return rect.right;
    }
}
