package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** A racing car rushing across the screen from right to left. */
public class CarRacingAnimation extends FolderGiftAnimation {

    public CarRacingAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.CAR_RACING;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setY(height * 0.5f);
        ObjectAnimator drive = ObjectAnimator.ofFloat(image, "x", width, -width);
        drive.setDuration(2000);
        return drive;
    }
}
