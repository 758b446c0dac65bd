package com.valvivio.video.chat_new.items;

import android.text.TextUtils;
import android.view.View;

import app.adapter.AdapterItem;
import app.adapter.ItemHolder;
import app.util.DateTimeUtil;

import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;

public class MessageTextAdapterItem implements AdapterItem<ChatMessageEntity> {
    /**
     * Supplied by the only constructor and may be null; each callback checks it before calling.
     */
    private MessageRvAdapter.OnChatItemClickListener mChatItemClickListener;

    public MessageTextAdapterItem(MessageRvAdapter.OnChatItemClickListener listener) {
        this.mChatItemClickListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_adapter_msg_text;
    }

    @Override
    public void onBindData(ItemHolder<ChatMessageEntity> viewHolder, final ChatMessageEntity messageEntity, final int position) {
        // An empty or null time section hides the header with GONE; otherwise DateTimeUtil formats
        // the value.
        if (!TextUtils.isEmpty(messageEntity.getTime_section())) {
            viewHolder.setVisibility(R.id.ll_time_section, View.VISIBLE);
            viewHolder.setText(R.id.tv_chat_time_section, DateTimeUtil.formatTimestampString(viewHolder.getContext(), messageEntity.getTime_section()));
        } else {
            viewHolder.setVisibility(R.id.ll_time_section, View.GONE);
        }

        String localImuser = YZBApplication.getCurrentUser().getNew_imuser();
        // Needs a non-empty local id equal to the sender id; if the current user has no IM id,
        // every message is shown as received.
        if (!TextUtils.isEmpty(localImuser) && localImuser.equals(messageEntity.getSender_imuser())) {
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_right, View.VISIBLE);
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_left, View.GONE);
            viewHolder.setText(R.id.tv_normal_chat_message, messageEntity.getMessage_content());
            // state 16 hides both indicators, 17 shows the failure icon, any other state shows progress
            if (messageEntity.getSend_state() == 16) {
                viewHolder.setVisibility(R.id.pb_chat_send, View.INVISIBLE);
                viewHolder.setVisibility(R.id.iv_chat_failed, View.INVISIBLE);
            } else if (messageEntity.getSend_state() == 17) {
                viewHolder.setVisibility(R.id.pb_chat_send, View.INVISIBLE);
                viewHolder.setVisibility(R.id.iv_chat_failed, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.pb_chat_send, View.VISIBLE);
                viewHolder.setVisibility(R.id.iv_chat_failed, View.INVISIBLE);
            }
            ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(localImuser);
            if (chatUserinfo != null) {
                viewHolder.setImage(R.id.civ_avatar_user, chatUserinfo.getLogourl(), R.drawable.icon_default_user);
            } else {
                ChatUtil.syncUserBaseInfo(viewHolder.getContext(), localImuser, 8);
            }

            // Only the sent bubble gets a long-press handler, and it reports the position captured
            // at bind time; returning false leaves the press unconsumed.
            viewHolder.getView(R.id.tv_normal_chat_message).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mChatItemClickListener != null) {
                        mChatItemClickListener.onMessageLongClick(position);
                    }
                    return false;
                }
            });

        } else {
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_right, View.GONE);
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_left, View.VISIBLE);

            viewHolder.setText(R.id.tv_from_chat_message, messageEntity.getMessage_content());

            ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(messageEntity.getSender_imuser());
            if (chatUserinfo != null) {
                viewHolder.setImage(R.id.civ_avatar_friend, chatUserinfo.getLogourl(), R.drawable.icon_default_user);
            } else {
                // The default avatar is set before the sync so a recycled row does not show a
                // previous sender's picture.
                viewHolder.setImageResource(R.id.civ_avatar_friend, R.drawable.icon_default_user);
                ChatUtil.syncUserBaseInfo(viewHolder.getContext(), messageEntity.getSender_imuser(), 8);
            }

            // Set on every bind, replacing the listener from any earlier message bound to this
            // holder.
            viewHolder.getView(R.id.civ_avatar_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatItemClickListener != null) {
                        mChatItemClickListener.onFriendHeadClick(position);
                    }
                }
            });
        }
    }

    /**
     * Empty; all per-row state is applied in onBindData.
     */
    @Override
    public void onBindView(ItemHolder<ChatMessageEntity> viewHolder) {

    }
}
