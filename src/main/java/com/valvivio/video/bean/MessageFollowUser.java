package com.valvivio.video.bean;

import com.valvivio.video.bean.user.BaseUserEntity;

/**
 * The last content of a message group: the text of a notice, or, for a "new follower" group, the user who
 * followed.
 */
public class MessageFollowUser extends BaseUserEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
