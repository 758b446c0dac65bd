/*
 * Fills each row of the item_user_list layout from one UserInfo: avatar URL, nickname, sex label,
 * signature and follow button. BaseQuickAdapter calls convert for each row it shows and may hand
 * over a reused holder, so each call overwrites all five views.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.view.FollowButton;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.uilibrary.view.MagicLabelView;
import com.prirara.ymlive.R;

public final class UserListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public UserListAdapter() {
        // Null data means no rows at first; items are supplied to the adapter later.
        super(R.layout.item_user_list, null);
    }

    @Override
    protected void convert(BaseViewHolder visibilityHelper, UserInfo userInfo) {
        if (visibilityHelper != null) {
            MagicHeadPortraitView magicHeadPortraitView = (MagicHeadPortraitView) visibilityHelper.getView(R.id.headImg);
            if (magicHeadPortraitView != null) {
                magicHeadPortraitView.setHeadPortraitUrl(userInfo != null ? userInfo.getLogourl() : null);
            }
        }
        if (visibilityHelper != null) {
            TextView textView = (TextView) visibilityHelper.getView(R.id.userNameTxt);
            if (textView != null) {
                textView.setText(userInfo != null ? userInfo.getNickname() : null);
            }
        }
        if (visibilityHelper != null) {
            MagicLabelView magicLabelView = (MagicLabelView) visibilityHelper.getView(R.id.labelView);
            if (magicLabelView != null) {
                magicLabelView.setSex(userInfo != null ? userInfo.getGender() : null);
            }
        }
        if (visibilityHelper != null) {
            TextView textView2 = (TextView) visibilityHelper.getView(R.id.desTxt);
            if (textView2 != null) {
                textView2.setText(userInfo != null ? userInfo.getSignature() : null);
            }
        }
        if (visibilityHelper != null) {
            FollowButton followButton = (FollowButton) visibilityHelper.getView(R.id.followBtn);
            if (followButton != null) {
                // The button gets three values together: name, followed and faned, or three nulls.
                followButton.bind(userInfo != null ? userInfo.getName() : null,
                    userInfo != null ? userInfo.getFollowed() : null, userInfo != null ? userInfo.getFaned() : null);
            }
        }
    }
}
