package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader2;

/**
 * The view holder of a BaseDelegateAdapter row: finds (and caches) the row's views and sets them.
 */
public class ItemHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    final AdapterItem<T> item;

    public ItemHolder(View itemView, AdapterItem<T> item) {
        super(itemView);
        this.item = item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public View findView(int id) {
        return getView(id);
    }

    public ItemHolder<T> setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    public ItemHolder<T> setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) view.setVisibility(visibility);
        return this;
    }

    public ItemHolder<T> setImageResource(int id, int resId) {
        View view = getView(id);
        if (view instanceof ImageView) ((ImageView) view).setImageResource(resId);
        return this;
    }

    /** loads the picture at url into the image view, placeholder while loading or when it fails */
    public ItemHolder<T> loadImage(int id, String url, int placeholder) {
        View view = getView(id);
        if (view instanceof ImageView) ImageLoader2.loadImage(getContext(), (ImageView) view, url, placeholder);
        return this;
    }

    public ItemHolder<T> setImage(int id, String url, int placeholder) {
        return loadImage(id, url, placeholder);
    }
}
