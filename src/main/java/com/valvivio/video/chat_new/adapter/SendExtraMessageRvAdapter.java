/*
 * Lists the extra send options of the chat input, binding each option's icon and title from its
 * ChatSendExtra. Every view type gets the same single delegate and layout.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.adapter.ItemHolder;

import com.valvivio.video.R;
import com.valvivio.video.chat_new.object.ChatSendExtra;

/**
 * IM聊天发送扩展消息的Adapter
 */
public class SendExtraMessageRvAdapter extends BaseDelegateAdapter<ChatSendExtra> {

    public SendExtraMessageRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<ChatSendExtra> getAdaperItem(int viewType) {
        return new AdapterItem<ChatSendExtra>() {
            // Nothing is cached here, because onBindData sets views by id through the holder.
            @Override
            public void onBindView(ItemHolder<ChatSendExtra> holder) {

            }

            @Override
            public void onBindData(ItemHolder<ChatSendExtra> holder, ChatSendExtra data, int position) {
                // getDrawableRes must return a valid drawable resource id.
                holder.setImageResource(R.id.ivImg, data.getDrawableRes());
                holder.setText(R.id.tvTitle, data.getTitle());
            }

            @Override
            public int getLayoutRes() {
                return R.layout.layout_chat_send_extra_item;
            }
        };
    }
}
