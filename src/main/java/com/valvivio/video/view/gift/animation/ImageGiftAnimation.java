/*
 * Plays a normal gift image that flies in from the left, holds near the screen center, then flies
 * off to the right. createAnimator loads the image from the action's URL into the view and returns
 * a set in which the enter animator is followed by the exit animator.
 */
package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.util.ActivityLauncher;
import app.util.DisplayUtils;

import com.valvivio.video.R;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.ImageAction;

public class ImageGiftAnimation extends BaseAnimation {
    ImageView imageView;

    public ImageGiftAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.NORMAL;
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup target, GiftAction action) {

        ImageAction imageAction = (ImageAction) action;
        ActivityLauncher.loadImage(root.getContext(), imageAction.getAnimationUrl().getUrl(), this.imageView);
        Animator enterAnimator = createEnterAnimator(imageView);
        Animator exitAnimator = createExitAnimator(imageView);
        AnimatorSet set = new AnimatorSet();
        set.play(enterAnimator).before(exitAnimator);
        // The exit waits for both the enter end and a 1000 ms delay counted from the set's start;
        // with a 1000 ms enter both end together, so the whole set runs about 2000 ms.
        set.play(exitAnimator).after(1000);
        return set;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_image;
    }

    @Override
    protected void bindViews(ViewGroup target) {
        resetView(target);
        imageView = target.findViewById(R.id.img_normal_gift);
    }

    private Animator createEnterAnimator(View target) {
        // Starts 100 dp left of the edge and ends at half the screen width minus 50 dp, which
        // centers a 100 dp view: on a 360 dp screen it stops at 130 dp.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "x", -DisplayUtils.dpToPx(target.getContext(), 100), DisplayUtils.getScreenWidthFloat(target.getContext()) / 2.0F - DisplayUtils.dpToPx(target.getContext(), 50));
        animator.setDuration(1000);
        animator.setInterpolator(new OvershootInterpolator());

        return animator;
    }

    private Animator createExitAnimator(View target) {
        // Ends 100 dp past the right edge, speeding up as it goes, starting from wherever the
        // enter animator left the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "x", DisplayUtils.getScreenWidthFloat(target.getContext()) + DisplayUtils.dpToPx(target.getContext(), 100));
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());

        return animator;
    }
}
