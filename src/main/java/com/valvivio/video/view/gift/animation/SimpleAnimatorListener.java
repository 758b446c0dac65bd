package com.valvivio.video.view.gift.animation;

import android.animation.Animator;

/**
 * An {@link Animator.AnimatorListener} whose events do nothing, so a listener overrides only the ones it needs.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
