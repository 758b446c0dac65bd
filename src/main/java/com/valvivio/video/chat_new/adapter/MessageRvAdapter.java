/*
 * Renders the messages of a chat session and chooses a row delegate from each message's content
 * type: "0" gives a text row, "2" a red packet row, "3" a solo invite row, and anything else an
 * unsupported row. Types "2" and "3" also fall back to the unsupported row when their JSON payload
 * fails to parse or lacks its key field. While attached to a RecyclerView, the adapter is
 * subscribed to EventBus and redraws every row on an event whose what is 8. The add and remove
 * helpers change the backing list and then redraw everything.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.core.base.util.JsonUtil;

import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.items.MessageNotSurpportItem;
import com.valvivio.video.chat_new.items.MessageRedPackAdapterItem;
import com.valvivio.video.chat_new.items.MessageSoloInviteAdapterItem;
import com.valvivio.video.chat_new.items.MessageTextAdapterItem;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 聊天会话页面的Adapter设置
 */
public class MessageRvAdapter extends BaseDelegateAdapter<ChatMessageEntity> {

    /**
     * This listener is handed to delegates when they are created, so it should be set before rows
     * are built; delegates made earlier keep whatever value it had then.
     */
    private OnChatItemClickListener mOnChatItemClickListener;
    /**
     * Only the solo invite delegate receives this flag.
     */
    private boolean isFromLive;

    public MessageRvAdapter(Context context) {
        this(context, false);
    }

    public MessageRvAdapter(Context context, boolean isFromLive) {
        super(context);
        this.isFromLive = isFromLive;
    }

    @Override
    protected AdapterItem<ChatMessageEntity> getAdaperItem(int viewType) {
        // viewType is used directly as an index into the list, so a delegate is chosen per row
        // from that row's message.
        ChatMessageEntity item = getList().get(viewType);
        if ("0".equals(item.getMessage_content_type())) {
            return new MessageTextAdapterItem(mOnChatItemClickListener);
        } else if ("2".equals(item.getMessage_content_type())) { //红包
            // The parsed object serves only to check the payload. The delegate gets the listener,
            // not the parsed object, and a red packet with empty content shows as unsupported.
            final ChatRedDevelopEntity redDevelopEntity = JsonUtil.fromJson(item.getMessage_content(), ChatRedDevelopEntity.class);
            if (null == redDevelopEntity || TextUtils.isEmpty(redDevelopEntity.getContent())) {
                return new MessageNotSurpportItem();
            }

            return new MessageRedPackAdapterItem(mContext, mOnChatItemClickListener);
        } else if ("3".equals(item.getMessage_content_type())) { //定制私家直播
            // A solo invite whose payload lacks a soloId shows as unsupported.
            final ChatSoloEntity soloEntity = JsonUtil.fromJson(item.getMessage_content(), ChatSoloEntity.class);
            if (null == soloEntity || TextUtils.isEmpty(soloEntity.getSoloId())) {
                return new MessageNotSurpportItem();
            }

            return new MessageSoloInviteAdapterItem(mContext, mOnChatItemClickListener, isFromLive);
        } else {
            return new MessageNotSurpportItem();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        //注册EventBus事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        //取消注册EventBus事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With MAIN thread mode, the refresh runs on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        //收到指定事件时刷新列表
        if (null != message && 8 == message.getWhat()) {
            notifyDataSetChanged();
        }
    }

    /** appends the messages to the list; the view type of a row is its position, so the whole list is redrawn */
    public void addList(List<ChatMessageEntity> messages) {
        // A null or empty batch changes nothing and triggers no redraw.
        if (messages != null && !messages.isEmpty()) {
            getList().addAll(messages);
            notifyDataSetChanged();
        }
    }

    public void addItem(ChatMessageEntity message) {
        // The message is appended without a null check.
        getList().add(message);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions outside the list are ignored silently.
        if (position >= 0 && position < getList().size()) {
            getList().remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnChatItemClickListener(OnChatItemClickListener onChatItemClickListener) {
        this.mOnChatItemClickListener = onChatItemClickListener;
    }

    /**
     * IM聊天消息点击事件回调接口
     */
    public interface OnChatItemClickListener {

        //点击聊天头像
        void onFriendHeadClick(int position);

        //点击长按的文字条目
        void onMessageLongClick(int position);
    }
}
