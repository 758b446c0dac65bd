/*
 * Confirm handler for the close-gift prompt. Confirm toggles the icon, stores false under
 * "is_first_close_gift_special" so later closes skip the prompt, and dismisses the more dialog.
 * Cancel changes nothing, so the prompt appears again on the next close.
 */
package com.valvivio.video.activity;

import com.valvivio.video.activity_new.dialog.ConfirmDialog;

class CloseGiftCallback implements ConfirmDialog.ConfirmCallback {

    final GiftSpecialClickListener listener;

    CloseGiftCallback(GiftSpecialClickListener giftSpecialClickListener) {
        listener = giftSpecialClickListener;
    }

    @Override
    public void onConfirm() {
        listener.owner.toggleUpdateIcon(listener.icon);
        listener.owner.settingsStore.putBoolean("is_first_close_gift_special", false);
        listener.owner.moreDialog.dismiss();
    }

    @Override
    public void onCancel() {
    }
}
