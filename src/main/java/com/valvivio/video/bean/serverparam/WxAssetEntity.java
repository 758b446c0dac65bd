package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * The WeChat assets page (title and address).
 */
public class WxAssetEntity implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
