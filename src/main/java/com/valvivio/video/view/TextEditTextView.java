/*
 * An edit text that reports the Back key to an optional KeyEventListener before the input method
 * sees it.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.listener.KeyEventListener;

public class TextEditTextView extends AppCompatEditText {
    public TextEditTextView(Context context) {
        super(context);
    }


    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TextEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    KeyEventListener keyboardHideListener;

    public void setOnKeyBoardHideListener(KeyEventListener onKeyBoardHideListener) {
        this.keyboardHideListener = onKeyBoardHideListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back is reported. super still runs for default handling, and
        // returning false leaves the event unconsumed so the input method can still react, such as
        // by closing the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            if(keyboardHideListener!=null)
                keyboardHideListener.onKey(keyCode,event);
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
