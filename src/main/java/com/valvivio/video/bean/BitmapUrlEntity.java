package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * The address of an uploaded picture (cover or avatar); when the upload is refused, url and msg say why.
 */
public class BitmapUrlEntity implements Serializable {
    private String logourl;
    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

}
