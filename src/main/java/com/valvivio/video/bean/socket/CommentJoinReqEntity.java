package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * Builds the request sent to join a video's comment room, with the video, session, watch and live
 * ids as strings; it implements Serializable.
 */
public class CommentJoinReqEntity implements Serializable {

    private String live_id;
    private String sid;
    private String version;
    private String vid;
    private String watch_id;

    /**
     * Zero ids count as absent: a watchId or liveId of 0 leaves its field null, and any other
     * value becomes its decimal string, for example 42 becomes "42". version is never set here and
     * stays null until setVersion is called.
     */
    public CommentJoinReqEntity(String scid, String vid, int watchId, int liveId) {
        // The scid argument is stored in sid.
        this.sid = scid;
        this.vid = vid;
        if (watchId != 0) {
            this.watch_id = watchId + "";
        }
        if (liveId != 0) {
            this.live_id = liveId + "";
        }
    }

    public String getLive_id() {
        return live_id;
    }

    public String getSid() {
        return sid;
    }

    public String getVersion() {
        return version;
    }

    public String getVid() {
        return vid;
    }

    public String getWatch_id() {
        return watch_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatch_id(String watch_id) {
        this.watch_id = watch_id;
    }
}
