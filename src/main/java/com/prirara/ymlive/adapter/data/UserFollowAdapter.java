/*
 * Binds a user row with avatar, nickname, signature and a follow button. Each value comes straight
 * from the UserInfo item. The follow button gets the user's name together with both the followed
 * and faned values, so its state is driven entirely by the item.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.view.FollowButton;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.ymlive.R;

public final class UserFollowAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public UserFollowAdapter() {
        // A null initial list means the list starts empty until data is set.
        super(R.layout.list_item_user_follow, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (helper != null) {
            final MagicHeadPortraitView headPortraitView = helper.getView(R.id.headPortraitView);
            if (headPortraitView != null) {
                headPortraitView.setHeadPortraitUrl(item == null ? null : item.getLogourl());
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_name);
            if (textView != null) {
                textView.setText(item == null ? null : item.getNickname());
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_signature);
            if (textView != null) {
                textView.setText(item == null ? null : item.getSignature());
            }
        }
        if (helper != null) {
            final FollowButton followButton = helper.getView(R.id.followButton);
            if (followButton != null) {
                final String name = item == null ? null : item.getName();
                final String followed = item == null ? null : item.getFollowed();
                final String faned = item == null ? null : item.getFaned();
                // All three arguments become null for a null item. Unlike the message list, which
                // passes the constant "1" third, this passes the user's own faned value.
                followButton.bind(name, followed, faned);
            }
        }
    }

}
