package app.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.ImageLoader2;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

/**
 * Builds one conversation row with an avatar, nickname, last-message preview, time and unread
 * count.
 */
public class PrivateLetterHolder implements ItemHolder<PrivateLetter> {
    private Context context;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;
    private TextView groupTag;
    private View.OnCreateContextMenuListener contextMenuListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Compared with item.getImUser() to mark a special row when the item has no message.
     */
    private String imUser = "";


    public PrivateLetterHolder(Context context, String imUser) {
        this.context = context;
        this.imUser = imUser;
    }

    @Override
    public int getLayoutId() {
        return 2131493310;
    }

    @Override
    public void initViews(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_icon);
        nicknameView = rootView.findViewById(R.id.tv_group_title);
        contentView = rootView.findViewById(R.id.tv_content);
        timeView = rootView.findViewById(R.id.tv_time);
        unreadView = rootView.findViewById(R.id.tv_unread_number);
        groupTag = rootView.findViewById(R.id.private_chat_bottom_top_rl_texts_tabs);
        // Listeners are attached only if they were set before initViews. Setting them later does
        // not reach views that already exist.
        if (this.contextMenuListener != null) {
            rootView.setOnCreateContextMenuListener(this.contextMenuListener);
        }
        if (this.longClickListener != null) {
            rootView.setOnLongClickListener(this.longClickListener);
        }
    }

    @Override
    public void bindData(PrivateLetter item, int position) {
        ImageLoader2.loadImage(context, avatarView, item.getAvatar());
        nicknameView.setText(item.getNickname());
        // A positive messageId means the item carries a message. Otherwise the row shows either
        // the group tag or nothing.
        if (item.getMessageId() > 0) {
            timeView.setText(DateTimeUtil.formatShortTime(item.getMessageTime()));
            ActivityLauncher.adjustLayoutParams(context, new RelativeLayout(context), groupTag, 0.18f, 0f, 0f, 0f, 0f, 0f);
            groupTag.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            int unReadMessageCount = item.getUnReadMessageCount();
            boolean hasLastMessage = false;
            if (unReadMessageCount > 0) {
                // Counts above 99 are capped, so 150 shows "99+".
                String un_read_number = unReadMessageCount > 99 ? "99+" : "" + unReadMessageCount;
                unreadView.setText(un_read_number);
                unreadView.setVisibility(View.VISIBLE);
                hasLastMessage = true;
            } else {
                unreadView.setVisibility(View.GONE);
                // Fall back to the last locally stored message of this chat room
                ChatMessageEntity messageEntity = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(item));
                // The stored message is written back into item, which changes the list data.
                // timeView was already set above, so the updated time appears only on a later
                // bind.
                if (messageEntity != null) {
                    item.setMessageContent(messageEntity.getMessage_content());
                    item.setMessageContentType(messageEntity.getMessage_content_type());
                    item.setMessageType(messageEntity.getMessage_type());
                    item.setMessageTime(messageEntity.getMessage_send_time());
                    item.setMessageId(messageEntity.getServer_id());
                    hasLastMessage = true;
                }
            }
            if (hasLastMessage) {
                // Content types "2" and "3" show fixed strings instead of the raw content.
                if ("2".equals(item.getMessageContentType())) {
                    contentView.setText(2131822141);
                } else if ("3".equals(item.getMessageContentType())) {
                    contentView.setText(2131822054);
                } else {
                    contentView.setText(item.getMessageContent());
                }
            } else {
                contentView.setText("");
            }
        } else {
            unreadView.setVisibility(View.GONE);

            ActivityLauncher.adjustLayoutParams(context, new RelativeLayout(context), groupTag, 0.18f, 0f, 0f, 0f, 0f, 0f);
            // The tag and fixed text appear only when imUser is non-empty and matches the item.
            if (!TextUtils.isEmpty(imUser) && imUser.equals(item.getImUser())) {
                groupTag.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
                contentView.setText(context.getString(2131820689));
            } else {
                contentView.setText("");
                groupTag.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void release() {

    }

    public void setContextMenuListener(View.OnCreateContextMenuListener contextMenuListener) {
        this.contextMenuListener = contextMenuListener;
    }
}
