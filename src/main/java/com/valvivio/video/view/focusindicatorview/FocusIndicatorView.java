/*
 * A view that carries the Marker type, with a private helper that loads a drawable resource by id
 * and sets it as the view's background.
 */
package com.valvivio.video.view.focusindicatorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view is a focus indicator
 */
public class FocusIndicatorView extends View implements Marker {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setDrawable(final int drawable) {
        setBackgroundDrawable(getResources().getDrawable(drawable));
    }
}
