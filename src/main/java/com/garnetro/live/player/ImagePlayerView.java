/*
 * Image player view that subclasses BasePlayerView and answers its configuration queries with
 * fixed values, with no state or conditions: seeking and looping are both enabled, progress is
 * reported every 1000 ms, and a failed play is retried five times.
 */
package com.garnetro.live.player;

import android.content.Context;
import android.util.AttributeSet;

import com.garnetro.live.common.BasePlayerView;

public final class ImagePlayerView extends BasePlayerView {

    public ImagePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放器是否可以快进
     *
     * @return true : 可以快进
     */
    @Override
    public boolean isSeekEnabled() {
        return true;
    }

    /**
     * 播放器是否支持循环播放
     *
     * @return true ：支持循环播放
     */
    @Override
    public boolean isLoopEnabled() {
        return true;
    }

    /**
     * 播放进度更新回调间隔
     *
     * @return 回调间隔
     */
    @Override
    public long getProgressIntervalMs() {
        // The value is in milliseconds, so 1000 gives one progress callback per second.
        return 1000;
    }

    /**
     * 播放失败重试次数
     *
     * @return 重试次数
     */
    @Override
    public int getRetryCount() {

        return 5;
    }
}
