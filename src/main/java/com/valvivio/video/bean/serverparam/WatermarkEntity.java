package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * The watermark image put on live video.
 */
public class WatermarkEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
