package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * The Alipay account bound after authorization.
 */
public class AliAuthFinalBean implements Serializable {
    private String user_id;
    private String nick_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

}
