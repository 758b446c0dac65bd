package com.valvivio.video.bean.task;

import java.io.Serializable;

/**
 * A reward to show: experience or diamonds (type 1/2, amount) or a prop (type 3, name and picture).
 */
public class GetTaskAwardEntity implements Serializable {
    private int type;
    private int award;
    private String giftName;
    private String giftUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

}
