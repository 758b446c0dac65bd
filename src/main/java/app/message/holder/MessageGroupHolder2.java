package app.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.DateTimeUtil;
import app.util.ImageLoader2;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.user.BaseUserEntity;

public class MessageGroupHolder2 implements ItemHolder<NewMessageGroupEntityArray.MessageEntity> {

    private Context context;
    private ImageView avatarView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;

    public MessageGroupHolder2(Context context) {
        this.context = context;
    }

    @Override
    public void initViews(View parentView) {
        avatarView = (ImageView) parentView.findViewById(R.id.avatar);
        titleView = (TextView) parentView.findViewById(R.id.title);
        contentView = (TextView) parentView.findViewById(R.id.content);
        timeView = (TextView) parentView.findViewById(R.id.time);
        unreadView = (TextView) parentView.findViewById(R.id.unread);
    }

    @Override
    public void bindData(NewMessageGroupEntityArray.MessageEntity entity, int position) {
        ImageLoader2.loadImage(context, avatarView, entity.getIcon());
        titleView.setText(entity.getTitle());
        if (entity.getType() == 0) {
            if (entity.getLastest_content().getData() != null) {
                contentView.setText(entity.getLastest_content().getData().getText());
            } else {
                contentView.setText("");
            }
        } else if (entity.getType() == 1) {
            BaseUserEntity baseUser = entity.getLastest_content() != null ? entity.getLastest_content().getData() : null;
            if (baseUser != null) {
                contentView.setText(UserHelper.getRemarkOrDefault(context, baseUser.getName(),
                        baseUser.getNickname()));
            } else {
                contentView.setText("");
            }
        }
        contentView.setCompoundDrawables(null, null, null, null);
        timeView.setText(DateTimeUtil.formatDateString(entity.getUpdate_time(), "MM/dd HH:mm"));
        if (entity.getUnread() > 0) {
            int unread = entity.getUnread();
            String unreadText = unread > 99 ? "99+" : String.valueOf(unread);
            unreadView.setText(unreadText);
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.message_grouplist_item2;
    }
}
