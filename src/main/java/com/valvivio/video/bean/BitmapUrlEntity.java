package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * The address of an uploaded picture (cover or avatar).
 */
public class BitmapUrlEntity implements Serializable {
    private String logourl;

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

}
