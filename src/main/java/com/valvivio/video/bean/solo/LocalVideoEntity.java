/*
 * Describes one local video file (display name, thumbnail, duration, path and id) as a
 * Serializable value object, with a toString that joins four of those fields.
 */
package com.valvivio.video.bean.solo;

import java.io.Serializable;

public class LocalVideoEntity implements Serializable {
    private String mLogo;//缩略图
    private String mDisplayName;//名称
    private int duration;//时长
    private String mFilePath;//路径
    private int _id;

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getLogo() {
        return mLogo;
    }

    public int get_id() {
        return _id;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Leaves out _id, and null fields print as "null": duration 12, name "a", path "/v.mp4"
        // and no logo give "12 , a , /v.mp4 , null".
        return duration + " , " + mDisplayName + " , " + mFilePath + " , " + mLogo;
    }
}
