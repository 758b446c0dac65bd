/*
 * Holds one page of VideoInfo items with count, next and start kept as text; unlike
 * RecommendVideoListInfo it has no total field.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class VideoListInfo extends Content implements Serializable {
    private String count;
    /**
     * next and start are plain text, so any offset arithmetic for the following page is left to
     * the caller.
     */
    private String next;
    private String start;
    private ArrayList<VideoInfo> videos;

    public final String getCount() {
        return this.count;
    }

    public final String getNext() {
        return this.next;
    }

    public final String getStart() {
        return this.start;
    }

    public final ArrayList<VideoInfo> getVideos() {
        return this.videos;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    public final void setVideos(ArrayList<VideoInfo> videos) {
        this.videos = videos;
    }
}
