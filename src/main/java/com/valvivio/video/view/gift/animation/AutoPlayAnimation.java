package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** The gift folder's frames played in place, over the whole container. */
public class AutoPlayAnimation extends FolderGiftAnimation {

    public AutoPlayAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.AUTOPLAY;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setX(0f);
        image.setY(0f);
        image.getLayoutParams().width = (int) width;
        image.getLayoutParams().height = (int) height;
        image.requestLayout();
        ObjectAnimator show = ObjectAnimator.ofFloat(image, "alpha", 1f, 1f);
        show.setDuration(3000);
        return show;
    }
}
