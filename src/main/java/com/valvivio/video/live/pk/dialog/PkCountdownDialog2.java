/*
 * Shows a small centered confirm/cancel dialog whose confirm label counts down from 10 once a
 * second and which closes itself when the count runs out. Each show() starts an RxJava interval
 * whose handle is kept in a field, and dismiss() disposes it so no later tick touches the label.
 * Confirm closes the dialog first and then runs the caller's retry listener; cancel, back or an
 * outside touch only closes it.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.LogUtils;

import com.valvivio.video.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkCountdownDialog2 extends Dialog {

    private TextView confirmButton;
    /**
     * Handle of the running one-second interval; set in onSubscribe, disposed by dismiss(), and
     * null until the first show().
     */
    private Disposable disposable;

    public PkCountdownDialog2(@NonNull Context context, int currentIndex, View.OnClickListener retryListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_pk_countdown);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        confirmButton = findViewById(R.id.cb_confirm);
        TextView cancelButton = findViewById(R.id.cb_cancel);

        TextView contentView = findViewById(R.id.tv_message_2);
        // The template is filled with currentIndex once, here, so the message keeps the value
        // given at construction.
        contentView.setText(context.getResources().getString(R.string.pk_countdown_content, currentIndex));

        confirmButton.setOnClickListener(v -> {
            dismiss();
            retryListener.onClick(v);
        });

        cancelButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss before any show(), when no interval has been subscribed
        // yet.
        if (disposable != null) {
            disposable.dispose();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts only after the window is up, so each show() begins a fresh count
        // from 10.
        startCountdown();
    }

    private void startCountdown() {
        confirmButton.setText(String.format(getContext().getString(R.string.pk_countdown), 10L));

        // Ticks are produced on the io scheduler but handled on the main thread, because onNext
        // writes to a view.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d("value", "" + aLong);
                        // Remaining seconds: tick 0 gives 10, tick 9 gives 1 and tick 10 gives 0,
                        // so the label reads 10 down to 1 and the dialog closes about ten seconds
                        // after showing.
                        long min = 10 - aLong;
                        if (min > 0) {
                            confirmButton.setText(String.format(getContext().getString(R.string.pk_countdown), 10 - aLong));
                        } else {
                            // At zero the timer is stopped and the dialog is closed through
                            // cancel(), which also notifies any cancel listener.
                            disposable.dispose();
                            cancel();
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
