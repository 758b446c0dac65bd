package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A boat sailing from the left edge across the lower half of the screen. */
public class BoatAnimation extends FolderGiftAnimation {

    public BoatAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.BOAT;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setY(height * 0.55f);
        ObjectAnimator sail = ObjectAnimator.ofFloat(image, "x", -width, width);
        sail.setDuration(4000);
        return sail;
    }
}
