/*
 * Shows the outcome of a PK request or match in a centered, non-cancelable dialog with a message,
 * an icon chosen by a result type, and a confirm button that counts down before the dialog closes
 * itself. showMessage() opens the window, fills the views and starts a one-second RxJava interval.
 * dismiss(), reached from confirm or when the count hits zero, disposes that interval.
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

import com.valvivio.video.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkResultDialog2 extends Dialog {

    TextView confirmView;
    TextView messageView;
    ImageView iconView;

    private Disposable disposable;
    /**
     * Seconds shown before auto-closing; it starts at 10, types 4 and 5 lower it to 3, and nothing
     * raises it again, so a reused instance keeps 3 after such a call.
     */
    private long countdownSeconds = 10;
    private Context context;

    public PkResultDialog2(@NonNull Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_pk_result2);
        this.context = context;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // With back and outside touches disabled, the dialog closes only through confirm or the
        // countdown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        confirmView = findViewById(R.id.cb_confirm);
        messageView = findViewById(R.id.tv_button_show_follow_message);
        iconView = findViewById(R.id.tv_button_show_follow_icon);

        confirmView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        if (disposable != null) disposable.dispose();
        super.dismiss();
    }

    /**
     * The window is shown before the views are filled. The result type chooses the icon, and types
     * 4 and 5 also shorten the countdown. Unknown types keep whatever icon the layout or an
     * earlier call left.
     */
    public void showMessage(String message, int result) {
        super.show();

        messageView.setText(message);
        switch (result) {
            case 1:
                iconView.setImageResource(R.drawable.icon_pk_succeed);
                break;
            case 2:
                iconView.setImageResource(R.drawable.icon_pk_type_no_live);
                break;
            case 3:
                iconView.setImageResource(R.drawable.icon_pk_type_no_num);
                break;
            case 4:
                countdownSeconds = 3;
                iconView.setImageResource(R.drawable.icon_pk_succeed);
                break;
            case 5:
                countdownSeconds = 3;
                iconView.setImageResource(R.drawable.icon_pk_succeed);
                break;
            case 6:
                iconView.setImageResource(R.drawable.pk_apply_failed);
                break;
            default:
                break;
        }

        if (countdownSeconds > 0) {
            confirmView.setText(String.format(context.getString(R.string.pk_countdown), countdownSeconds));

            // Ticks come from the io scheduler and are handled on the main thread, because onNext
            // changes the label.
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
                            // With 3 seconds, ticks 0, 1 and 2 show 3, 2 and 1, and tick 3 gives 0
                            // and closes the dialog; the default of 10 runs the same way over ten
                            // ticks.
                            long min = countdownSeconds - aLong;
                            if (min > 0) {
                                confirmView.setText(String.format(context.getString(R.string.pk_countdown), min));
                            } else {
                                // Closing through dismiss() also disposes this interval, so no
                                // further ticks arrive.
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
