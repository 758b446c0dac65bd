package app.adapter.base;

import android.view.View;

/**
 * One row of a BasePagerAdapter list: its layout, its views and how an item is shown in them.
 */
public interface ItemHolder<T> {

    /** layout inflated for the row */
    int getLayoutId();

    /** looks up the row's views in the inflated layout */
    void initViews(View rootView);

    /** shows the item at the position */
    void bindData(T item, int position);

    /** the row is recycled: drop what bindData held */
    void release();
}
