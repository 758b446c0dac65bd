package com.valvivio.video.bean.chat;

import java.io.Serializable;

/**
 * A user was kicked out of the live room: who, and the messages to show.
 */
public class KickUserMessage implements Serializable {
    private String name;
    private String nickname;
    private String content;
    private String sys_msg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSys_msg() {
        return sys_msg;
    }

    public void setSys_msg(String sys_msg) {
        this.sys_msg = sys_msg;
    }

}
