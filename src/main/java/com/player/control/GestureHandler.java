/*
 * Holds the view state driven by touch: zoom plus yaw and pitch offsets. GestureTouchListener
 * updates these fields, and this class supplies the shared reset, two-finger distance and clamped
 * zoom adjustment used along the way.
 */
package com.player.control;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class GestureHandler {

    public float zoom = 1f;
    public float yaw = 0f;
    public float pitch = 0f;
    /**
     * Last touch position and last finger spacing. These are the baselines for the next move
     * event's deltas.
     */
    float lastX, lastY;

    private final int MODE_IDLE = 0;
    private final int MODE_DRAG = 1;
    private final int MODE_PINCH = 2;

    int touchMode = MODE_IDLE;
    float lastSpan = 0;

    Context context;

    public GestureHandler(Context cx) {

        context = cx;
    }

    /**
     * Returns to idle so that the next move event starts a new drag or pinch instead of applying a
     * delta.
     */
    final void resetTouch() {

        lastSpan = 0;
        lastX = lastY = 0;
        touchMode = MODE_IDLE;
    }

    /**
     * Created in a field initializer, so the listener exists before the constructor body runs.
     */
    private View.OnTouchListener touchListener = new GestureTouchListener(this);

    public View.OnTouchListener getTouchListener() {


        return touchListener;
    }


    /**
     * Requires at least two pointers in the event, because pointer index 1 is read.
     */
    final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 调整zoom，变化量按屏幕对角线缩放，结果限制在 0.5 ~ 3 之间
     *
     * @param variation 当前两指之间的距离
     * @param last      上一次两指之间的距离
     */
    final void adjustZoom(float variation, float last) {


        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float width = dm.widthPixels;

        float height = dm.heightPixels;

        double length = Math.sqrt(width * width + height * height);
        // Scales the spread by the screen diagonal. On a 1080x1920 screen the diagonal is about
        // 2203 px, so a 100 px spread adds 100*2.5/2203*2, about 0.227.
        zoom += (variation - last) * 2.5f / length * 2;


        if (zoom > 3) {
            zoom = 3;
        } else if (zoom < 0.5) zoom = 0.5f;
    }
}
