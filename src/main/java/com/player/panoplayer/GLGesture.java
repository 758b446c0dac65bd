/*
 * Turns touches on the player view into camera changes and tap events. One-finger drags adjust yaw
 * and pitch, and two-finger pinches change fovy within the view's limits or drive a fisheye
 * animation. Short and long presses are reported to registered listeners on release. touchMode
 * records whether the current gesture is a drag or a pinch, and it is reset when the pointer count
 * changes or the gesture ends. getEuler merges the drag angles with gyroscope angles while the
 * gyro is enabled, and folds the last gyro reading into pitch and yaw once it is off.
 */
package com.player.panoplayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.player.control.SensorHelper;
import com.player.render.PanoModel;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;

public class GLGesture implements View.OnTouchListener {
    /**
     * Both limits come from the platform's gesture timing and are in milliseconds, compared
     * against differences of System.currentTimeMillis.
     */
    private final static int CLICK_INTERVAL = ViewConfiguration.getTapTimeout();
    private final static int LONGCLICK_INTERVAL = ViewConfiguration.getLongPressTimeout();
    boolean zoomEnable = true;
    boolean gyroEnable = false;
    boolean gestureEnable = true;
    public float pitch;
    public float yaw;
    protected final int TOUCHMODE_INIT = 0;
    protected final int TOUCHMODE_MOVE = 1;
    protected final int TOUCHMODE_SCALE = 2;
    protected int touchMode = TOUCHMODE_INIT;
    /**
     * Holds the last gyro angles. Index 0 rotates drag deltas in onTouch; indices 1 and 2 are
     * added to pitch and yaw.
     */
    protected float[] gyroEuler;
    private float lastDist;
    private float lastX;
    private float lastY;
    private float fovy = 90f;
    private int downRawX,downRawY;
    private long downTime;
    long lasTouchTime;
    LongClickPanoViewListener mLongClickListener;
    ClickPanoViewListener mClickListener;

    Context context;
    GLPlayerView glPlayerView;

    public interface ClickPanoViewListener {
        void onClickPanoView(float xPos, float yPos);
    }

    public interface LongClickPanoViewListener {
        void onLongClickPanoView(float xPos, float yPos);
    }

    public GLGesture(Context context, GLPlayerView glPlayerView) {
        this.context = context;
        this.glPlayerView = glPlayerView;
        this.gyroEuler = new float[3];
    }

    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void resetTouch() {
        lastDist = 0.0f;
        lastX = 0;
        lastY = 0;
        touchMode = TOUCHMODE_INIT;
    }

    /**
     * With the gyro on and a reading available, the reading is cached and returned with the drag
     * offsets added. Otherwise, including when the reading is null, the cached pitch and yaw are
     * added into the drag angles once and the cache is zeroed, so the view stays where the gyro
     * left it. Example: cache {0.1, 0.2, 0.3} with pitch 0.5 gives pitch 0.7 on the first call and
     * no further change after that; the returned first angle is then 0.
     */
    public float[] getEuler() {
        if (gyroEnable) {
            float[] gyro = SensorHelper.getEulerAngles();
            if (gyro != null) {
                gyroEuler = gyro;
                return new float[]{gyro[0], gyro[1] + pitch, gyro[2] + yaw};
            }
        }
        pitch += gyroEuler[1];
        yaw += gyroEuler[2];
        gyroEuler[0] = gyroEuler[1] = gyroEuler[2] = 0;
        return new float[]{0,pitch,yaw};
    }

    public float getFovy() {
        return fovy;
    }

    public boolean getGyroEnable() {
        return gyroEnable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewMode viewMode = glPlayerView.player_viewmodel;
        PanoModel pModel = glPlayerView.model;
        ImageViewData viewData = glPlayerView.ViewData;
        Image img = null;
        if (pModel != null)
            img = pModel.image;
        // getAction carries the pointer index for secondary-pointer down and up events, so those
        // match no case below, and only the reset above applies to them.
        int action = event.getAction();
        int count = event.getPointerCount();

        // A single finger outside a drag (a new touch, or one finger left after a pinch) starts
        // fresh from the current point. More than one finger outside a pinch restarts too, so
        // lastDist is measured anew instead of a drag turning straight into a pinch.
        if (count == 1 && touchMode != TOUCHMODE_MOVE) {
            resetTouch();
            lastX = event.getX();
            lastY = event.getY();
        } else if (count > 1 && touchMode != TOUCHMODE_SCALE) {
            resetTouch();
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (gestureEnable) {
                    if (count == 1) {
                        if (touchMode == TOUCHMODE_INIT) {
                            touchMode = TOUCHMODE_MOVE;
                            lastX = event.getX();
                            lastY = event.getY();
                        } else {
                            float x = event.getX();
                            float y = event.getY();
                            float dx = x - lastX;
                            float dy = y - lastY;
                            final double XSHIFT_PHONE = 0.003;
                            float XSHIFT_MAX=200;

                            // Moves with |dx| + |dy| of 5 px or less are ignored and lastX and
                            // lastY stay put, so a slow drag builds up until it crosses the
                            // threshold.
                            if(( Math.abs(dx) + Math.abs(dy)) >5) {
                                if (img != null) {
                                    lastX = x;
                                    lastY = y;
                                    // Deltas are rotated by gyroEuler[0]. When that angle is 0,
                                    // sin is 0 and cos is 1, so dx alone drives yaw and dy alone
                                    // drives pitch.
                                    float sinx = (float) Math.sin(gyroEuler[0]);
                                    float cosx = (float) Math.cos(gyroEuler[0]);
                                    if (ViewMode.VIEWMODE_FISHEYE == viewMode && img.device == 360 && (img.rz == -90||img.rz == -180)) {
                                        // rotated fisheye: slower yaw, drag not clamped
                                        yaw += (dx * cosx + dy * sinx) * 0.0015;
                                    } else {
                                        // Clamping dx to ±200 px caps one step at 0.6 rad of yaw.
                                        // For example, dx 100 with no rotation adds 0.3 rad.
                                        if (dx > XSHIFT_MAX) dx = XSHIFT_MAX;
                                        if (dx < -XSHIFT_MAX) dx = -XSHIFT_MAX;

                                        yaw += (dx * cosx + dy * sinx) *  XSHIFT_PHONE;
                                    }

                                    //limit
                                    if ((pitch < Math.PI / 2. && dy > 0.f) || (pitch > -Math.PI / 2. && dy < 0.f)) {
                                        pitch += (-dx * sinx + dy * cosx) * 0.002;

                                    }
                                }
                            }
                        }
                    } else {
                        if (touchMode == TOUCHMODE_INIT) {
                            touchMode = TOUCHMODE_SCALE;
                            lastDist = pointerDistance(event);
                        } else {
                            if (zoomEnable && pModel != null) {
                                if (img != null) {
                                    float dist = pointerDistance(event);
                                    // diff is positive when the fingers move together. Going from
                                    // 300 px to 250 px gives diff 50, which raises fovy by 10
                                    // (zooming out) before the clamp.
                                    float diff = lastDist - dist;
                                    lastDist = dist;
                                    if (ViewMode.VIEWMODE_FISHEYE == viewMode && img.device == 360 && (img.rz == -90||img.rz == -180)) {
                                        glPlayerView.setfisheyeAnimationViewMode(diff);
                                    } else if (viewData != null){
                                        final float ZOOM_FACTOR_PHONE = 0.2f;
                                        fovy += diff * ZOOM_FACTOR_PHONE;
                                        if (fovy > viewData.fovmax) {
                                            fovy = viewData.fovmax;
                                        }
                                        else if (fovy < viewData.fovmin) {
                                            fovy = viewData.fovmin;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downRawX = (int)event.getRawX();
                downRawY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int x = (int)event.getRawX(), y = (int)event.getRawY();
                long time = System.currentTimeMillis();
                // Uses raw screen coordinates taken at the down event. A tap needs release within
                // the tap timeout and under 50 px of travel. A long press is reported at release,
                // after the long-press timeout, with under 10 px of travel. Presses that fall
                // between the two timeouts report nothing.
                if (time - downTime < CLICK_INTERVAL && Math.abs(x - downRawX) < 50 && Math.abs(y - downRawY) < 50) {
                    if(mClickListener != null)
                        mClickListener.onClickPanoView(event.getRawX(),event.getRawY());
                } else if (time - downTime >= LONGCLICK_INTERVAL && Math.abs(x - downRawX) < 10 && Math.abs(y - downRawY) < 10) {
                    if(mLongClickListener != null)
                        mLongClickListener.onLongClickPanoView(event.getRawX(),event.getRawY());
                }
                if (gestureEnable)
                    resetTouch();
                break;
        }
        // Returning true claims the whole event stream, which the view needs in order to keep
        // receiving MOVE and UP after DOWN.
        return true;
    }

    public void setFovy(float fovy) {
        this.fovy = fovy;
    }

    public void setGestureEnable(boolean enable) {
        gestureEnable = enable;
    }

    /**
     * Starts or stops sensor updates to match the flag; getEuler reads the sensor only while the
     * flag is on.
     */
    public void setGyroEnable(boolean enable) {
        gyroEnable = enable;
        if (gyroEnable){
            SensorHelper.start(context);
        }
        else
            SensorHelper.stop();
    }

    public void setOnClickPanoViewListener(ClickPanoViewListener listener) {
        mClickListener = listener;
    }

    public void setOnLongClickPanoViewListener(LongClickPanoViewListener listener) {
        mLongClickListener = listener;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setZoomEnable(boolean enable) {
        zoomEnable = enable;
    }
}
