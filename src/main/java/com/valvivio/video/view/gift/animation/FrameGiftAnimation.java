/*
 * Plays a gift as a frame-by-frame animation built from image files on disk, for actions of the
 * auto-play type only. play() decodes the matching frames and sizes the view from the action's
 * config, then posts playback to a main-thread handler; the handler's timed messages count down
 * the repeats and either restart playback after a pause or stop. stop() frees the frames, detaches
 * the view and always counts down the latch passed to play(), which is how a caller waiting on the
 * latch learns the gift has finished.
 */
package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.BitmapUtils;
import app.util.LogUtils;

import com.valvivio.video.R;
import com.valvivio.video.activity_new.gift.GiftAnimHelper;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.AnimationFetcher;
import com.valvivio.video.view.gift.config.AnimationConfig;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.ParamAnimationAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FrameGiftAnimation extends BaseAnimation {
    private AnimationDrawable frameAnimation;
    private ImageView imageView;
    private Context context;
    /**
     * Per-frame time in ms, and one pass over all frames, both derived from the fps in
     * prepareFrames.
     */
    private int frameDuration;
    private int totalDuration;
    /**
     * Outer repeats still to play, taken from the action and decremented each time a run of loops
     * ends.
     */
    private int remainingLoops;
    private int fps;
    /**
     * Loops of the frames within a single run, from the config or 1 by default.
     */
    private int repeatCount;
    private int screenWidth;
    private int screenHeight;
    private FrameLayout.LayoutParams layoutParams;
    private FrameHandler handler;
    /**
     * Counted down exactly once per stop() call, even if release() throws.
     */
    private CountDownLatch latch;
    private int frameWidth;
    private int frameHeight;
    /**
     * Set by cancel() and checked only when a run ends, so a cancel lets the current run finish
     * and then prevents the next repeat.
     */
    private boolean stopped;
    private ViewGroup container;
    private AnimationFetcher fetcher;

    public FrameGiftAnimation(ViewGroup container) {
        super(container);
        context = container.getContext();
        handler = new FrameHandler(this);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The fetcher playing this animation, told how many loops remain when one ends. */
    public void setFetcher(AnimationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.NEWAUTOPLAY;
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup target, GiftAction action) {
        // Returns null; play below is overridden here and does not call it.
        return null;
    }

    @Override
    protected void bindViews(ViewGroup target) {
        container = target;
        imageView = target.findViewById(R.id.img_gift);
    }

    @Override
    public void stop() {
        try {
            release();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    @Override
    public GiftAction getAction() {
        LogUtils.debug("Worker getAction", "mAction== " + action);
        return action;
    }

    @Override
    public void play(GiftAction action, CountDownLatch latch) {
        this.latch = latch;

        // Only parameter-driven actions with at least one matching frame file go on to playback;
        // anything else stops straight away, which frees the latch.
        if (action instanceof ParamAnimationAction) {
            boolean prepared = prepareFrames((ParamAnimationAction) action);
            if (prepared) {
                // The decoding above runs on the calling thread, while view changes and playback
                // are posted to the main looper through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopped = false;
                        imageView.setLayoutParams(layoutParams);
                        resetView(container);
                        FrameGiftAnimation.this.action = action;
                        GiftAnimHelper.playGift(context, action, container);
                        startPlayback();
                    }
                });
                return;
            }
        }
        stop();
    }

    private boolean prepareFrames(ParamAnimationAction action) {
        // The action's repeat count sets the outer repeats, and the config sets fps, loops per run
        // and layout; a missing config leaves the layout params untouched.
        remainingLoops = action.getRepeatCount();
        File folder = action.getFolder();
        String layer = getLayerName(action.getConfig());
        repeatCount = getLoopCount(action.getConfig());
        fps = getFps(action.getConfig());
        if (action.getConfig() != null) {
            applyLayout(action.getConfig());
        }
        if (folder != null && folder.exists() && folder.isDirectory() && !TextUtils.isEmpty(layer)) {
            File[] files = folder.listFiles();
            List<File> frames = new ArrayList<>();
            for (File file : files) {
                // A frame is any file in the folder whose name starts with the layer name.
                if (file.getName().startsWith(layer)) {
                    frames.add(file);
                }
            }
            if (frames.size() > 0) {
                // Frames play in plain string order of file names, so numbered names need equal
                // width, e.g. layer_02 before layer_10, to keep sequence.
                Collections.sort(frames, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                frameAnimation = new AnimationDrawable();
                // Integer division: at the default 15 fps each frame lasts 66 ms, and 30 frames
                // give a 1980 ms run.
                frameDuration = 1000 / fps;
                totalDuration = frameDuration * frames.size();
                for (int i = 0; i < frames.size(); i++) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmap(frames.get(i).getAbsolutePath()));
                    if (frameAnimation != null) {
                        frameAnimation.addFrame(drawable, frameDuration);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void cancel() {
        stopped = true;
    }

    public void release() {
        // Dropping all pending messages first keeps a queued restart or end message from touching
        // frames recycled below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (frameAnimation != null) {
            // Each decoded frame bitmap is recycled here, so the drawable cannot be shown again
            // and is set to null.
            for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                Drawable drawable = frameAnimation.getFrame(i);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
            frameAnimation.stop();
            frameAnimation = null;
            LogUtils.debug("NewFramWork", "dettach");
        }
        if (container != null && container.getParent() != null) {
            parentView.removeView(container);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_frame;
    }

    private void applyLayout(AnimationConfig config) {
        double width = config.getLayout().getSize().getWidth();
        double height = config.getLayout().getSize().getHeight();
        double ratio = config.getLayout().getSize().getRatio();
        double anchorX = config.getLayout().getPosition().getAnchorX();
        double anchorY = config.getLayout().getPosition().getAnchorY();
        double posX = config.getLayout().getPosition().getX();
        double posY = config.getLayout().getPosition().getY();

        // Width and height are fractions of the screen. With width 0.5 and ratio 1.5 on a 1080 by
        // 1920 screen, the frame is 540 wide and 810 high, so ratio means height over width.
        if (width > 0 && height > 0) {
            frameWidth = (int) (screenWidth * width);
            frameHeight = (int) (screenHeight * height);
        } else if (width > 0 && ratio > 0) {
            frameWidth = (int) (screenWidth * width);
            frameHeight = (int) (frameWidth * ratio);
        } else if (height > 0 && ratio > 0) {
            frameHeight = (int) (screenHeight * height);
            frameWidth = (int) (frameHeight / ratio);
        } else {
            frameWidth = screenWidth;
            frameHeight = screenHeight;
        }

        layoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
        // A side that equals the screen size becomes MATCH_PARENT so it fills the container.
        if (frameWidth == screenWidth && frameHeight == screenHeight) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (frameWidth == screenWidth) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (frameHeight == screenHeight) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = frameWidth;
            layoutParams.height = frameHeight;
        }

        // Places the anchor point of the frame at the configured screen fraction: posX 0.5 with
        // anchorX 0.5 and width 540 gives 540 minus 270, a left margin of 270.
        layoutParams.leftMargin = (int) (posX * screenWidth - anchorX * frameWidth);
        layoutParams.topMargin = (int) (posY * screenHeight - anchorY * frameHeight);
    }

    private String getLayerName(AnimationConfig config) {
        if (config != null && config.getLayers() != null && config.getLayers().size() > 0) {
            return config.getLayers().get(0).getName();
        }
        // Used when the config lists no layers.
        return "layer0";
    }

    private int getLoopCount(AnimationConfig config) {
        // Values of zero or below fall back to one loop per run.
        return (config != null && config.getLoopCount() > 0) ? config.getLoopCount() : 1;
    }

    private int getFps(AnimationConfig config) {
        // Values of zero or below fall back to 15 fps.
        return (config != null && config.getFps() > 0) ? config.getFps() : 15;
    }

    private void startPlayback() {
        imageView.setImageDrawable(frameAnimation);
        // The drawable cycles on its own; the delayed message ends the run after the configured
        // loops.
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        // With 1980 ms per pass and 2 loops, message 1 arrives after 3960 ms.
        handler.sendEmptyMessageDelayed(1, totalDuration * repeatCount);
    }

    /**
     * Holds the animation weakly so pending delayed messages do not keep it alive; if it has been
     * collected, messages are ignored.
     */
    private static class FrameHandler extends Handler {
        private WeakReference<FrameGiftAnimation> owner;

        public FrameHandler(FrameGiftAnimation animation) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(animation);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FrameGiftAnimation self = owner.get();
            if (self == null) return;

            // 1: one loop of the frames has finished, 2: start the next loop
            switch (msg.what) {
                case 1:
                    // Ends one run: stops the drawable, lowers the repeat count, reports it to the
                    // fetcher and clears the image.
                    self.frameAnimation.stop();
                    self.remainingLoops--;
                    if (self.fetcher != null) {
                        self.fetcher.setCurrentTime(self.remainingLoops);
                    }
                    self.imageView.setImageResource(0);
                    // Another run starts after a 500 ms gap only while repeats remain and cancel()
                    // has not been called.
                    if (self.remainingLoops > 0 && !self.stopped) {
                        sendEmptyMessageDelayed(2, 500);
                    } else {
                        self.stop();
                    }
                    // Actions with an empty audience value also pause the shared gift helper when
                    // a run ends.
                    if (self.action != null && TextUtils.isEmpty(self.action.getAudience())) {
                        GiftAnimHelper.pause();
                    }
                    break;
                case 2:
                    self.startPlayback();
                    // Stores the remaining repeats back on the action, so later reads of the
                    // action reflect the repeats still to come.
                    self.action.setRepeatCount(self.remainingLoops);
                    break;
            }
        }
    }
}
