package app.adapter;

/**
 * How one row of a BaseDelegateAdapter looks: its layout, its views (onBindView, once per row) and the data
 * shown in them (onBindData).
 */
public interface AdapterItem<T> {

    int getLayoutRes();

    /** looks up the row's views once the layout is inflated */
    default void onBindView(ItemHolder<T> holder) {
    }

    void onBindData(ItemHolder<T> holder, T data, int position);
}
