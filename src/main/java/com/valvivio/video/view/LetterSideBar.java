/*
 * Draws a vertical index of "#" and A to Z and reports which entry the finger is over. Touch y is
 * mapped to one of the equal-height slots; a change of slot notifies the listener, shows the
 * letter in an optional hint TextView and redraws with that entry highlighted. Lifting the finger,
 * or the screen turning off, clears the selection, background and hint.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirara.ymlive.R;

public class LetterSideBar extends View {

    /**
     * Shared by all instances; its 27 entries set both the slot count for drawing and the mapping
     * from touch y.
     */
    public static String[] letters = {"#", "A", "B", "C",
            "D", "E", "F", "G",
            "H", "I", "J", "K",
            "L", "M", "N", "O",
            "P", "Q", "R", "S",
            "T", "U", "V", "W",
            "X", "Y", "Z"};

    /**
     * -1 means no entry is highlighted.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private OnTouchingLetterChangedListener touchListener;

    private TextView textView;

    private float textSize;


    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This overload reads from the theme, not from the attrs passed in, so the size comes from
        // the theme or the 12 sp default.
        final TypedArray a = context.obtainStyledAttributes(R.styleable.LetterSideBar);
        textSize = a.getDimension(0, spToPx(context, 12));
        a.recycle();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * invalidate() must be called on the UI thread; from any other thread, postInvalidate()
     * schedules the redraw there.
     */
    private void refresh() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void hideHint() {
        setBackgroundResource(android.R.color.transparent);
        selectedIndex = -1;
        refresh();
        if (textView != null) {
            textView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5.0, entry 5, "E". The cast
        // truncates toward zero, so y slightly above the top still maps to 0, while y at or past
        // the bottom gives 27 or more and is ignored.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                hideHint();
                break;
            // Every action but ACTION_UP lands here, cancel included, so the highlight background
            // stays on.
            default:
                setBackgroundResource(2131099733);
                // Notifies only when the slot changes, so moving within one slot fires once.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[c]);
                    }
                    if (textView != null) {
                        textView.setText(letters[c]);
                        textView.setVisibility(VISIBLE);
                    }
                    selectedIndex = c;
                    refresh();
                }
                break;
        }
        // Consumes every event so the bar keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int width = getWidth();
        // Integer slots: height 550 gives 20 px each, leaving 10 px unused at the bottom.
        final int singleHeight = height / letters.length;
        // Caps the font at slot height, e.g. a 36 px text size in 20 px slots draws at 20 px.
        float fontSize = textSize > getHeight() / letters.length ? getHeight() / letters.length : textSize;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTextSize(fontSize);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(2131100150));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clears the selected color and fake bold so they do not carry over to the next
            // letter.
            paint.reset();
        }

    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // No ACTION_UP may arrive once the screen is off, so the hint is cleared here.
        if (screenState == SCREEN_STATE_OFF) {
            hideHint();
        }
    }

    /**
     * 设置监听器
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        touchListener = listener;
    }

    /**
     * 设置textview
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String letter);
    }

    private float spToPx(Context context, float sp) {
        // For example, 12 sp at a scaled density of 3 gives 36 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
