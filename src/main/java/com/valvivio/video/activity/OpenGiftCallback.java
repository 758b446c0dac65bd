/*
 * Confirm handler for the open-gift prompt. Confirm toggles the icon, stores false under
 * "is_first_open_gift_special" so later opens skip the prompt, and dismisses the more dialog.
 * Cancel changes nothing, so the prompt appears again on the next open.
 */
package com.valvivio.video.activity;

import com.valvivio.video.activity_new.dialog.ConfirmDialog;

class OpenGiftCallback implements ConfirmDialog.ConfirmCallback {

    final GiftSpecialClickListener listener;

    OpenGiftCallback(GiftSpecialClickListener giftSpecialClickListener) {
        listener = giftSpecialClickListener;
    }

    @Override
    public void onConfirm() {
        listener.owner.toggleUpdateIcon(listener.icon);
        listener.owner.settingsStore.putBoolean("is_first_open_gift_special", false);
        listener.owner.moreDialog.dismiss();
    }

    @Override
    public void onCancel() {
    }
}
