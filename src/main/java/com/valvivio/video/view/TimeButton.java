/*
 * A button that counts down in whole seconds, showing the remaining seconds followed by a suffix,
 * then restores its original look. The constructor records the text, text colors and background
 * and reads the styled attributes. CountdownHandler then updates the shared millisUntilFinished
 * once per message, and stop cancels the timer and re-enables the button.
 */
package com.valvivio.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.prirara.ymlive.R;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button {

    // 倒计时
    private long totalMillis;
    private long millisUntilFinished;

    private Timer timer;
    private TimerTask timerTask;

    private String originalText;
    private Drawable originalBackground;
    private ColorStateList originalTextColors;
    private int backgroundResId;
    private String countdownSuffix;

    
    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TimeButton);
        loadAttributes(attributes);
        attributes.recycle();
    }

    private void loadAttributes(TypedArray attributes) {
        Handler mHandler = new CountdownHandler(this);
        totalMillis = 60 * 1000;
        ColorStateList textColors = getTextColors();
        originalTextColors = getTextColors();
        backgroundResId = -1;
        originalBackground = getBackground();
        originalText = getText().toString();
        if (attributes != null) {
            // Attributes are read by index in the TimeButton styleable: 1 is the duration in
            // milliseconds (default 60000), 3 the suffix, and 0 the background resource, which
            // stays -1 when unset.
            totalMillis = attributes.getInt(1, (int) totalMillis);
            countdownSuffix = attributes.getString(3);
            ColorStateList timingTextColor = attributes.getColorStateList(2);
            backgroundResId = attributes.getResourceId(0, backgroundResId);
        }
        // With no suffix, the button's own text is appended, so "Send" gives "59Send".
        if(TextUtils.isEmpty(countdownSuffix)){
            countdownSuffix = getText().toString();
        }
    }

    public void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        setEnabled(true);
    }

    private static class CountdownHandler extends Handler {

        /**
         * A soft reference lets the button be reclaimed while messages are still queued; a cleared
         * reference turns the message into a no-op.
         */
        private SoftReference<TimeButton> buttonRef;

        public CountdownHandler(TimeButton timeBtn) {
            buttonRef = new SoftReference<>(timeBtn);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimeButton button = buttonRef.get();
            if (button == null) {
                return;
            }

            // The text is set before the decrement, so a start of 2000 shows 2, then 1, then 0,
            // and the third message restores the button once the value reaches -1000.
            button.setText(button.millisUntilFinished / 1000 + button.countdownSuffix);
            button.millisUntilFinished -= 1000;
            if (button.millisUntilFinished < 0) {
                button.setText(button.originalText);
                button.setTextColor(button.originalTextColors);
                // The background is restored only when a background resource attribute was given,
                // since resource ids are positive and the default is -1.
                if (button.backgroundResId > 0) {
                    if (Build.VERSION.SDK_INT > 16) {
                        button.setBackground(button.originalBackground);
                    } else {
                        button.setBackgroundDrawable(button.originalBackground);
                    }
                }
                button.setEnabled(true);
                button.stop();
            }
        }
    }
}
