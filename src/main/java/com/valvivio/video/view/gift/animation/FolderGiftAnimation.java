package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.BitmapUtils;

import com.valvivio.video.R;
import com.valvivio.video.view.gift.action.AnimationFileAction;
import com.valvivio.video.view.gift.action.GiftAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A gift animation whose pictures come from the gift's downloaded folder (AnimationFileAction.getFolder()):
 * the images of the folder, in name order, play as frames while the subclass's motion moves them across the
 * screen, once per repeat the action still has.
 */
abstract class FolderGiftAnimation extends BaseAnimation {

    private static final int FRAME_DURATION = 1000 / 15;

    protected ImageView imageView;

    FolderGiftAnimation(ViewGroup container) {
        super(container);
    }

    /** How the frames move in the container during one round (duration included). */
    protected abstract Animator createMotion(ViewGroup root, ImageView image);

    @Override
    protected void bindViews(ViewGroup target) {
        imageView = target.findViewById(R.id.img_gift);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_frame;
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup target, final GiftAction action) {
        if (!(action instanceof AnimationFileAction)) {
            return null;
        }
        final AnimationDrawable frames = loadFrames(((AnimationFileAction) action).getFolder());
        if (frames == null) {
            return null;
        }
        imageView.setImageDrawable(frames);
        frames.setOneShot(false);
        frames.start();
        List<Animator> rounds = new ArrayList<>();
        for (int i = 0; i < Math.max(1, action.getRepeatCount()); i++) {
            Animator round = createMotion(root, imageView);
            round.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        action.setRepeatCount(action.getRepeatCount() - 1);
                    }
                }
            });
            rounds.add(round);
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(rounds);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                frames.stop();
                imageView.setImageDrawable(null);
            }
        });
        return set;
    }

    private AnimationDrawable loadFrames(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<File> images = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp"))) {
                images.add(file);
            }
        }
        if (images.isEmpty()) {
            return null;
        }
        AnimationDrawable drawable = new AnimationDrawable();
        for (File image : images) {
            drawable.addFrame(new BitmapDrawable(parentView.getResources(),
                    BitmapUtils.decodeBitmap(image.getAbsolutePath())), FRAME_DURATION);
        }
        return drawable;
    }
}
