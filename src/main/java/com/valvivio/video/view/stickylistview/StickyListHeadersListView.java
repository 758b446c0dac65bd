package com.valvivio.video.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a StickyListHeadersAdapter: each section's header is shown above the section's first row,
 * and the header of the section at the top stays pinned there while it scrolls (pushed up by the next one).
 * Positions (clicks, setSelection) are the adapter's, counted after the list's header views, as in ListView.
 */
public class StickyListHeadersListView extends ListView {

    private SectionAdapter sectionAdapter;
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stickyHeader = null;
        if (adapter instanceof StickyListHeadersAdapter) {
            sectionAdapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
            super.setAdapter(sectionAdapter);
        } else {
            sectionAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || getChildCount() == 0) {
            return;
        }
        StickyListHeadersAdapter adapter = sectionAdapter.adapter;
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        stickyHeader = adapter.getHeaderView(position, stickyHeader, this);
        if (stickyHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        int offset = 0;
        if (position + 1 < adapter.getCount() && getChildCount() > 1
                && adapter.getHeaderId(position + 1) != adapter.getHeaderId(position)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < height) {
                offset = nextTop - height;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts each section's header above the section's first row. */
    private static class SectionAdapter extends BaseAdapter {

        final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View header = null;
            View item = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
                row = (LinearLayout) convertView;
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.class);
            }
            boolean firstOfSection = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            header = adapter.getHeaderView(position, header, row);
            header.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
            row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item = adapter.getView(position, item, row);
            row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
