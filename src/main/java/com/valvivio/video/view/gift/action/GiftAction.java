/*
 * Holds the state common to every gift action: queue type, origin, animation type, sender, mode,
 * repeat count, gift type, priority and audience. Subclasses fill most of these fields in their
 * constructors. GiftManager sets mode and repeat count before dispatch, and for entrance images
 * also sets priority and audience.
 */
package com.valvivio.video.view.gift.action;

import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

/*礼物对象的基类*/
public class GiftAction {
    /**
     * Decides which queue group the dispatcher routes the action into.
     */
    protected Type type;
    protected FromType fromType;
    protected AnimType animType;
    protected String senderName;
    protected String mode;
    protected int repeatCount; //礼物重复数
    protected int giftType;


    /**
     * Defaults to 10; GiftManager lowers it to 1 for entrance images.
     */
    protected Integer priority = 10; //优先级

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getAudience() {
        return audience;
    }

    private String audience;
    /**
     * Public and settable; NotificationAction copies it from the entity's ls flag.
     */
    public boolean looping;

    public FromType getFromType() {
        return fromType;
    }

    public void setDistanceLeft(int distanceLeft) {

    }

    public void setDistanceRight(int distanceRight) {

    }

    public void setDistanceBottom(int distanceBottom) {

    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getPriority() {
        return priority;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public Type getType() {
        return type;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Only type, origin, animation type and sender appear in the output.
     */
    @Override
    public String toString() {
        return "Action{" +
                "type=" + type +
                ", fromType=" + fromType +
                ", animType=" + animType +
                ", senderName='" + senderName + '\'' +
                '}';
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public int getGiftType() {
        return giftType;
    }

    public AnimType getAnimType() {
        return animType;
    }

    public void setAnimType(AnimType animType) {
        this.animType = animType;
    }
}
