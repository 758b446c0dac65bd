/*
 * Wraps a list of ChatCommentEntity under cl, next to the user fields inherited from
 * ChatUserEntity.
 */
package com.valvivio.video.bean.socket;

import java.util.List;

public class ChatCommentEntityArray extends ChatUserEntity {

    private List<ChatCommentEntity> cl;

    public List<ChatCommentEntity> getCl() {
        return cl;
    }

    public void setCl(List<ChatCommentEntity> cl) {
        this.cl = cl;
    }
}
