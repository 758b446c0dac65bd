package app.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.api.LiveApiClient;
import app.api.ApiCallback;
import app.api.RequestUtil;
import app.chat.ui.PrivateChatPanel;
import app.util.ImageLoader2;
import app.util.UserHelper;
import app.util.DateTimeUtil;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.user.BaseUserEntity;

import java.util.List;

public class MessageGroupHolder implements ItemHolder<PrivateChatPanel.LoadingItem> {
    private String icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;
    private Context context;

    public MessageGroupHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return 2131493310;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public void initViews(View rootView) {
        iconView = rootView.findViewById(R.id.iv_icon);
        titleView = rootView.findViewById(R.id.tv_group_title);
        contentView = rootView.findViewById(R.id.tv_content);
        timeView = rootView.findViewById(R.id.tv_time);
        unreadView = rootView.findViewById(R.id.tv_unread_number);
    }

    @Override
    public void bindData(final PrivateChatPanel.LoadingItem item, int position) {

        LiveApiClient.getInstance(context).getNewMessageGroups(new ApiCallback<NewMessageGroupEntityArray>() {
            @Override
            public void onSuccess(NewMessageGroupEntityArray data) {
                if (data != null) {
                    List<NewMessageGroupEntityArray.MessageEntity> mGroups = data.getGroups();
                    NewMessageGroupEntityArray.MessageEntity officialGroup = null;
                    // The group with id 0 is the one shown by this item
                    for (NewMessageGroupEntityArray.MessageEntity mGroup : mGroups) {
                        if (mGroup.getGroupid() == 0) {
                            icon = mGroup.getIcon();
                            officialGroup = mGroup;
                        }
                    }
                    if (officialGroup != null) {
                        bindEntity(officialGroup, item.isLoading());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                RequestUtil.showNetworkError(errorMsg);
            }
        });
    }

    private void bindEntity(final NewMessageGroupEntityArray.MessageEntity entity, boolean loading) {
        ImageLoader2.loadImage(context, iconView, entity.getIcon());

        titleView.setText(entity.getTitle());
        if (entity.getType() == 0) {
            if (entity.getLastest_content().getData() != null) {
                contentView.setText(entity.getLastest_content().getData().getText());
            } else {
                contentView.setText("");
            }
        } else if (entity.getType() == 1) {
            BaseUserEntity userEntity = null;
            if (entity.getLastest_content() != null) {
                userEntity = entity.getLastest_content().getData();
            }

            if (userEntity != null) {
                contentView.setText(UserHelper.getRemarkOrDefault(context, userEntity.getName(), userEntity.getNickname()));
            } else {
                contentView.setText("");
            }

        }
        contentView.setCompoundDrawables(null, null, null, null);
        timeView.setText(DateTimeUtil.formatDateString(entity.getUpdate_time(), "MM/dd HH:mm"));


        if (loading) {
            entity.setUnread(0);
        }
        if (entity.getUnread() > 0) {
            String un_read_number;
            un_read_number = entity.getUnread() > 99 ? "99+" : "" + entity.getUnread();
            unreadView.setText(un_read_number);
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {

    }
}
