/*
 * Serializable pair of a recharged flag and an image string; the flag defaults to false and the
 * image to null until set, and the flag's getter is named isIs_recharged.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

public class OneChargeInfoBean implements Serializable {

    private boolean is_recharged;
    private String recharge_img;

    public String getRecharge_img() {
        return recharge_img;
    }

    public boolean isIs_recharged() {
        return is_recharged;
    }

    public void setIs_recharged(boolean is_recharged) {
        this.is_recharged = is_recharged;
    }

    public void setRecharge_img(String recharge_img) {
        this.recharge_img = recharge_img;
    }
}
