package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A castle growing up in the middle of the screen, shown a while, then fading out. */
public class CastleAnimation extends FolderGiftAnimation {

    public CastleAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.CASTLE;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setX(0f);
        image.setY(height * 0.25f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0.2f, 1f);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(scaleX, scaleY, ObjectAnimator.ofFloat(image, "alpha", 0f, 1f));
        grow.setDuration(1500);
        ObjectAnimator fade = ObjectAnimator.ofFloat(image, "alpha", 1f, 0f);
        fade.setDuration(1000);
        fade.setStartDelay(2500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(grow, fade);
        return set;
    }
}
