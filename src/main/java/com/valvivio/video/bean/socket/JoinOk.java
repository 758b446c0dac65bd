package com.valvivio.video.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * What the chat server answers on joining a room: the last comments, the viewers present and the room's
 * counters.
 */
public class JoinOk implements Serializable {
    private List<NewComment> comments = new java.util.ArrayList<>();
    private List<WatchingUserEntity> watching_list = new java.util.ArrayList<>();
    private InfoUpdate video_info;

    public List<NewComment> getComments() {
        return comments;
    }

    public void setComments(List<NewComment> comments) {
        this.comments = comments;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public void setWatching_list(List<WatchingUserEntity> watching_list) {
        this.watching_list = watching_list;
    }

    public InfoUpdate getVideo_info() {
        return video_info;
    }

}
