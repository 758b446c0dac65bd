/*
 * Animation action for static-image gifts (anitype 1), carrying one URL built from the entity's
 * animation path.
 */
package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

public class ImageAction extends GiftAction {
    public static ImageAction lastLocal;
    private ImageUrl animationUrl;

    public ImageAction(ChatGiftEntity entity, int pos) {
        fromType = FromType.REMOTE;
        animType = AnimType.NORMAL;
        type = Type.ANIMATION;
        senderName = entity.getNk();
        // Reads GiftManager's static prefix and suffix at construction time, so they must already
        // be set.
        animationUrl = new ImageUrl(entity.getGoodsAniUrl(),
                GiftManager.prefix, GiftManager.suffix);
        entity.getNm();
        giftType = entity.getGtp();
    }

    public ImageUrl getAnimationUrl() {
        return animationUrl;
    }

    /**
     * For LOCAL, returns true only while lastLocal is still null, and records this action as
     * lastLocal, so later LOCAL calls return false. REMOTE always returns true and NONE returns
     * false.
     */
    public boolean isPrimary() {
        if (fromType == FromType.LOCAL) {
            boolean isPrimary = lastLocal == null;
            lastLocal = this;
            return isPrimary;
        } else if (fromType == FromType.REMOTE) {
            return true;
        } else {
            return false;
        }
    }
}
