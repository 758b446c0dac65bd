/*
 * Shows a centered dialog that cannot be cancelled. It plays looping wobble and pulse animations
 * around a title while it counts down seconds, then closes itself. The constructor only inflates
 * views. startCountdown shows the dialog, starts the animations and subscribes to a one-second
 * interval whose ticks arrive on the main thread and rewrite the countdown text. The subscription
 * handle is kept in a field so that dismiss stops the ticks, whether the last tick or outside code
 * closes the dialog.
 */
package com.valvivio.video.live.pk.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.R;
import com.valvivio.video.live.pk.WobbleAnimation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkCountdownDialog extends Dialog {

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView centerImage;

    private TextView countdownText;
    private TextView titleText;

    private Context context;

    /**
     * Set in onSubscribe and disposed in dismiss. It stays null when startCountdown gets zero or
     * fewer seconds, because no timer is created in that case.
     */
    private Disposable countdownDisposable;

    public PkCountdownDialog(@NonNull Context context) {
        super(context, R.style.CenterDialogStyle);

        setContentView(R.layout.dialog_pk_countdown);
        this.context = context;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        // Back and outside taps are ignored, so the dialog stays up until the timer ends or
        // outside code calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        leftImage = findViewById(R.id.iv_pk_left_icon);
        rightImage = findViewById(R.id.iv_pk_right_icon);
        centerImage = findViewById(R.id.iv_pk_center_icon);

        titleText = findViewById(R.id.tv_title);
        countdownText = findViewById(R.id.tv_countdown);
    }

    @Override
    public void dismiss() {
        // Disposing before the dialog closes means no further tick reaches the countdown text once
        // the dialog is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.dismiss();
    }

    /**
     * Runs two wobble animations on the side images and a fade-and-grow pulse on the center image.
     * Every cycle lasts one second and repeats without end.
     */
    private void startAnimations() {
        Animation leftAnimate = WobbleAnimation.create();
        Animation rightAnimate = WobbleAnimation.create();

        leftAnimate.setDuration(1000);
        leftAnimate.setRepeatCount(Animation.INFINITE);

        rightAnimate.setDuration(1000);
        rightAnimate.setRepeatCount(Animation.INFINITE);

        leftImage.startAnimation(leftAnimate);
        rightImage.startAnimation(rightAnimate);

        // Alpha goes from 1 to 0 and back to 1 within one cycle, so the center image blinks once
        // per second.
        ObjectAnimator firstAnimate = ObjectAnimator.ofFloat(centerImage, "alpha", 1.0f, 0.0f, 1.0f);
        firstAnimate.setDuration(1000);
        firstAnimate.setRepeatCount(-1);

        // X and Y scale both go from 1 to 2 and back, so the image is twice its size at mid-cycle.
        ObjectAnimator secondAnimate = ObjectAnimator.ofFloat(centerImage, "scaleX", 1.0f, 2.0f, 1.0f);
        secondAnimate.setDuration(1000);
        secondAnimate.setRepeatCount(-1);

        ObjectAnimator thirdAnimate = ObjectAnimator.ofFloat(centerImage, "scaleY", 1.0f, 2.0f, 1.0f);
        thirdAnimate.setDuration(1000);
        thirdAnimate.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnimate, secondAnimate, thirdAnimate);
        // The set's duration is applied to every child and overrides their own values. Both are
        // 1000 ms here, so the three animators stay in step.
        animatorSet.setDuration(1000);
        animatorSet.start();
    }


    /**
     * The dialog is shown and animated before seconds is checked. With zero or negative seconds,
     * only the title is set, no timer starts, and the dialog stays up until outside code dismisses
     * it.
     */
    public void startCountdown(long seconds, String title) {
        super.show();
        startAnimations();

        titleText.setText(title);
        if (seconds > 0) {
            // The first value is written at once so the text is not blank before the first tick.
            // That tick, fired at delay zero, writes the same number.
            countdownText.setText(String.format(context.getString(R.string.res_pk_share_countdown), seconds));
            // Ticks once per second and closes the dialog when the time is up
            Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        long time = seconds;
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The handle is stored here so that dismiss can dispose the interval.
                            countdownDisposable = disposable;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Remaining time is the start value minus the tick index. With seconds
                            // = 3, ticks 0, 1 and 2 show 3, 2 and 1, and tick 3 gives 0, which
                            // dismisses the dialog about three seconds after it was shown.
                            time = seconds - aLong;
                            if (time > 0) {
                                countdownText.setText(String.format(context.getString(R.string.res_pk_share_countdown), time));
                            } else {
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
