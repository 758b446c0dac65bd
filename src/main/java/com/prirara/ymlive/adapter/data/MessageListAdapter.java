/*
 * Binds a message-list row to an avatar, a nickname and a follow button. Most values are read from
 * the item's content data, but the follow state comes from the item itself. Each field walks item,
 * content and data again, so a null at any level passes null to the view instead of failing.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.LastMessageContentInfo;
import com.prirara.networklibrary.response.MessageContentInfo;
import com.prirara.networklibrary.response.MessageContentListItemInfo;
import com.prirara.uilibrary.view.FollowButton;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.ymlive.R;

public final class MessageListAdapter extends BaseQuickAdapter<MessageContentListItemInfo, BaseViewHolder> {

    public MessageListAdapter() {
        // A null initial list leaves the list empty until data is set.
        super(R.layout.list_item_message_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageContentListItemInfo item) {
        if (helper != null) {
            final MagicHeadPortraitView headPortraitView = helper.getView(R.id.headPortraitView);
            if (headPortraitView != null) {
                final LastMessageContentInfo info = item == null ? null : item.getContent();
                final MessageContentInfo content = info == null ? null : info.getData();
                headPortraitView.setHeadPortraitUrl(content == null ? null : content.getLogourl());
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_name);
            if (textView != null) {
                final LastMessageContentInfo info = item == null ? null : item.getContent();
                final MessageContentInfo content = info == null ? null : info.getData();
                textView.setText(content == null ? null : content.getNickname());
            }
        }
        if (helper != null) {
            final FollowButton followButton = helper.getView(R.id.followButton);
            if (followButton != null) {
                final LastMessageContentInfo info = item == null ? null : item.getContent();
                final MessageContentInfo content = info == null ? null : info.getData();
                // The button gets the other user's name from the nested data and the follow flag
                // from the item. Its third argument is always the constant "1" here, whereas the
                // follow-list adapter passes each user's faned value in that slot.
                followButton.bind(content == null ? null : content.getName(), item == null ? null : item.getIsfollow(), "1");
            }
        }
    }

}
