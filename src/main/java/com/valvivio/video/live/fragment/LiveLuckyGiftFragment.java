/*
 * Shows a lucky-gift result as a translucent dialog with a timed animation sequence. Building the
 * view starts three glow images growing from nothing to 1.3 times their size over one second. When
 * that ends, they settle back to normal size and the center one spins without end. One second
 * later the result text, with the user's name, and the hint fade in. Meanwhile the close button
 * label counts down, and tapping it dismisses the dialog.
 */
package com.valvivio.video.live.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.video.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveLuckyGiftFragment extends DialogFragment {

    private ImageView glowImageLeft;
    private ImageView glowImageCenter;
    private ImageView glowImageRight;
    private TextView resultText;
    private TextView closeButton;
    private TextView hintText;

    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the dialog uses a translucent theme
        // with no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.layout_lucky_gift_result, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        glowImageLeft = view.findViewById(R.id.glow_left);
        glowImageCenter = view.findViewById(R.id.glow_center);
        glowImageRight = view.findViewById(R.id.glow_right);
        resultText = view.findViewById(R.id.result_text);
        closeButton = view.findViewById(R.id.close_button);
        hintText = view.findViewById(R.id.hint_text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starting here means the animations and the countdown begin as soon as the views are
        // found, before onCreateView returns.
        startCountdown();
    }

    private void showResultAfterDelay() {
        // Shrinks the glow images around their centers, from the 1.3 scale that startCountdown
        // leaves them at back to normal size; one animation object is shared by all three views.
        ScaleAnimation animation = new ScaleAnimation(
                1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        glowImageCenter.setAnimation(animation);
        glowImageLeft.setAnimation(animation);
        glowImageRight.setAnimation(animation);

        RotateAnimation mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mAnimation.setInterpolator(new LinearInterpolator());//不停顿
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(6000);
        // This replaces the scale set on the center image a few lines above, so the center glow
        // only rotates: one full turn every six seconds at constant speed, repeated forever.
        glowImageCenter.setAnimation(mAnimation);

        // Waits one second on an io thread, then delivers on the main thread, because the views
        // may only be touched there.
        Observable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The dialog may be gone when the timer fires, and getString needs an
                        // attached fragment, so the update is skipped once the fragment is
                        // detached.
                        if (isAdded()) {
                            // One 500 ms fade-in is shared by the result and hint texts, so both
                            // appear together.
                            AlphaAnimation a = new AlphaAnimation(0, 1);
                            a.setDuration(500);
                            resultText.startAnimation(a);
                            resultText.setText(getString(R.string.lucky_doudle_e_gift_lucky_gift_got_double, userName));
                            hintText.startAnimation(a);
                        }
                    }
                });
    }

    private void startCountdown() {
        // Grows each glow image around its center from zero to 1.3 times its size over one second;
        // fillAfter keeps the 1.3 scale until the next animation takes over.
        ScaleAnimation animation = new ScaleAnimation(
                0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        glowImageCenter.setAnimation(animation);
        glowImageLeft.setAnimation(animation);
        glowImageRight.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the second stage: the settle, the spin and the delayed result text start
                // only after this grow finishes.
                showResultAfterDelay();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Counts down from 5 once per second, then shows the final close text
        Observable.interval(2, 1, TimeUnit.SECONDS)
                .take(6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isAdded()) {
                            // interval(2, 1) with take(6) emits 0 through 5, the first after two
                            // seconds and then one per second. 5 - aLong gives the labels 5, 4, 3,
                            // 2 and 1. The sixth tick, value 5 at seven seconds, reaches 0 and
                            // shows the second close text instead.
                            if (5 - aLong > 0) {
                                closeButton.setText(String.format(getString(R.string.lucky_doudle_e_gift_close_button_string),
                                        5 - aLong));
                            } else {
                                closeButton.setText(getString(R.string.lucky_doudle_e_gift_close_button_string2));
                            }
                        }
                    }
                });
    }

}
