package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * The placeholder shown over an empty list: an icon with a title and subtitle, or a spinner while loading.
 * {@link #getEmptyType()} tells which state it shows (1 empty, 2 loading, 4 error; 0 hidden); a tap on the
 * error state is the usual place to retry.
 */
public class EmptyView extends LinearLayout {

    public static final int TYPE_HIDDEN = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 4;

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView subTitleView;
    private int emptyType = TYPE_HIDDEN;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.GRAY);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitleView.setTextColor(Color.LTGRAY);
        subTitleView.setGravity(Gravity.CENTER);
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setEmptyIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(subTitle == null || subTitle.isEmpty() ? GONE : VISIBLE);
    }

    public int getEmptyType() {
        return emptyType;
    }

    public void showEmpty() {
        setState(TYPE_EMPTY);
    }

    public void showLoading() {
        setState(TYPE_LOADING);
    }

    public void showError() {
        setState(TYPE_ERROR);
    }

    public void hide() {
        emptyType = TYPE_HIDDEN;
        setVisibility(GONE);
    }

    private void setState(int type) {
        emptyType = type;
        boolean loading = type == TYPE_LOADING;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(loading ? GONE : VISIBLE);
        setVisibility(View.VISIBLE);
    }
}
