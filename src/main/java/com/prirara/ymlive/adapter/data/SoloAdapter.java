/*
 * Shows one-to-one user rows: an avatar loaded with a list placeholder, an idle or busy badge, the
 * nickname, an age label and the location. The raw status string is reduced to just the two badge
 * states. Every field falls back to null when the item is null, which clears whatever a recycled
 * row showed before.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.SoloInfo;
import com.prirara.uilibrary.ImageLoader3;
import com.prirara.uilibrary.view.AgeLabelTextView;
import com.prirara.uilibrary.view.MagicSoloStatusTextView;
import com.prirara.ymlive.R;

public final class SoloAdapter extends BaseQuickAdapter<SoloInfo, BaseViewHolder> {

    public SoloAdapter() {
        // A null initial list means no rows until data is set.
        super(R.layout.list_item_solo, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SoloInfo item) {
        if (helper != null) {
            final ImageView imgAvatar = helper.getView(R.id.img_avatar);
            if (imgAvatar != null) {
                // When the item is null the URL passed to the loader is null, so what appears then
                // is up to ImageLoader3's placeholder handling.
                ImageLoader3.loadListPlaceholder(imgAvatar, item == null ? null : item.getLogourl());
            }
        }
        if (helper != null) {
            final MagicSoloStatusTextView view = helper.getView(R.id.tv_status);
            if (view != null) {
                // A null status is caught before any equals call, so a missing status shows BUSY
                // instead of throwing.
                final String status = item == null ? null : item.getStatus();
                // Only status "1" counts as idle; anything else is shown as busy
                final MagicSoloStatusTextView.Status usedStatus = status == null ? MagicSoloStatusTextView.Status.BUSY : !status.equals("1") ? (!status.equals("3") ? MagicSoloStatusTextView.Status.BUSY : MagicSoloStatusTextView.Status.BUSY) : MagicSoloStatusTextView.Status.IDLE;
                view.setStatus(usedStatus);
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_name);
            if (textView != null) {
                textView.setText(item == null ? null : item.getNickname());
            }
        }
        if (helper != null) {
            final AgeLabelTextView view = helper.getView(R.id.age);
            if (view != null) {
                final String gender = item == null ? null : item.getGender();
                final String birthday = item == null ? null : item.getBirthday();
                // The view gets the raw gender and birthday strings, both null for a null item.
                // Working out the label from them happens inside AgeLabelTextView.
                view.updateLabel(gender, birthday);
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_location);
            if (textView != null) {
                // Setting null text blanks the location of a recycled row.
                textView.setText(item == null ? null : item.getLocation());
            }
        }
    }

}
