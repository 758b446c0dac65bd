/*
 * Shows the centered end-of-PK dialog, which cannot be cancelled. Its countdown view also serves
 * as the button for asking for a revenge round. The constructor only wires the two buttons.
 * showRevengeCountdown shows the dialog and stores the callback. When the entity gives a positive
 * timeout, it also runs a one-second countdown on the main thread that reports a timeout and
 * closes the dialog at zero. Clicks report reject or confirm through the same callback, and
 * dismiss disposes the countdown on every path.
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
import com.valvivio.video.bean.pk.PkResultEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkResultDialog extends Dialog implements View.OnClickListener {

    private PkRevengeCallback callback;
    private Disposable countdownDisposable;
    private Context context;
    /**
     * Package-visible and assigned in the constructor. showRevengeCountdown writes the remaining
     * seconds into it.
     */
    TextView countdownText;

    public PkResultDialog(@NonNull Context context) {
        // Uses the default dialog theme, unlike the other dialogs here, which pass
        // CenterDialogStyle.
        super(context);
        this.context = context;

        setContentView(R.layout.dialog_pk_result);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView rejectText = (TextView) findViewById(R.id.tv_pk_cancel);
        countdownText = (TextView) findViewById(R.id.tv_pk_countdown);

        rejectText.setOnClickListener(this);
        countdownText.setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Reject reports onResult(false) and the countdown view reports onConfirm. Both then close
        // the dialog, which also stops the countdown.
        if (R.id.tv_pk_cancel == view.getId()) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
        if (R.id.tv_pk_countdown == view.getId()) {
            if (callback != null) {
                callback.onConfirm();
            }
        }
        PkResultDialog.this.dismiss();
    }

    public interface PkRevengeCallback {
        void onConfirm();
        void onResult(boolean isTimeOut);
    }

    /**
     * With a timeout of zero or less, no countdown starts and the countdown text keeps whatever
     * the layout gives it. The dialog then closes only through a click.
     */
    public void showRevengeCountdown(@NonNull PkResultEntity pkResultEntity, PkRevengeCallback callback) {
        super.show();
        this.callback = callback;
        // Treated as a number of seconds, because each tick below takes one away from it.
        long time = pkResultEntity.getRevengeApplyTimeout();;
        if (time > 0) {
            countdownText.setText(String.format(context.getString(R.string.res_pk_revenge_countdown), time));
            Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        long timeout = time;
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            countdownDisposable = disposable;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Remaining time is the timeout minus the tick index. With a timeout
                            // of 10, ticks 0 to 9 show 10 down to 1, and tick 10 reaches 0, which
                            // reports onResult(true) and closes the dialog.
                            timeout = time - aLong;
                            if (timeout > 0) {
                                countdownText.setText(String.format(context.getString(R.string.res_pk_revenge_countdown), timeout));
                            } else {
                                if (PkResultDialog.this.callback != null) {
                                    PkResultDialog.this.callback.onResult(true);
                                }
                                PkResultDialog.this.dismiss();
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
