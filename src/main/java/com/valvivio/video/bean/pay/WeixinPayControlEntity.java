package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * WeChat pay switch: pay in the app (control) or on the given page.
 */
public class WeixinPayControlEntity implements Serializable {
    private boolean control;
    private String url;

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
