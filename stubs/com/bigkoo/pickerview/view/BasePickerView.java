// Stand-in for Android-PickerView 4.1.x (com.contrarywind / com.bigkoo.pickerview), which the registry does not serve.
// A picker shown in a dialog at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    protected Context context;
    protected PickerOptions mPickerOptions;
    protected View clickView;
    private Dialog mDialog;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void setContentView(View content) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCancelable(mPickerOptions == null || mPickerOptions.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
