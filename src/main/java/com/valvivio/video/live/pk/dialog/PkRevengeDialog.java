/*
 * Asks the user to confirm a PK revenge request in a centered, non-cancelable dialog whose confirm
 * button shows a countdown taken from the request. showRevenge() opens the window, stores the
 * caller's callback, fills the content text and, for a positive timeout, starts a one-second
 * RxJava interval. Cancel reports onDecision(false), confirm reports onConfirm(), and running out
 * of time reports onDecision(true); each path then goes through dismiss(), which disposes the
 * interval.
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

import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkRevengeDialog extends Dialog implements View.OnClickListener {

    private TextView countdownView;
    private TextView contentView;
    /**
     * Handle of the countdown interval; null until a timed showRevenge() and disposed by
     * dismiss().
     */
    private io.reactivex.disposables.Disposable disposable;
    private Context context;
    private RevengeCallback callback;

    public PkRevengeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_pk_revenge2);
        this.context = context;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // Back and outside touches are disabled, so the dialog is closed by a button or the
        // timeout, and each of these reports to the callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView closeView = findViewById(R.id.cb_cancel);
        countdownView = findViewById(R.id.cb_confirm);
        contentView = findViewById(R.id.tv_content);
        closeView.setOnClickListener(this);
        countdownView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (disposable != null) disposable.dispose();
        super.dismiss();
    }

    /**
     * Both buttons report to the callback if one is set, then close the dialog in any case.
     */
    @Override
    public void onClick(View v) {
        if (R.id.cb_cancel == v.getId()) {
            if (callback != null) callback.onDecision(false);
        }
        if (R.id.cb_confirm == v.getId()) {
            if (callback != null) callback.onConfirm();
        }
        dismiss();
    }

    public void showRevenge(@NonNull PkRevengeApplyEntity applyEntity, RevengeCallback callback) {
        super.show();
        this.callback = callback;
        contentView.setText(applyEntity.getContent());
        long countdown = applyEntity.getRevengeConfirmTimeout();

        // A timeout of 0 or less starts no timer and leaves the confirm label as the layout set
        // it, so the dialog waits for a button.
        if (countdown > 0) {
            countdownView.setText(String.format(context.getString(R.string.pk_countdown), countdown));

            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Remaining seconds from the request's timeout: with 5, ticks 0 to 4
                            // show 5 down to 1 and tick 5 reaches 0.
                            long min = countdown - aLong;
                            if (min > 0) {
                                countdownView.setText(String.format(context.getString(R.string.pk_countdown), min));
                            } else {
                                // Timing out counts as a decision with selfTimeout true, reported
                                // before the dialog closes and the interval is disposed.
                                if (PkRevengeDialog.this.callback != null) PkRevengeDialog.this.callback.onDecision(true);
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

    /**
     * Results of the dialog: onConfirm for the confirm button, onDecision(false) for cancel and
     * onDecision(true) when the countdown runs out.
     */
    public interface RevengeCallback {
        void onConfirm();
        void onDecision(boolean selfTimeout);
    }
}
