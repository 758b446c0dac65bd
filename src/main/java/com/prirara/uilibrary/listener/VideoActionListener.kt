package com.prirara.uilibrary.listener

import com.prirara.networklibrary.response.VideoInfo

/**
 * Clicks on the video shown in a StudioVideoViewPager page.
 */
interface VideoActionListener {
    fun onVideoClick(videoInfo: VideoInfo?)

    fun onVideoLongClick(videoInfo: VideoInfo?)
}
