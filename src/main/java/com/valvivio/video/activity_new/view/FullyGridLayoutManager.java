package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that measures all its rows when its height is not fixed (wrap_content), so that a RecyclerView
 * placed in a scrolling parent shows every item instead of one screen's worth.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int itemCount = state.getItemCount();
        if (heightMode == View.MeasureSpec.EXACTLY || itemCount == 0 || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        int totalHeight = 0;
        for (int i = 0; i < itemCount; i += spanCount) {
            View child = recycler.getViewForPosition(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width / spanCount), View.MeasureSpec.EXACTLY);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), getPaddingTop() + getPaddingBottom(),
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            child.measure(childWidthSpec, childHeightSpec);
            totalHeight += child.getMeasuredHeight();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                totalHeight += ((ViewGroup.MarginLayoutParams) lp).topMargin + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
            recycler.recycleView(child);
        }
        totalHeight += getPaddingTop() + getPaddingBottom();
        if (heightMode == View.MeasureSpec.AT_MOST) {
            totalHeight = Math.min(totalHeight, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, totalHeight);
    }
}
