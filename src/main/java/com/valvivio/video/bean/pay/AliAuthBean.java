package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * The signed request string to start Alipay authorization.
 */
public class AliAuthBean implements Serializable {
    private String auth_info;

    public String getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(String auth_info) {
        this.auth_info = auth_info;
    }

}
