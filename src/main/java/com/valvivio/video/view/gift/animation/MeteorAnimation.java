package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A meteor falling from the top right corner to the bottom left. */
public class MeteorAnimation extends FolderGiftAnimation {

    public MeteorAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.METEOR;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        ObjectAnimator x = ObjectAnimator.ofFloat(image, "x", width, -width / 2);
        ObjectAnimator y = ObjectAnimator.ofFloat(image, "y", -height / 4, height);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(2500);
        return set;
    }
}
