/*
 * Adapter for guard Content rows; every view type gets a new GuardContentItem built with the
 * stored context.
 */
package com.valvivio.video.activity_new.guard;

import android.content.Context;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;

import com.valvivio.video.bean.guard.Content;

public class GuardContentAdapter extends BaseDelegateAdapter<Content> {
    private Context context;

    public GuardContentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected AdapterItem<Content> getAdaperItem(int viewType) {
        return new GuardContentItem(context);
    }
}
