// Stands in for se.emilsjolander.stickylistheaders.StickyListHeadersAdapter (the StickyListHeaders library,
// bundled under this package name and not served): a list adapter that also gives each row's section header
// view and the id that groups rows under one header.
package com.valvivio.video.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
