package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.util.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A row of round avatars laid over each other (e.g. the guards of an anchor). Each avatar overlaps the previous
 * one by a third of its width; with right-to-left the first url is at the right and on top.
 */
public class PileLayout extends ViewGroup {

    private boolean rightToLeft;
    private int borderColor = 0xFFFFFFFF;
    private int itemWidth;
    private int itemHeight;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemWidth = dp(24);
        itemHeight = dp(24);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
        requestLayout();
    }

    /** borderColorRes: the colour of each avatar's ring; the avatars' size in dp */
    public void setItemBorder(int borderColorRes, int widthDp, int heightDp) {
        borderColor = ContextCompat.getColor(getContext(), borderColorRes);
        itemWidth = dp(widthDp);
        itemHeight = dp(heightDp);
        for (int i = 0; i < getChildCount(); i++) {
            ((CircleImageView) getChildAt(i)).setBorderColor(borderColor);
        }
        requestLayout();
    }

    /** Shows one avatar for each url. */
    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) return;
        for (String url : urls) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setBorderColor(borderColor);
            avatar.setBorderWidth(dp(1));
            addView(avatar, new LayoutParams(itemWidth, itemHeight));
            ImageLoader2.loadAvatar(getContext(), avatar, url);
        }
        // the first avatar is drawn on top
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).bringToFront();
        }
    }

    private int step() {
        return itemWidth - itemWidth / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        int width = count == 0 ? 0 : itemWidth + (count - 1) * step();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // children were re-ordered for drawing; place them by their url index
            int index = count - 1 - i;
            int left = rightToLeft
                    ? getMeasuredWidth() - getPaddingRight() - itemWidth - index * step()
                    : getPaddingLeft() + index * step();
            child.layout(left, top, left + itemWidth, top + itemHeight);
        }
    }
}
