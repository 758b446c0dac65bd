package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ActivityLauncher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Avatars piled on one another in a row, each overlapping the one before by a third (the guards of a room).
 * Laid out left to right, or right to left with setRightToLeft(true); each avatar has the size and the
 * background (border) set by setItemBorder.
 */
public class PileLayout extends ViewGroup {

    private boolean rightToLeft;
    private int itemBackground;
    private int itemWidth;
    private int itemHeight;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = dp(24);
        itemHeight = dp(24);
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
        requestLayout();
    }

    /** background: resource drawn behind each avatar (its border); width and height in dp. */
    public void setItemBorder(int background, int width, int height) {
        this.itemBackground = background;
        this.itemWidth = dp(width);
        this.itemHeight = dp(height);
        requestLayout();
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (itemBackground != 0) {
                avatar.setBackgroundResource(itemBackground);
            }
            int padding = dp(1);
            avatar.setPadding(padding, padding, padding, padding);
            ActivityLauncher.loadImage(getContext(), url, avatar);
            addView(avatar, new LayoutParams(itemWidth, itemHeight));
        }
    }

    private int step() {
        return itemWidth * 2 / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        int width = count == 0 ? 0 : itemWidth + step() * (count - 1);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = rightToLeft
                    ? (r - l) - getPaddingRight() - itemWidth - step() * i
                    : getPaddingLeft() + step() * i;
            child.layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
