/*
 * Adapter for guard Images rows. Each row gets a GuardImageItem that shares the stored context and
 * the StringCallback passed in here. That callback receives an image id when a row's action is
 * tapped.
 */
package com.valvivio.video.activity_new.guard;

import android.content.Context;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.util.callback.StringCallback;

import com.valvivio.video.bean.guard.Images;

public class GuardImageAdapter extends BaseDelegateAdapter<Images> {
    private Context context;
    StringCallback listener;

    public GuardImageAdapter(Context context, StringCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected AdapterItem<Images> getAdaperItem(int viewType) {
        return new GuardImageItem(context,listener);
    }

    /**
     * Defers to the base class unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
