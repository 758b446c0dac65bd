/*
 * Receives the new view mode whenever the rendering view changes mode.
 */
package com.player.control;

import com.player.panoplayer.GLPlayerView;

/**
 * 渲染视图变化
 */
public interface ViewModeListener {

    void renderModeType(GLPlayerView.ViewModeType viewMode);
}
