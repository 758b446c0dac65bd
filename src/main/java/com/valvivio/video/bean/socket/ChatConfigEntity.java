/*
 * Carries server config values. The logo prefix and suffix getters fill in built-in defaults when
 * the server leaves them null or empty, so callers can build prefix + logo + suffix without
 * checking them first.
 */
package com.valvivio.video.bean.socket;

import android.text.TextUtils;

/**
 * 返回的配置字段，在服务器返回其他字段没有ip的时候需要用这些做拼接
 *
 */

public class ChatConfigEntity {

    private String city = "";
    private String lg_prex;
    private String lg_sufx;
    // 每次消息通知间隔时间
    private int tivl = 2;

    public String getCity() {
        return city;
    }

    public String getLg_prex() {
        // A null or empty value is replaced and stored in the field, so later calls return the
        // default without repeating the check.
        if (TextUtils.isEmpty(lg_prex)) {
            lg_prex = "http://img.media-cdn.example/online/user/";
        }
        return lg_prex;
    }

    public String getLg_sufx() {
        if (TextUtils.isEmpty(lg_sufx)) {
            lg_sufx = "@100h_100w_90Q_0e_1c";
        }
        return lg_sufx;
    }

    public int getTivl() {
        return tivl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLg_prex(String lg_prex) {
        this.lg_prex = lg_prex;
    }

    public void setLg_sufx(String lg_sufx) {
        this.lg_sufx = lg_sufx;
    }

    public void setTivl(int tivl) {
        this.tivl = tivl;
    }
}
