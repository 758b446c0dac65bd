package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A plane flying up from the bottom left to the top right. */
public class PlaneAnimation extends FolderGiftAnimation {

    public PlaneAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.PLANE;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        ObjectAnimator x = ObjectAnimator.ofFloat(image, "x", -width / 2, width);
        ObjectAnimator y = ObjectAnimator.ofFloat(image, "y", height * 0.7f, height * 0.1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(3500);
        return set;
    }
}
