/*
 * Carries a list of SubjectVideoEntity items alongside whatever BaseEntityArray holds; the list
 * stays null until setVideos stores one.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class SubjectVideoEntityArray extends BaseEntityArray {

    private List<SubjectVideoEntity> videos;

    public List<SubjectVideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<SubjectVideoEntity> videos) {
        this.videos = videos;
    }
}
