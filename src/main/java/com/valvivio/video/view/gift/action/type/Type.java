/*
 * Keys GiftManager's queue groups: banner queues or the animation queue.
 */
package com.valvivio.video.view.gift.action.type;

/*礼物动画类型*/
public enum Type {
    NOTIFICATION,
    ANIMATION
}
