package com.valvivio.video.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * What the chat server answers on joining a room: the last comments, the viewers present, the room's
 * counters and the state of its live.
 */
public class JoinOk implements Serializable {
    private List<NewComment> comments = new java.util.ArrayList<>();
    private List<WatchingUserEntity> watching_list = new java.util.ArrayList<>();
    private InfoUpdate video_info;
    private VideoStatus video_status;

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

    public VideoStatus getVideo_status() {
        return video_status;
    }

    /** The room's live: live 1 while the anchor is live, 0 when not; status 3 when the live has ended. */
    public static class VideoStatus implements Serializable {
        private int live;
        private int status;

        public int getLive() {
            return live;
        }

        public int getStatus() {
            return status;
        }
    }

}
