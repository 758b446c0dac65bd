// Stand-in for PageIndicatorView 1.0.x (com.romandanylyk, package com.rd), which the registry does not serve.
// A row of dots, one per page of a ViewPager, the current page's dot highlighted.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private int selectedPosition = 0;
    private int radius;
    private int padding;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x88FFFFFF;
    private boolean autoVisibility = true;
    private ViewPager viewPager;
    private final DataSetObserver setObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCountFromPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        padding = (int) (6 * density);
    }

    public void setViewPager(ViewPager pager) {
        releaseViewPager();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(setObserver);
        }
        updateCountFromPager();
        setSelection(pager.getCurrentItem());
    }

    public void releaseViewPager() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
            if (viewPager.getAdapter() != null) {
                try {
                    viewPager.getAdapter().unregisterDataSetObserver(setObserver);
                } catch (IllegalStateException ignored) {
                    // was not registered
                }
            }
            viewPager = null;
        }
    }

    private void updateCountFromPager() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            setCount(viewPager.getAdapter().getCount());
        } else {
            setCount(0);
        }
    }

    public void setCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.count = count;
        if (selectedPosition >= count) {
            selectedPosition = Math.max(0, count - 1);
        }
        updateVisibility();
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setAutoVisibility(boolean autoVisibility) {
        this.autoVisibility = autoVisibility;
        updateVisibility();
    }

    private void updateVisibility() {
        if (autoVisibility) {
            setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        }
    }

    public void setSelection(int position) {
        if (position < 0) {
            position = 0;
        } else if (count > 0 && position > count - 1) {
            position = count - 1;
        }
        selectedPosition = position;
        invalidate();
    }

    /** Same as setSelection(position). */
    public void setSelected(int position) {
        setSelection(position);
    }

    public int getSelection() {
        return selectedPosition;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setRadius(int radiusPx) {
        radius = radiusPx;
        requestLayout();
    }

    public void setPadding(int paddingPx) {
        padding = paddingPx;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * padding;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = count == 0 ? 0 : count * 2 * radius + (count - 1) * padding;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectedPosition ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + padding;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterDataSetObserver(setObserver);
            } catch (IllegalStateException ignored) {
                // was not registered
            }
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(setObserver);
        }
        updateCountFromPager();
    }
}
