package live.footish.studio.listener

import com.garnetro.live.common.enums.ErrorType

/** Playback events of the watcher's player. */
interface VideoPlayerListener {
    fun onProgress(currentPosition: Long, duration: Long)
    fun onBufferingUpdate(percent: Int)
    fun onBufferingStart()
    fun onBufferingEnd()
    fun onCompletion()
    fun onPrepared()
    fun onError(errorType: ErrorType)
}
