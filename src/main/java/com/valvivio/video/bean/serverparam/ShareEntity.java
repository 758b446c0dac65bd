/*
 * Holds one share template from the server: a video flag and a type as ints, plus a list of titles
 * and a list of descriptions, each set and read through plain accessors.
 */
package com.valvivio.video.bean.serverparam;

import java.util.ArrayList;

/**
 * 分享内容
 */
public class ShareEntity {

    /**
     * is_video : 1
     * title : ["yzbshare1","yzbshare2","yzbshare3"]
     * descript : ["yzbcontent1","yzbcontent2","yzbcontent3"]
     * type : 0
     */

    private int is_video;
    private int type;
    /**
     * Declared as the concrete ArrayList, so its setter accepts only that class and no other List.
     */
    private ArrayList<String> title;
    /**
     * The sample pairs each title with a description of the same position, but nothing here checks
     * that both lists have the same length.
     */
    private ArrayList<String> descript;

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<String> title) {
        this.title = title;
    }

    public ArrayList<String> getDescript() {
        return descript;
    }

    public void setDescript(ArrayList<String> descript) {
        this.descript = descript;
    }
}
