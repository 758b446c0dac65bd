// Stand-in for XTabLayout 1.1.x (com.androidkun), which the registry does not serve.
// XTabLayout is a fork of the design-library TabLayout; here it is Material's TabLayout plus the
// fork's setxTabDisplayNum: how many tabs share the width (more than that scroll).
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    private int xTabDisplayNum = 0;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of tabs shown across the width; 0 leaves the tabs their own widths. */
    public void setxTabDisplayNum(int xTabDisplayNum) {
        this.xTabDisplayNum = xTabDisplayNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (xTabDisplayNum > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int mode = getTabCount() > xTabDisplayNum ? MODE_SCROLLABLE : MODE_FIXED;
            if (getTabMode() != mode) {
                setTabMode(mode);
            }
            ViewGroup strip = (ViewGroup) getChildAt(0);
            int tabWidth = width / xTabDisplayNum;
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                if (tab.getMinimumWidth() != tabWidth) {
                    tab.setMinimumWidth(tabWidth);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
