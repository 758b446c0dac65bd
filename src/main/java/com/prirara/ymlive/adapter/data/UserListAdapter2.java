/*
 * Binds a user row with avatar, nickname, signature and sex label. The avatar is also made a child
 * click target, so taps on it can be handled apart from taps on the whole row.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.uilibrary.view.MagicLabelView;
import com.prirara.ymlive.R;

public final class UserListAdapter2 extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public UserListAdapter2() {
        // A null initial list leaves the list empty until data is set.
        super(R.layout.list_item_user_list2, null);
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
            // Registers the avatar's id as a child click target, so a tap on it is reported
            // through the adapter's item-child-click listener with the row position.
            helper.addOnClickListener(new int[]{R.id.headPortraitView});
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
            final MagicLabelView labelView = helper.getView(R.id.labelView);
            if (labelView != null) {
                // The label gets the raw gender string, which is null when the item is null.
                labelView.setSex(item == null ? null : item.getGender());
            }
        }
    }

}
