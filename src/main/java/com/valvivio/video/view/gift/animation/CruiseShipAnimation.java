package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A cruise ship sailing slowly in from the right, resting mid-screen, then sailing out to the left. */
public class CruiseShipAnimation extends FolderGiftAnimation {

    public CruiseShipAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.CRUISE_SHIP;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setY(height * 0.45f);
        ObjectAnimator in = ObjectAnimator.ofFloat(image, "x", width, 0f);
        in.setDuration(2500);
        ObjectAnimator out = ObjectAnimator.ofFloat(image, "x", 0f, -width);
        out.setDuration(2500);
        out.setStartDelay(1500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        return set;
    }
}
