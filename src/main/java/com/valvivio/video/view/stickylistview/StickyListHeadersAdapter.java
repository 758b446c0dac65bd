package com.valvivio.video.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header, shown above
 * the first row of the section and kept at the top of a StickyListHeadersListView while the section scrolls.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header of the section of the row at position (convertView may be reused). */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id are in one section. */
    long getHeaderId(int position);
}
