/*
 * Dialog subclass that lazily builds a separate progress dialog through DialogHelper and shows or
 * dismisses it, but only when its context is an Activity that is not finishing.
 */
package b.h.b.k.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import app.util.DialogHelper;

public class LoadingDialog extends Dialog {

    private Context context;
    private Dialog progressDialog;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The progress dialog is created once and then reused, so the text and cancel flags passed on
     * later calls are ignored. If the context is not an Activity, or the activity is finishing,
     * nothing is shown.
     */
    protected void showLoading(String text, boolean cancelTouchOutside, boolean cancelable) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity != null && !activity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogHelper.createLoadingDialog(activity, text, cancelTouchOutside, cancelable);
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelTouchOutside);
            }
            progressDialog.show();
        }
    }

    /**
     * Does nothing if showLoading never created the progress dialog.
     */
    protected void dismissLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
