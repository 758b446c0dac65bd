package com.garnetro.live.common.listener;

import com.garnetro.live.common.enums.ErrorType;

/**
 * 播放器接口
 */
public interface PlayerListener {

    /**
     * 设置缓冲更新
     */
    void onBufferUpdate(int percent);

    /**
     * 播放进度
     *
     * @param position 播放进度
     * @param duration 当前资源时长
     */
    void onProgress(long position, long duration);

    /**
     * 播放失败回调
     *
     * @param exception 播放异常
     */
    void onError(ErrorType exception);

    /**
     * These lifecycle callbacks take no arguments; position and duration arrive only through
     * onProgress.
     */
    void onPrepared();

    void onStarted();

    void onCompleted();

    void onStopped();
}
