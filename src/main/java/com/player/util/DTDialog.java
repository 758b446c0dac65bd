/*
 * Offers a chained, builder-style dialog API on top of a DialogFragment. The setters only store
 * the view, gravity, size fractions and listeners, and show() adds the inner fragment to the host
 * FragmentActivity. The fragment reads those fields when its activity is created, so they must be
 * set before then to take effect. Fragment lifecycle events reach the listeners with this object
 * as the DialogInterface, and dismiss or cancel go through the fragment.
 */
package com.player.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class DTDialog implements DialogInterface {
    private boolean mCancelable = true;
    private Context mContext;
    /**
     * Equals Gravity.CENTER.
     */
    private int mGravity = 17;
    /**
     * Fraction of the screen height; 0 leaves the height as wrap-content.
     */
    private float mHeightPercentage;
    public DTDialogFragment mDialogFragment;
    private DisplayMetrics mDisplayMetrics;
    private OnDismissListener mOnDismissListener;
    private OnShowListener mOnShowListener;
    private View mView;
    /**
     * Fraction of the screen width in portrait, or of the screen height in landscape; 0 means 0.7.
     */
    private float mWidthPercentage;

    class DTDialogFragment extends DialogFragment {
        DTDialogFragment() {
        }

        public void onActivityCreated(Bundle bundle) {
            Dialog dialog = getDialog();
            dialog.setContentView(DTDialog.this.mView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = DTDialog.this.mGravity;
            // Orientation 2 is landscape, which scales heightPixels; otherwise widthPixels is
            // scaled. Example: portrait, widthPixels 1080, no width fraction gives (int)(1080 *
            // 0.7) = 756; a fraction of 0.5 gives 540.
            int dimension = getActivity().getResources().getConfiguration().orientation == 2 ? DTDialog.this.mWidthPercentage != 0.0f ? (int) (((float) DTDialog.this.mDisplayMetrics.heightPixels) * DTDialog.this.mWidthPercentage) : (int) (((double) DTDialog.this.mDisplayMetrics.heightPixels) * 0.7d) : DTDialog.this.mWidthPercentage != 0.0f ? (int) (((float) DTDialog.this.mDisplayMetrics.widthPixels) * DTDialog.this.mWidthPercentage) : (int) (((double) DTDialog.this.mDisplayMetrics.widthPixels) * 0.7d);
            // -2 is WRAP_CONTENT and stays when no height fraction is set; heightPixels 1920 with
            // 0.5 gives 960.
            int height = -2;
            if (DTDialog.this.mHeightPercentage != 0.0f) {
                height = (int) (((float) DTDialog.this.mDisplayMetrics.heightPixels) * DTDialog.this.mHeightPercentage);
            }
            attributes.width = dimension;
            attributes.height = height;
            window.setAttributes(attributes);
            super.onActivityCreated(bundle);
        }

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Forwards to the outer onCreate hook, so a subclass of DTDialog can run setup when
            // the fragment is created.
            DTDialog.this.onCreate(bundle);
        }

        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            if (DTDialog.this.mOnDismissListener != null) {
                DTDialog.this.mOnDismissListener.onDismiss(DTDialog.this);
            }
        }

        /**
         * onStart runs each time the fragment starts, so the show listener can fire more than once
         * per show() call.
         */
        public void onStart() {
            super.onStart();
            if (DTDialog.this.mOnShowListener != null) {
                DTDialog.this.mOnShowListener.onShow(DTDialog.this);
            }
        }
    }

    public DTDialog(Context context) {
        this.mContext = context;
        this.mDialogFragment = new DTDialogFragment();
        this.mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public DTDialog(Context context, int theme) {
        this.mContext = context;
        this.mDialogFragment = new DTDialogFragment();
        this.mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Same as dismiss(); there is no separate cancel path.
     */
    public void cancel() {
        this.mDialogFragment.dismiss();
    }

    public void dismiss() {
        this.mDialogFragment.dismiss();
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException at the caller. Returns null
     * before a view is set or when the id is not found.
     */
    public <T> T findViewById(int id) {
        if (this.mView == null) {
            return null;
        }
        return (T) this.mView.findViewById(id);
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Null until the fragment has created its dialog.
     */
    public Dialog getDialog() {
        return this.mDialogFragment.getDialog();
    }

    public View getView() {
        return this.mView;
    }

    public void onCreate(Bundle bundle) {
    }

    public boolean isCancelable() {
        return this.mCancelable;
    }

    /**
     * Follows the fragment's visibility, so it stays false until the transaction committed by
     * show() has run.
     */
    public boolean isShowing() {
        return this.mDialogFragment.isVisible();
    }

    public DTDialog setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        this.mDialogFragment.setCancelable(cancelable);
        return this;
    }

    public DTDialog setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public DTDialog setHeightPercentage(float percentage) {
        this.mHeightPercentage = percentage;
        return this;
    }

    public DTDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    public DTDialog setOnShowListener(OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
        return this;
    }

    public DTDialog setView(View view) {
        this.mView = view;
        return this;
    }

    public DTDialog setWidthPercentage(float percentage) {
        this.mWidthPercentage = percentage;
        return this;
    }

    /**
     * Does nothing unless the context is a FragmentActivity that is not finishing.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
     */
    public void show() {
        Context context = this.mContext;
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity != null) {
                FragmentTransaction beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                beginTransaction.setTransition(4097);
                beginTransaction.setTransition(4097);
                if (!fragmentActivity.isFinishing()) {
                    beginTransaction.add(this.mDialogFragment, "dialog_event");
                    beginTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    public DTDialog setView(int layoutResId) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        this.mView = View.inflate(this.mContext, layoutResId, null);
        return this;
    }
}
