/*
 * Callbacks for the playback lifecycle of a hotspot view. Each one receives the hotspot view whose
 * state changed.
 */
package com.player.control;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

/**
 * Hotspot相关监听
 * Listener for Hotspot
 */
public interface HotspotListener {


    void onPlay(AbsHotspotView viewHostpot);
    void onRelease(AbsHotspotView viewHostpot);
    void onPause(AbsHotspotView viewHostpot);
    void onStop(AbsHotspotView viewHostpot);
    void onResume(AbsHotspotView viewHostpot);
}
