/*
 * Shows a gift notification banner that slides in from the left, pops up a count label and slides
 * back out after the last notification of a batch. The base class asks createAnimator for an
 * animator for each notification or emoji action; createAnimator fills the views from the action,
 * starts the slide-in and slide-out itself, and returns only the count pop-up to the base. The
 * slide listeners keep two flags that tell stop() whether a slide is still running, so normal
 * stops wait for both slides to end while forceStop does not.
 */
package com.valvivio.video.view.gift.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ActivityLauncher;
import app.util.DisplayUtils;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.NotificationAction;

public class BannerGiftAnimation extends BaseAnimation {
    private ImageView giftImage;
    private ImageView badgeImage;
    private TextView countText;
    private TextView descText;
    private TextView senderText;
    private boolean isLarge = false;

    /**
     * Both start true so that stop() can proceed before any slide has run; each slide's listener
     * sets its flag false on start and true again on end.
     */
    private boolean enterFinished = true;
    private boolean exitFinished = true;

    public BannerGiftAnimation(ViewGroup parent, boolean isLarge) {
        super(parent);
        this.isLarge = isLarge;
        initialize();
    }

    /**
     * Any call to onPrepare() lands on the empty override below, so the base preparation runs only
     * through this explicit super call made from the constructor.
     */
    private void initialize() {
        super.onPrepare();
    }

    /**
     * Skips the slide checks in stop() and stops the base at once, even mid-slide.
     */
    public void forceStop() {
        super.stop();
    }

    @Override
    protected boolean supportsType(AnimType type) {
        return type == AnimType.NOTIFICATION || type == AnimType.EMOJI;
    }

    @Override
    protected Animator createAnimator(ViewGroup root, final ViewGroup target, GiftAction action) {

        // The cast holds because supportsType admits only notification and emoji types, so other
        // actions are expected never to reach here.
        NotificationAction notification = (NotificationAction) action;
        bindData(notification);
        Animator in = createSlideIn(target);
        // When the banner is already on screen, the slide-in is skipped and only the returned
        // count pop-up plays, so repeated gifts update the label in place.
        if (!target.isShown()) {
            in.start();
        }
        // The slide-out is started right away for the final notification of a batch; its end
        // listener hides the banner.
        if (notification.isLastOfBatch()) {
            Animator out = createSlideOut(target);
            out.start();
        }
        // A new pop-up animator is built on each call and handed to the base to run.
        return createScaleIn();
    }

    @Override
    public void stop() {
        // Stops only when no slide is in progress; otherwise the call does nothing and the banner
        // stays up.
        if (enterFinished && exitFinished) {
            super.stop();
        }
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_banner;
    }

    @Override
    protected void bindViews(ViewGroup target) {
        // Large banners take their bottom margin from a dimension resource before the child views
        // are looked up.
        if (isLarge) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
            params.bottomMargin = target.getResources().getDimensionPixelSize(R.dimen.gift_banner_margin);
            target.setLayoutParams(params);
        }
        resetView(target);
        giftImage = target.findViewById(R.id.img_avatar);
        badgeImage = target.findViewById(R.id.img_badge);
        countText = target.findViewById(R.id.text_gift_count);
        descText = target.findViewById(R.id.text_gift_count_desc);
        senderText = target.findViewById(R.id.text_sender_name);
    }

    private Animator createScaleIn() {
        // The count label grows from nothing to full size while fading from half to full opacity
        // over 500 ms, and the overshoot interpolator makes it briefly pass full size before
        // settling.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.countText, scaleX, scaleY, alpha);
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    private Animator createSlideIn(final ViewGroup target) {
        // Moves the banner's x from 200 dp left of the parent edge to 0 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "x", DisplayUtils.dpToPx(target.getContext(), -200), 0);
        animator.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        animator.addListener(new AnimationListenerStub() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enterFinished = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                enterFinished = false;
                target.setVisibility(View.VISIBLE);
            }

        });
        // The returned set runs the slide first and a fresh count pop-up once it ends.
        set.play(animator).before(createScaleIn());
        return set;
    }

    private Animator createSlideOut(final ViewGroup target) {
        // Only an end value is given, so the slide starts from the banner's current x and ends 200
        // dp left of the edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "x", DisplayUtils.dpToPx(target.getContext(), -200));
        animator.setDuration(500);
        animator.addListener(new AnimationListenerStub() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exitFinished = true;
                target.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                exitFinished = false;
            }

        });
        return animator;
    }

    @SuppressLint({"SetTextI18n"})
    private void bindData(NotificationAction data) {
        // Looping notifications show a fixed drawable; the rest load the user's avatar from its
        // URL.
        if (data.isLooping()) {
            giftImage.setImageResource(R.drawable.select_attentive_drawable);
        } else {
            UserHelper.loadAvatar(YZBApplication.getInstance(), data.getUserImage().getUrl(), giftImage);
        }
        ActivityLauncher.loadImage(YZBApplication.getInstance(), data.getGoodsPic().getUrl(), badgeImage);
        senderText.setText(rootView.getContext().getString(R.string.gift_banner_desc) + data.getGiftName());
        // Combo modes "lianSong" and "remoteLianSong" show the repeat count; other modes show the
        // zero-based index plus one, so index 0 reads "x 1".
        if ((!TextUtils.isEmpty(data.getMode()) && data.getMode().equals("lianSong")) || (!TextUtils.isEmpty(data.getMode()) && data.getMode().equals("remoteLianSong"))) {
            countText.setText("x " + data.getRepeatCount());
        } else {
            countText.setText("x " + (data.getIndex() + 1));
        }
        descText.setText(data.getSenderName());
    }

    /**
     * Sets the bottom margin in dp: 185 or 135 when expanded and 266 or 216 when collapsed, for
     * large and normal banners, so either state differs by 81 dp.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            ((FrameLayout.LayoutParams) rootView.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(rootView.getContext(), isLarge ? 185 : 135);
        } else {
            ((FrameLayout.LayoutParams) rootView.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(rootView.getContext(), isLarge ? 266 : 216);
        }
    }

    /**
     * Gives empty cancel and repeat callbacks so the listeners above need only start and end.
     */
    abstract class AnimationListenerStub implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
