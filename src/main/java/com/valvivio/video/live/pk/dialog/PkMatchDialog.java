/*
 * Shows a centered invitation dialog that cannot be cancelled. It carries the other side's avatar
 * and nickname and a 30-second countdown on the accept button. The countdown starts in the
 * constructor, not when the dialog is shown, and ticks on the main thread. Reaching zero reports a
 * timeout through the callback and closes the dialog. Accept calls onConfirm and reject calls
 * onResult(false); every path ends in dismiss, which disposes the countdown.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PkMatchEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkMatchDialog extends Dialog implements View.OnClickListener{

    private ImageView logoImage;
    private TextView nicknameText;
    private TextView rejectButton;
    private TextView acceptButton;
    private PkMatchCallback callback;

    /**
     * Held so that dismiss can stop the ticks. Until it is disposed, the interval keeps emitting.
     */
    private Disposable countdownDisposable;

    public PkMatchDialog(@NonNull Context context, @NonNull PkMatchEntity pkMatchEntity, PkMatchCallback callback) {
        super(context, R.style.CenterDialogStyle);
        this.callback = callback;

        setContentView(R.layout.dialog_pk_match);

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

        logoImage = (ImageView) findViewById(R.id.iv_user_logo);
        nicknameText = (TextView) findViewById(R.id.tv_pk_nickname);
        rejectButton = (TextView) findViewById(R.id.tv_pk_cancel);
        // The accept button is the view with the countdown id, so its text also shows the
        // remaining time.
        acceptButton = (TextView) findViewById(R.id.tv_pk_countdown);

        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        Glide.with(context)
                .load(pkMatchEntity.getOtherSideLogoUrl())
                .into(logoImage);
        nicknameText.setText(pkMatchEntity.getOtherSideNickname());

        // The invitation expires after 30 seconds
        final long time = 30;
        // The first text is set here so the button is not blank before the first tick, which fires
        // at delay zero and writes the same 30.
        acceptButton.setText(String.format(context.getString(R.string.res_pk_revenge_countdown), 30));
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    long timeout = time;
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Remaining time is 30 minus the tick index. Tick 0 shows 30, tick 29
                        // shows 1, and tick 30 gives 0, which triggers the timeout about 30
                        // seconds after construction.
                        timeout = time - aLong;
                        if (timeout > 0) {
                            acceptButton.setText(String.format(context.getString(R.string.res_pk_revenge_countdown), timeout));
                        } else {
                            if (PkMatchDialog.this.callback != null) {
                                // onResult(true) marks a timeout. The callback runs before
                                // dismiss, while the dialog is still showing.
                                PkMatchDialog.this.callback.onResult(true);
                            }
                            PkMatchDialog.this.dismiss();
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


    @Override
    public void dismiss() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.dismiss();
    }


    /**
     * onConfirm reports acceptance. onResult carries true when the countdown ran out and false
     * when the user rejected.
     */
    public interface PkMatchCallback {
        void onConfirm();
        void onResult(boolean isTimeOut);
    }

    @Override
    public void onClick(View view) {
        // Only the reject and accept views use this listener, so at most one of the two checks
        // matches. Any click then closes the dialog and stops the countdown.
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
        PkMatchDialog.this.dismiss();
    }
}
