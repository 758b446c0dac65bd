/*
 * Shows a centered confirm/cancel dialog that cannot be cancelled, built on the shared
 * simple-dialog layout, with a title that embeds the countdown number passed in. Each call to show
 * starts a fixed 30-second interval on the main thread that updates the countdown view and closes
 * the dialog when it runs out. The countdown view itself is hidden in the constructor, so only the
 * timer shows how long the dialog stays. Confirm closes the dialog and then runs the listener,
 * cancel only closes it, and dismiss disposes the interval on every path.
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkWaitingDialog extends Dialog {

    private Disposable countdownDisposable;
    private TextView countdownText;
    private Context context;

    public PkWaitingDialog(@NonNull Context context, int countdown, View.OnClickListener confirmListener) {
        super(context, R.style.CenterDialogStyle);

        setContentView(R.layout.layout_simple_dialog);
        this.context = context;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        // Back and outside taps are ignored, so only the two buttons, the timer or outside code
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        countdownText = (TextView) findViewById(R.id.tv_pk_countdown);
        TextView confirm = (TextView) findViewById(R.id.tv_pk_ok);
        TextView reject = (TextView) findViewById(R.id.tv_pk_cancel);
        TextView title = (TextView) findViewById(R.id.tv_pk_title);

        reject.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        confirm.setVisibility(View.VISIBLE);

        // The countdown argument only fills the placeholder in the waiting string. It does not set
        // the length of the timer started in show.
        title.setText(context.getString(R.string.res_pk_waiting, countdown));

        // The dialog is dismissed, which stops the timer, before the listener runs.
        confirm.setOnClickListener(v -> {
            dismiss();
            confirmListener.onClick(v);
        });

        reject.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Disposing here stops the ticks whether the dialog closes by a button, by the timer or by
        // outside code.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.dismiss();
    }

    /**
     * The timer starts here rather than in the constructor, so the 30 seconds count from when the
     * dialog appears.
     */
    @Override
    public void show() {
        super.show();

        final long time = 30;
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
                        // The limit is always 30 seconds. Tick 0 writes 30, tick 29 writes 1, and
                        // tick 30 gives 0, which closes the dialog.
                        timeout = time - aLong;
                        if (timeout > 0) {
                            countdownText.setText(String.format(context.getString(R.string.res_pk_revenge_countdown), timeout));
                        } else {
                            PkWaitingDialog.this.dismiss();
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
