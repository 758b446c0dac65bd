/*
 * Turns touch events into drag and pinch changes on its GestureHandler. Any change in finger count
 * resets the mode to idle. The first move event after that only records baselines, and later moves
 * apply deltas: one finger changes yaw and pitch, two fingers change zoom.
 */
package com.player.control;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

    final GestureHandler owner;

    GestureTouchListener(GestureHandler handler) {

        owner = handler;
    }

    // touchMode: 0 = idle, 1 = drag, 2 = pinch
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int pointerCount = event.getPointerCount();

        // A pointer-count change cancels the current mode. This makes a switch between one and two
        // fingers start from fresh baselines rather than jump.
        if (pointerCount == 1 && owner.touchMode != 1) {
            owner.resetTouch();
            owner.lastX = event.getX();
            owner.lastY = event.getY();
        } else if (pointerCount > 1 && owner.touchMode != 2)
            owner.resetTouch();
        // getAction keeps the pointer index bits for ACTION_POINTER_UP and ACTION_POINTER_DOWN, so
        // those events match neither case.
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                owner.resetTouch();
                break;


            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1) {

                    if (owner.touchMode == 0) {
                        owner.touchMode = 1;
                        owner.lastX = event.getX();
                        owner.lastY = event.getY();
                    } else {
                        float tmpX = event.getX();
                        float tmpY = event.getY();
                        float dy = (tmpY - owner.lastY);
                        float dx = (tmpX - owner.lastX);
                        // Each pixel moves yaw by 0.0025. A 40 px drag adds 0.1, and the result is
                        // clamped to ±0.8.
                        owner.yaw = (float) (owner.yaw + dx * 0.0025);
                        if (owner.yaw > 0.8f) {
                            owner.yaw = 0.8f;
                        }
                        if (owner.yaw < -0.8f) {
                            owner.yaw = -0.8f;
                        }
                        // Vertical drag tilts only above zoom 1.3. At lower zoom, pitch snaps back
                        // to 0. Dragging down lowers pitch.
                        if (owner.zoom > 1.3f) {
                            owner.pitch = (float) (owner.pitch - dy * 0.0025);
                        } else {
                            owner.pitch = 0.0f;
                        }

                        if (owner.pitch > 0.8f) {
                            owner.pitch = 0.8f;
                        }
                        if (owner.pitch < -0.8f) {
                            owner.pitch = -0.8f;
                        }
                    }
                } else {

                    if (owner.touchMode == 0) {
                        owner.touchMode = 2;

                        owner.lastSpan = owner.spacing(event);
                    } else {

                        float span = owner.spacing(event);
                        // A spacing change of 2 px or less is ignored. lastSpan is still replaced,
                        // so these small changes are dropped rather than summed.
                        if (Math.abs(span - owner.lastSpan) > 2f) {
                            owner.adjustZoom(span, owner.lastSpan);
                        }
                        owner.lastSpan = span;
                    }
                }


                break;
        }
        // Updated on every event, so the drag delta is always measured from the previous event.
        owner.lastX = event.getX();
        owner.lastY = event.getY();

        // Consumes every event, so the view keeps receiving the move and up events of the gesture.
        return true;
    }
}
