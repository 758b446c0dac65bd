/*
 * Draws outlined text by keeping a second TextView that is never added to the hierarchy, whose
 * paint strokes the glyph outlines in a fixed color resource. That inner view mirrors this view's
 * text, layout params, measure specs and bounds. onDraw paints it first so the normal filled text
 * lands on top of the outline.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.ymlive.R;

/**
 * 描边的TextView
 */

public class StrokeTextView extends TextView {
    private TextView innerTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        innerTextView = new TextView(context);
        initOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerTextView = new TextView(context, attrs);
        initOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerTextView = new TextView(context, attrs, defStyle);
        initOutline();
    }

    public void initOutline() {
        TextPaint tp = innerTextView.getPaint();
        // Stroke width is 2 pixels; gravity is copied only once here, so a later setGravity on
        // this view is not mirrored.
        tp.setStrokeWidth(2);
        tp.setStyle(Paint.Style.STROKE);
        innerTextView.setTextColor(getResources().getColor(R.color.color_E30914));
        innerTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text is synced here because setText requests a new layout, so changed text reaches
        // onMeasure before the next draw.
        CharSequence tt = innerTextView.getText();
        if (tt == null || !tt.equals(this.getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerTextView.setLayoutParams(params);
    }
}
