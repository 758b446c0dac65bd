package com.valvivio.video.bean.video;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

/**
 * A page of live videos.
 */
public class VideoLiveArrayEntity extends BaseEntityArray {
    private List<VideoEntity> videos = new java.util.ArrayList<>();

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

}
