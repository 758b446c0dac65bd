/*
 * Handles taps on the gift icon in RecorderActivity. The first close of an active gift, or the
 * first open of an inactive one, asks for confirmation first. The matching callback then toggles
 * the icon and clears that first-time flag. After a flag is cleared, taps in that direction toggle
 * the icon directly through toggleUpdateIcon.
 */
package com.valvivio.video.activity;

import android.view.View;
import android.widget.ImageView;

import app.util.LogUtils;

import com.valvivio.video.R;
import com.valvivio.video.activity_new.dialog.ConfirmDialog;

class GiftSpecialClickListener implements View.OnClickListener {

    final RecorderActivity owner;

    final ImageView icon;

    GiftSpecialClickListener(RecorderActivity recorderActivity, ImageView imageview) {
        this.owner = recorderActivity;
        this.icon = imageview;
    }

    public void onClick(View view) {
        // Both flags default to true, so until a callback stores false, each direction prompts.
        // Example: an active gift with no stored close flag shows the close prompt; once false is
        // stored, the icon toggles at once.
        boolean isFisrtGiftSpecialClose = owner.settingsStore.getBoolean("is_first_close_gift_special", true);
        boolean isFisrtOpen = owner.settingsStore.getBoolean("is_first_open_gift_special", true);
        LogUtils.log("isFisrtOpen", isFisrtOpen+ "   " + isFisrtGiftSpecialClose + "   " + owner.giftActive);
        if (this.owner.giftActive) {
            if (isFisrtGiftSpecialClose) {
                // The confirm dialog is created once and kept on the owner. Each prompt gives it a
                // new message and callback before show, so close and open share one dialog.
                if (owner.payHelper == null) {
                    owner.payHelper = new ConfirmDialog(owner);
                }
                owner.payHelper.setMessage(owner.getResources().getString(R.string.cancel_gift_special_1),new CloseGiftCallback(GiftSpecialClickListener.this));
                owner.payHelper.show();
            } else {
                this.owner.toggleUpdateIcon(this.icon);
            }
        } else if (isFisrtOpen) {
            if (owner.payHelper == null) {
                owner.payHelper = new ConfirmDialog(owner);
            }
            owner.payHelper.setMessage(owner.getResources().getString(R.string.closed_gift_special_1),new OpenGiftCallback(GiftSpecialClickListener.this));
            owner.payHelper.show();
        } else {
            this.owner.toggleUpdateIcon(this.icon);
        }
    }
}
