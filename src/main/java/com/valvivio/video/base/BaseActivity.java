package com.valvivio.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.prirara.ymlive.activity.MagicRechargeActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the older live screens: reads the intent extras before the screen is built, loading dialog, soft
 * keyboard, status-bar helpers, the "not enough coins" dialog and a leak-free handler
 * ({@link WeakHandler}) that delivers messages to {@link #handleMessage(Message)}.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Activity mActivity;

    /** Cancel the HTTP requests tagged with this activity when it is destroyed. */
    protected boolean mIsCancelRequestAfterDestroy = true;

    private ProgressDialog loadingDialog;
    private AlertDialog cashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getIntentExtra();
    }

    /** Reads the extras of the starting intent; called from onCreate before the views are built. */
    protected void getIntentExtra() {
    }

    /**
     * Whether the subclass declares view bindings to inject after setContentView. The screens of this package
     * look their views up with findViewById, so there is nothing to inject.
     */
    protected boolean allowButterKnife() {
        return false;
    }

    /** Click handler the subclasses pass as {@code this::onViewClick}. */
    public void onViewClick(View view) {
    }

    /** Messages sent through a {@link WeakHandler} of this activity. */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.dismiss();
        }
        if (mIsCancelRequestAfterDestroy) {
            OkGo.getInstance().cancelTag(this);
        }
        super.onDestroy();
    }

    // ---- loading dialog ----

    public void showLoadingDialog(@StringRes int messageRes, boolean cancelable, boolean canceledOnTouchOutside) {
        showLoadingDialog(getString(messageRes), cancelable, canceledOnTouchOutside);
    }

    public void showLoadingDialog(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ---- keyboard ----

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- coins ----

    /** Tells the user the coins are not enough and offers the recharge screen. */
    public void showCashDialog() {
        if (isFinishing()) {
            return;
        }
        cashDialog = new AlertDialog.Builder(this)
                .setMessage("余额不足，是否去充值？")
                .setPositiveButton("去充值", (dialog, which) ->
                        startActivity(new Intent(BaseActivity.this, MagicRechargeActivity.class)))
                .setNegativeButton("取消", null)
                .create();
        cashDialog.show();
    }

    // ---- action bar and status bar ----

    public void showActionBar(boolean show) {
        if (getActionBar() != null) {
            if (show) {
                getActionBar().show();
            } else {
                getActionBar().hide();
            }
        }
    }

    /** Gives a placeholder view the height of the status bar (for screens drawn behind it). */
    public void setStatusHeight(View view) {
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        } else {
            view.setMinimumHeight(height);
        }
    }

    protected int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarColor(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Dark status-bar icons over a light bar. */
    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** White status bar with dark icons. */
    public void setWhiteBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        setLightStatusBar();
    }

    /** Content drawn behind a transparent status bar, with dark icons. */
    public void setFullLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setLightStatusBar();
    }

    /**
     * Handler that holds its activity weakly and hands each message to the activity's
     * {@link BaseActivity#handleMessage(Message)} while it is alive.
     */
    public static class WeakHandler<T extends BaseActivity> extends Handler {
        private final WeakReference<T> owner;

        public WeakHandler(T activity) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            T activity = owner.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }
}
