/*
 * Groups three independent result sets, lives, users and videos, and gives each its own count,
 * next and start kept as text plus its own list. lives and videos share the element type
 * VideoInfo, while users holds UserInfo. Each group is set separately, so one can be filled while
 * another stays null. Like the other response types it extends Content, is Serializable and has no
 * logic beyond reading and writing fields.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class SearchInfo extends Content implements Serializable {
    /**
     * These paging values belong to lives only; they are separate from the user_ and video_
     * values, and nothing keeps the three groups in step.
     */
    private String live_count;
    private String live_next;
    private String live_start;
    /**
     * lives has the same element type as videos, so the two lists hold the same kind of item and
     * only the field they sit in tells them apart.
     */
    private ArrayList<VideoInfo> lives;
    private String user_count;
    private String user_next;
    private String user_start;
    private ArrayList<UserInfo> users;
    private String video_count;
    private String video_next;
    private String video_start;
    private ArrayList<VideoInfo> videos;

    public final String getLive_count() {
        return this.live_count;
    }

    public final String getLive_next() {
        return this.live_next;
    }

    public final String getLive_start() {
        return this.live_start;
    }

    public final ArrayList<VideoInfo> getLives() {
        return this.lives;
    }

    public final String getUser_count() {
        return this.user_count;
    }

    public final String getUser_next() {
        return this.user_next;
    }

    public final String getUser_start() {
        return this.user_start;
    }

    public final ArrayList<UserInfo> getUsers() {
        return this.users;
    }

    public final String getVideo_count() {
        return this.video_count;
    }

    public final String getVideo_next() {
        return this.video_next;
    }

    public final String getVideo_start() {
        return this.video_start;
    }

    public final ArrayList<VideoInfo> getVideos() {
        return this.videos;
    }

    public final void setLive_count(String live_count) {
        this.live_count = live_count;
    }

    public final void setLive_next(String live_next) {
        this.live_next = live_next;
    }

    public final void setLive_start(String live_start) {
        this.live_start = live_start;
    }

    /**
     * Each list setter stores the given reference without copying it.
     */
    public final void setLives(ArrayList<VideoInfo> lives) {
        this.lives = lives;
    }

    public final void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public final void setUser_next(String user_next) {
        this.user_next = user_next;
    }

    public final void setUser_start(String user_start) {
        this.user_start = user_start;
    }

    public final void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
    }

    public final void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public final void setVideo_next(String video_next) {
        this.video_next = video_next;
    }

    public final void setVideo_start(String video_start) {
        this.video_start = video_start;
    }

    public final void setVideos(ArrayList<VideoInfo> videos) {
        this.videos = videos;
    }
}
