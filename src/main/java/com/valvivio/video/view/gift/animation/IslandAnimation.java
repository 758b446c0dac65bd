package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.type.AnimType;

/** An island rising from the bottom of the screen, shown a while, then sinking back. */
public class IslandAnimation extends FolderGiftAnimation {

    public IslandAnimation(ViewGroup container) {
        super(container);
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.ISLAND;
    }

    @Override
    protected Animator createMotion(ViewGroup root, ImageView image) {
        float width = root.getWidth();
        float height = root.getHeight();
        image.setX(0f);
        ObjectAnimator rise = ObjectAnimator.ofFloat(image, "y", height, height * 0.3f);
        rise.setDuration(2000);
        ObjectAnimator sink = ObjectAnimator.ofFloat(image, "y", height * 0.3f, height);
        sink.setDuration(2000);
        sink.setStartDelay(2000);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(rise, sink);
        return set;
    }
}
