/*
 * Banner action for one unit of a gift. It carries the sender, avatar, gift name, picture and
 * animation URLs, the unit's index in the batch, and whether it closes the batch. GiftManager
 * emits one per unit, plus an extra one flagged as last, all routed to the NOTIFICATION queues.
 */
package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

/*礼物对象*/
public class NotificationAction extends GiftAction {
    private ImageUrl userImage;
    private ImageUrl goodsPic;
    private ImageUrl goodsAni;
    private String giftName;
    private int index;
    private boolean lastOfBatch;

    /**
     * pos is the zero-based unit index, and last marks the closing banner; looping follows the
     * entity's ls flag.
     */
    public NotificationAction(ChatGiftEntity entity, int pos, boolean last) {
        fromType = FromType.REMOTE;
        applyAnimType(entity);
        senderName = entity.getNk();//昵称
        // All three URLs read GiftManager's static prefix and suffix at construction, so they must
        // already be set.
        userImage = new ImageUrl(entity.getUlg(),
                GiftManager.prefix, GiftManager.suffix);//用户头像地址
        giftName = entity.getGnm();//名称
        goodsPic = new ImageUrl(entity.getGoodsPicUrl(),
                GiftManager.prefix, GiftManager.suffix);//礼物图片地址
        goodsAni = new ImageUrl(entity.getGoodsAniUrl(),
                GiftManager.prefix, GiftManager.suffix);//礼物动画地址
        index = pos;
        this.lastOfBatch = last;
        this.type = Type.NOTIFICATION;
        entity.getNm();//留言
        looping = entity.isLs();
        giftType = entity.getGtp();
    }

    //区分弹幕类型
    public void applyAnimType(ChatGiftEntity entity) {
        if (entity.getGtp() == 2 || entity.getGtp() == 3 || entity.getGtp() == 6
                || entity.getGtp() == 7 || entity.getGtp() == 8 || entity.getGtp() == 9) {
            animType = AnimType.NOTIFICATION;
        } else if (entity.getGtp() == 0) {
            animType = AnimType.EMOJI;
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ImageUrl getGoodsPic() {
        return goodsPic;
    }

    public String getGiftName() {
        return giftName;
    }

    public ImageUrl getGoodsAni() {
        return goodsAni;
    }

    public int getIndex() {
        return index;
    }

    public ImageUrl getUserImage() {
        return userImage;
    }

    public boolean isLastOfBatch() {
        return lastOfBatch;
    }
}
