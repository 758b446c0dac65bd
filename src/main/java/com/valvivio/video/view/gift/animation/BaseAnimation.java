package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.util.concurrent.CountDownLatch;

/**
 * One kind of gift animation drawn in a container. Its layout ({@link #getLayoutId()}) is inflated into the
 * container once ({@link #onPrepare()}); {@link #play(GiftAction, CountDownLatch)} is called from a fetcher
 * thread, runs the animator of the action on the main thread and counts the latch down when it is over, so
 * that the fetcher can take the next action.
 */
public abstract class BaseAnimation {

    protected final ViewGroup parentView;
    protected ViewGroup rootView;
    protected GiftAction action;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Animator animator;
    private CountDownLatch latch;

    public BaseAnimation(ViewGroup parent) {
        this.parentView = parent;
        onPrepare();
    }

    /** Inflates the layout into the container (once) and binds its views. */
    protected void onPrepare() {
        if (rootView == null) {
            View view = LayoutInflater.from(parentView.getContext()).inflate(getLayoutId(), parentView, false);
            rootView = view instanceof ViewGroup ? (ViewGroup) view : parentView;
            if (rootView != parentView) {
                rootView.setVisibility(View.GONE);
                parentView.addView(rootView);
            }
        }
        bindViews(rootView);
    }

    protected abstract boolean supportsType(AnimType type);

    /** The animator that plays the action in target (the inflated layout) inside root (the container). */
    protected abstract Animator createAnimator(ViewGroup root, ViewGroup target, GiftAction action);

    protected abstract void bindViews(ViewGroup target);

    protected abstract int getLayoutId();

    public GiftAction getAction() {
        return action;
    }

    public void play(final GiftAction giftAction, CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                action = giftAction;
                if (giftAction == null || !supportsType(giftAction.getAnimType())) {
                    stop();
                    return;
                }
                resetView(rootView);
                animator = createAnimator(parentView, rootView, giftAction);
                if (animator == null) {
                    stop();
                    return;
                }
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stop();
                    }
                });
                animator.start();
            }
        });
    }

    /** Ends the current play: hides the layout and lets the fetcher go on. */
    public void stop() {
        if (rootView != null && rootView != parentView) {
            rootView.setVisibility(View.GONE);
        }
        CountDownLatch current = latch;
        latch = null;
        if (current != null) {
            current.countDown();
        }
    }

    /** Cancels the running animator (its end listener then stops the play). */
    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /** Cancels and takes the layout out of the container. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        cancel();
        stop();
        if (rootView != null && rootView != parentView) {
            parentView.removeView(rootView);
        }
    }

    /** Shows a view in its rest state (visible, opaque, unscaled, untranslated). */
    protected void resetView(ViewGroup view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
