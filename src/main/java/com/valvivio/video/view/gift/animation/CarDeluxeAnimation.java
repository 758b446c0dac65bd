package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A deluxe car driving in from the right, parking mid-screen, then driving out to the left. */
public class CarDeluxeAnimation extends FolderGiftAnimation {

    public CarDeluxeAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.CAR_DELUXE;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setY(height * 0.5f);
        ObjectAnimator in = ObjectAnimator.ofFloat(image, "x", width, 0f);
        in.setDuration(1500);
        ObjectAnimator out = ObjectAnimator.ofFloat(image, "x", 0f, -width);
        out.setDuration(1500);
        out.setStartDelay(2000);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        return set;
    }
}
