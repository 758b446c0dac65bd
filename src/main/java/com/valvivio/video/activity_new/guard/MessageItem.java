package com.valvivio.video.activity_new.guard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapter.AdapterItem;
import app.adapter.ItemHolder;
import app.util.DateTimeUtil;
import app.util.UserHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;

/**
 * Binds two row kinds into one layout: system message groups and private letters.
 */
public class MessageItem implements AdapterItem<Object> {

    MessageViewHolder holder = null;
    private Context context;
    private SwipeRecyclerView recyclerView;

    public MessageItem(Context context, SwipeRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindData(ItemHolder<Object> holder, Object data, int position) {
        if (data instanceof NewMessageGroupEntityArray.MessageEntity) {
            // Both branches set the swipe menu for this position, so a recycled position never
            // keeps the other kind's setting. Group rows cannot be swiped.
            recyclerView.setSwipeItemMenuEnabled(position, false);
            NewMessageGroupEntityArray.MessageEntity messageEntity = (NewMessageGroupEntityArray.MessageEntity) data;
            UserHelper.loadImage(context, messageEntity.getIcon(), this.holder.avatar);
            this.holder.nameText.setText(messageEntity.getTitle());
            // Types 0, 3 and 4 show the latest content text. Type 1 shows the user's remark,
            // falling back to the name and nickname.
            if (messageEntity.getType() == 0
                    || messageEntity.getType() == 3
                    || messageEntity.getType() == 4) {
                if (messageEntity.getLastest_content() != null && messageEntity.getLastest_content().getData() != null) {
                    this.holder.contentText.setText(messageEntity.getLastest_content().getData().getText());
                } else {
                    this.holder.contentText.setText("");
                }
            } else if (messageEntity.getType() == 1) {
                BaseUserEntity data1 = null;
                if (messageEntity.getLastest_content() != null) {
                    data1 = messageEntity.getLastest_content().getData();
                }
                if (data1 != null) {
                    this.holder.contentText.setText(UserHelper.getRemarkOrDefault(context, data1.getName(), data1.getNickname()));
                } else {
                    this.holder.contentText.setText("");
                }
            }
            // Clears any icon drawn beside the content text.
            this.holder.contentText.setCompoundDrawables(null, null, null, null);
            this.holder.timeText.setText(DateTimeUtil.formatDateString(messageEntity.getUpdate_time(), "yy-MM-dd"));
            if (messageEntity.getUnread() > 0) {
                // The count is capped for display, so 120 shows "99+" and 5 shows "5".
                this.holder.unreadText.setText(messageEntity.getUnread() > 99 ? "99+" : ("" + messageEntity.getUnread()));
                this.holder.unreadText.setVisibility(View.VISIBLE);
            } else {
                this.holder.unreadText.setVisibility(View.GONE);
            }
        } else if (data instanceof PrivateLetter) {
            // Private letter rows can be swiped.
            recyclerView.setSwipeItemMenuEnabled(position, true);
            PrivateLetter privateLetter = (PrivateLetter) data;
            this.holder.timeText.setText(DateTimeUtil.formatShortTime(privateLetter.getMessageTime()));
            ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(privateLetter.getImUser());
            // Cached user info is used only when it has both a logo URL and a nickname. Otherwise
            // a placeholder avatar and an empty name are shown, and a sync of the user's base info
            // is requested.
            if (chatUserinfo != null && !TextUtils.isEmpty(chatUserinfo.getLogourl()) && !TextUtils.isEmpty(chatUserinfo.getNickname())) {
                UserHelper.loadImage(context, privateLetter.getAvatar(), this.holder.avatar);
                this.holder.nameText.setText(chatUserinfo.getNickname());
            } else {
                this.holder.avatar.setImageResource(R.drawable.chat_user_icon);
                this.holder.nameText.setText("");
                ChatUtil.syncUserBaseInfo(context, privateLetter.getImUser(), 9);
            }
            boolean exist = false;
            int unReadMessageCount = privateLetter.getUnReadMessageCount();
            // When there are unread messages, the preview comes from the content already held by
            // the letter.
            if (unReadMessageCount > 0) {
                this.holder.unreadText.setText(unReadMessageCount > 99 ? "99+" : ("" + unReadMessageCount));
                this.holder.unreadText.setVisibility(View.VISIBLE);
                exist = true;
            } else {
                this.holder.unreadText.setVisibility(View.GONE);
                //未读数为0时，取本地最后一条消息显示
                ChatMessageEntity messageEntity = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(privateLetter));
                if (messageEntity != null) {
                    privateLetter.setMessageContent(messageEntity.getMessage_content());
                    privateLetter.setMessageContentType(messageEntity.getMessage_content_type());
                    privateLetter.setMessageType(messageEntity.getMessage_type());
                    privateLetter.setMessageTime(messageEntity.getMessage_send_time());
                    privateLetter.setMessageId(messageEntity.getServer_id());
                    exist = true;
                }
            }
            // exist stays false only when there is nothing unread and no local message, which
            // leaves the preview blank.
            if (exist) {
                // Content type codes: "0" is text shown as is; "1", "2", "3" and "4" show fixed
                // labels; any other code shows the unsupported-message text.
                if ("2".equals(privateLetter.getMessageContentType())) {
                    this.holder.contentText.setText(R.string.chat_gift_message_content);
                } else if ("3".equals(privateLetter.getMessageContentType())) {
                    this.holder.contentText.setText(R.string.chat_picture_message_content);
                } else if ("1".equals(privateLetter.getMessageContentType())) {
                    this.holder.contentText.setText(R.string.private_new_voice_text);
                } else if ("4".equals(privateLetter.getMessageContentType())) {
                    this.holder.contentText.setText(R.string.chat_video_message_content);
                } else if ("0".equals(privateLetter.getMessageContentType())) {
                    this.holder.contentText.setText(privateLetter.getMessageContent());
                } else {
                    this.holder.contentText.setText(context.getString(R.string.chat_unsupported_message_content));
                }
            } else {
                this.holder.contentText.setText("");
            }
        }
    }

    @Override
    public void onBindView(ItemHolder<Object> holder) {
        this.holder = new MessageViewHolder(holder.itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_messages_item;
    }

    class MessageViewHolder {
        RoundedImageView avatar;
        AppCompatTextView nameText;
        TextView timeText;
        TextView contentText;
        TextView unreadText;

        MessageViewHolder(View view) {
            avatar = (RoundedImageView) view.findViewById(R.id.iv_message_item_avatar);
            nameText = (AppCompatTextView) view.findViewById(R.id.tv_message_item_name);
            timeText = (TextView) view.findViewById(R.id.tv_message_item_date);
            contentText = (TextView) view.findViewById(R.id.tv_message_item_content);
            unreadText = (TextView) view.findViewById(R.id.tv_message_item_unread);
        }

    }
}
