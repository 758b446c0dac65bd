package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A user muted in the live room.
 */
public class ShutUpListEntity implements Serializable {
    private String name;
    private String nickname;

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

}
