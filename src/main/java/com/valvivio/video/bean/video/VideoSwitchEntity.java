/*
 * Serializable pair of strings, new_vid and price, each null until its setter runs; price is held
 * as text rather than as a number.
 */
package com.valvivio.video.bean.video;

import java.io.Serializable;

public class VideoSwitchEntity implements Serializable {

    private String new_vid;
    private String price;
    public String getNew_vid() {
        return new_vid;
    }
    public String getPrice() {
        return price;
    }

    public void setNew_vid(String new_vid) {
        this.new_vid = new_vid;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
