/*
 * Turns vertical swipes into previous/next callbacks. The layout holds a previous image, the
 * centre content and a next image, each stretched to this view's height, and the view rests
 * scrolled by one height so the centre shows. The owner feeds events to handleTouch, which drags
 * the content with the finger. On release it decides from the scroll offset or the fling velocity
 * whether to flip, snaps back to the centre, and posts the FlipListener call to run after the
 * current event.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.util.LogUtils;

import com.prirara.ymlive.R;
import com.valvivio.video.activity.PlayerActivity;

public class VerticalFlipViewWrapper extends LinearLayout {

    private ImageView nextImageView;
    private ImageView previousImageView;
    private int viewHeight;
    private FrameLayout centerFrame;
    private FlipListener onFlipListener;

    private float downX;
    private float downY;
    private int maxFlingVelocity;
    /**
     * Set by lockFlipping; once true, handleTouch consumes every event without moving anything.
     */
    private boolean flipLocked;
    private VelocityTracker velocityTracker;

    /**
     * flipDisabled only makes handleTouch ignore events, while flipEnabled also hides the two
     * images and changes how onMeasure sets the scroll.
     */
    private boolean flipDisabled = false;
    private boolean flipEnabled = true;
    private Scroller scroller;
    private int minFlingVelocity;
    /**
     * Counts the measure passes that forced the centre into view; only the first two do, so later
     * re-measures do not undo a drag in progress.
     */
    private int scrollCount = 0;
    private Context context;

    public void setFlipDisabled(boolean flipDisabled) {
        this.flipDisabled = flipDisabled;
    }

    public VerticalFlipViewWrapper(Context context) {
        this(context, null);
    }

    public ImageView getNextImageView() {
        return nextImageView;
    }

    public FlipListener getOnFlipListener() {
        return onFlipListener;
    }

    public ImageView getPreviousImageView() {
        return previousImageView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three children are looked up by id here and used unguarded in onMeasure and
        // setFlipEnabled, so the inflated layout must contain them.
        centerFrame = (FrameLayout)this.findViewById(R.id.center_content_layout);
        nextImageView = (ImageView)this.findViewById(R.id.iv_next_default);
        previousImageView = (ImageView)this.findViewById(R.id.iv_previous_default);

        nextImageView.setImageResource(R.drawable.indicator_highlight);
        previousImageView.setImageResource(R.drawable.indicator_highlight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets exactly this view's height, so one child fills the view and a scroll of
        // viewHeight moves by exactly one child.
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams params;
        params = centerFrame.getLayoutParams();
        params.height = viewHeight;
        centerFrame.setLayoutParams(params);

        params = nextImageView.getLayoutParams();
        params.height = viewHeight;
        nextImageView.setLayoutParams(params);

        params = previousImageView.getLayoutParams();
        params.height = viewHeight;
        previousImageView.setLayoutParams(params);
        if (flipEnabled) {
            //垂直切换初始化，强制滚到中间
            if (scrollCount < 2) {
                scrollCount++;
                setScrollY(viewHeight);
            }
        } else {
            // With flipping off, the two images are GONE and take no space, so scroll 0 shows the
            // centre; the counter resets so re-enabling recentres on the next two measures.
            scrollCount = 0;
            setScrollY(0);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);

    }

    public VerticalFlipViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scroller = new Scroller(this.getContext());
        this.maxFlingVelocity = ViewConfiguration.get(this.getContext()).getScaledMaximumFlingVelocity();
        this.minFlingVelocity = 240;
    }

    public boolean handleTouch(MotionEvent event) {
        if (flipDisabled) {
            return false;
        }

        if (!flipEnabled) {
            return false;
        }
        // Each gate returns before the tracker sees the event. Disabled or not enabled returns
        // false so the event goes elsewhere, while a running scroller, the lock or a visible game
        // layout in PlayerActivity consumes it.
        if (scroller.computeScrollOffset()) {
            return true;
        }
        if (this.flipLocked) {
            return true;
        }
        if (context instanceof PlayerActivity && ((PlayerActivity) context).isGameLayoutVisible()) {
            return true;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // With viewHeight 1000 and rest at 1000: dragging down 300 px leaves scrollY at
                // 700, below 770, so it flips to previous. Dragging up 400 px gives 1400, above
                // 1330, so it flips to next. Anything in between falls to the fling test.
                double scrollY = this.getScrollY();

                if (scrollY < this.viewHeight * 0.77) {
                    //向下滚
                    this.setScrollY(this.viewHeight);
                    LogUtils.log("VerticalFlipViewWrapper", "onPrevious()");
                    if (this.onFlipListener != null) {
                        // Posted so the listener runs after this touch event and the snap back
                        // have been handled.
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                VerticalFlipViewWrapper.this.onFlipListener.onPrevious2();
                            }
                        });
                        return true;
                    }
                } else if (scrollY > this.viewHeight * 1.33) {
                    //向上滚
                    this.setScrollY(this.viewHeight);
                    LogUtils.log("VerticalFlipViewWrapper", "onNext()");
                    if (this.onFlipListener != null) {
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                VerticalFlipViewWrapper.this.onFlipListener.onNext2();
                            }
                        });
                        return true;
                    }
                } else {
                    this.setScrollY(this.viewHeight);
                    VelocityTracker tracker = this.velocityTracker;
                    int pointerId = event.getPointerId(0);
                    // Velocities are in pixels per second, capped at maxFlingVelocity. The test
                    // below also needs more than 240 px/s, more vertical than horizontal motion,
                    // and over 120 px from downY. downY holds the last MOVE position, so that
                    // covers only the movement since then.
                    tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    float velocityY = tracker.getYVelocity(pointerId);
                    float velocityX = tracker.getXVelocity(pointerId);

                    //滑动如果小于最小惯性则不认定为翻页，为了继续移动当前视频
                    if (Math.abs(velocityY) > minFlingVelocity && Math.abs(velocityX) < Math.abs(velocityY) && Math.abs(event.getY() - this.downY) > 120) {
                        LogUtils.log("VerticalFlipViewWrapper", "velocityY=" + velocityY);
                        // A positive Y velocity means the finger moved down, which flips to
                        // previous, the same direction as the position rule.
                        if (velocityY > 0) {
                            //向下切换
                            LogUtils.log("VerticalFlipViewWrapper", "on Flip onPrevious()");
                            if (this.onFlipListener != null) {
                                this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VerticalFlipViewWrapper.this.onFlipListener.onPrevious2();
                                    }
                                });
                                return true;
                            }
                        } else {
                            //向上切换
                            LogUtils.log("VerticalFlipViewWrapper", "on Flip onNext()");
                            if (this.onFlipListener != null) {
                                this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VerticalFlipViewWrapper.this.onFlipListener.onNext2();
                                    }
                                });
                                return true;
                            }
                        }
                    }
                }

                // Reached when no flip was posted; the tracker is released so the next gesture
                // starts with a fresh one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - this.downX;
                float offsetY = event.getY() - this.downY;

                // Only moves that are more vertical than horizontal scroll and are consumed. The
                // offset is negated, so moving the finger down 50 px lowers scrollY by 50 toward
                // previous. The reference point advances on every move, so each scroll applies
                // only the new delta.
                if (Math.abs(offsetX) < Math.abs(offsetY)) {
                    this.scrollBy(0, -(int) offsetY);
                    this.downX = event.getX();
                    this.downY = event.getY();
                    return true;
                }

                downX = event.getX();
                downY = event.getY();

                break;
        }

        return false;
    }

    public void setFlipEnabled(boolean enabled) {
        this.flipEnabled = enabled;
        if (enabled) {
            this.nextImageView.setVisibility(View.VISIBLE);
            this.previousImageView.setVisibility(View.VISIBLE);
        } else {
            this.nextImageView.setVisibility(View.GONE);
            this.previousImageView.setVisibility(View.GONE);
        }
    }

    public void setOnFlipListener(FlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    @Override
    public void setScrollY(int scrollY) {
        super.setScrollY(scrollY);
    }

    public void lockFlipping() {
        this.flipLocked = true;
    }

    public interface FlipListener {
        void onPrevious2();

        void onNext2();
    }

}
