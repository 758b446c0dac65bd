/*
 * Adapter over untyped Object rows that creates a MessageItem for every view type, handing each
 * one the context and the SwipeRecyclerView given at construction.
 */
package com.valvivio.video.activity_new.guard;

import android.content.Context;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MessageAdapter extends BaseDelegateAdapter<Object> {
    private Context context;
    private SwipeRecyclerView recyclerView;

    public MessageAdapter(Context context, SwipeRecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    protected AdapterItem<Object> getAdaperItem(int viewType) {
        return new MessageItem(context, recyclerView);
    }
}
