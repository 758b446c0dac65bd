/*
 * Bridges a KSYMediaPlayer's callbacks to one VideoPlayerListener. Player events become listener
 * calls, error codes become ErrorType values, and a one-second ticker reports position and
 * duration while playing. Subclasses supply the player in mKSYMediaPlayer and the auto-reload
 * policy. Preparation or info code 50001 starts the ticker, while completion, and errors without
 * auto-reload, stop it. With auto-reload on, errors and info code 40020 call reload, which
 * schedules a delayed player reload counted against a maximum that info code 50001 resets.
 */
package live.footish.studio.watcher

import android.os.Handler

import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import live.footish.studio.listener.VideoPlayerListener
import com.garnetro.live.common.enums.ErrorType

abstract class BaseWatcherHelper : IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {

    private var mOnVideoPlayerListener: VideoPlayerListener? = null
    /**
     * Reloads attempted since the last reset by info code 50001, compared with
     * onAutoReloadTimeMaximumTimes in reload.
     */
    private var mReloadCount = 0

    /**
     * Holds the progress ticker. Because startRefreshProgress and stopRefreshProgress clear the
     * whole container, they also dispose anything a subclass adds here.
     */
    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()

    abstract val isAutoReload: Boolean
    /**
     * A value of -1 means no limit; see reload for how the count is compared with it.
     */
    abstract fun onAutoReloadTimeMaximumTimes(): Int
    /**
     * Delay in milliseconds before a scheduled reload runs, since the value is passed to
     * Handler.postDelayed.
     */
    abstract fun onAutoReloadTimeInterval(): Long

    /**
     * Null until a subclass assigns it. Every read here uses safe calls, so a missing player
     * yields 0 for position and duration and turns reloads into no-ops.
     */
    protected var mKSYMediaPlayer: KSYMediaPlayer? = null

    private fun startRefreshProgress() {
        compositeDisposable.apply {
            // Clearing first keeps a single ticker even when both onPrepared and info code 50001
            // start one.
            clear()
            Observable.interval(1, TimeUnit.SECONDS).map {
                // This runs on the interval's background scheduler, and the values reach the main
                // thread only after observeOn.
                longArrayOf(mKSYMediaPlayer?.currentPosition ?: 0L, mKSYMediaPlayer?.duration ?: 0L)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onComplete = {
                    },
                    onNext = {
                        mOnVideoPlayerListener?.onProgress(it[0], it[1])
                    }
                ).addTo(this)
        }
    }

    private fun stopRefreshProgress() =
        compositeDisposable.clear()

    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer?, i: Int) {
        "onVideoPlayBufferingUpdate iMediaPlayer = $iMediaPlayer  buffer = $i"
        mOnVideoPlayerListener?.onBufferingUpdate(i)
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
        val currentPosition = mKSYMediaPlayer?.currentPosition ?: 0L
        val duration = mKSYMediaPlayer?.duration ?: 0L
        "onCompletion iMediaPlayer = $iMediaPlayer"
        "startRefreshProgress 播放完成: $currentPosition / $duration"
        // The ticker is stopped before the final report so that a late tick cannot overwrite it.
        stopRefreshProgress()
        // Reports the duration as the position so the listener ends at full progress; for example,
        // 59800 of 60000 ms is sent as 60000/60000.
        mOnVideoPlayerListener?.onProgress(
            duration,
            duration
        )
        mOnVideoPlayerListener?.onCompletion()
    }

    override fun onError(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        "onError iMediaPlayer = $iMediaPlayer  what = $i  extra = $i1"
        // With auto-reload on, the ticker keeps running across the reload; otherwise it is
        // stopped. In both cases the listener is told of the error afterwards.
        if (isAutoReload) {
            reload()
        } else {
            stopRefreshProgress()
        }
        mOnVideoPlayerListener?.let {
            it.onError(
                when (i) {
                    -1004 -> {
                        ErrorType.MEDIA_ERROR_IO
                    }
                    -10019 -> {
                        ErrorType.MEDIA_ERROR_INVALID_URL
                    }
                    200 -> {
                        ErrorType.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                    }
                    100 -> {
                        ErrorType.MEDIA_ERROR_SERVER_DIED
                    }
                    -110 -> {
                        ErrorType.MEDIA_ERROR_TIMED_OUT
                    }
                    1 -> {
                        ErrorType.MEDIA_ERROR_UNKNOWN
                    }
                    -1010 -> {
                        ErrorType.MEDIA_ERROR_UNSUPPORTED
                    }
                    -1007 -> {
                        ErrorType.MEDIA_ERROR_MALFORMED
                    }
                    -10018 -> {
                        ErrorType.MEDIA_ERROR_3XX_OVERFLOW
                    }
                    -10007 -> {
                        ErrorType.MEDIA_ERROR_ACCESSS_FORBIDDEN
                    }
                    -10017 -> {
                        ErrorType.MEDIA_ERROR_AUDIO_DECODE_FAILED
                    }
                    -10005 -> {
                        ErrorType.MEDIA_ERROR_BAD_REQUEST
                    }
                    -10004 -> {
                        ErrorType.MEDIA_ERROR_CONNECT_SERVER_FAILED
                    }
                    -10003 -> {
                        ErrorType.MEDIA_ERROR_CREATE_SOCKET_FAILED
                    }
                    -10002 -> {
                        ErrorType.MEDIA_ERROR_DNS_PARSE_FAILED
                    }
                    -10011 -> {
                        ErrorType.MEDIA_ERROR_INVALID_DATA
                    }
                    -10009 -> {
                        ErrorType.MEDIA_ERROR_OTHER_ERROR_CODE
                    }
                    -10010 -> {
                        ErrorType.MEDIA_ERROR_SERVER_EXCEPTION
                    }
                    -10008 -> {
                        ErrorType.MEDIA_ERROR_TARGET_NOT_FOUND
                    }
                    -10006 -> {
                        ErrorType.MEDIA_ERROR_UNAUTHORIZED_CLIENT
                    }
                    -10013 -> {
                        ErrorType.MEDIA_ERROR_UNSUPPORT_AUDIO_CODEC
                    }
                    -10001 -> {
                        ErrorType.MEDIA_ERROR_UNSUPPORT_PROTOCOL
                    }
                    -10012 -> {
                        ErrorType.MEDIA_ERROR_UNSUPPORT_VIDEO_CODEC
                    }
                    -10016 -> {
                        ErrorType.MEDIA_ERROR_VIDEO_DECODE_FAILED
                    }
                    else -> {
                        ErrorType.MEDIA_ERROR_UNKNOWN
                    }
                }
            )
        }
        return false
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        when (i) {
            701 -> {
                mOnVideoPlayerListener?.onBufferingStart()
            }
            702 -> {
                mOnVideoPlayerListener?.onBufferingEnd()
            }
            // These codes are accepted and ignored.
            3, 10001, 10002, 41000, 41001 -> {
            }
            50001 -> {
                // Resets the reload budget so that later failures get the full number of attempts
                // again.
                mReloadCount = 0
                startRefreshProgress()
            }
            40020 -> {
                if (isAutoReload) {
                    reload()
                }
            }
            else -> {
                "onInfo else i = $i p2 = $i1"
            }
        }
        return false
    }

    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
        "onPrepared iMediaPlayer = $iMediaPlayer"

        mOnVideoPlayerListener?.onPrepared()

        startRefreshProgress()
    }

    override fun onSeekComplete(iMediaPlayer: IMediaPlayer?) {
        "onSeekComplete iMediaPlayer = $iMediaPlayer"
    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int, i2: Int, i3: Int) {
        "onVideoSizeChanged iMediaPlayer = $iMediaPlayer  width = $i  height = $i1  sarNum = $i2  sarDen = $i3"
    }

    @Synchronized
    fun reload(url: String? = null) {
        // The count is raised before the limit check. With a maximum of 3, the first two calls
        // schedule a reload, and the third and every later call return at once. @Synchronized
        // keeps concurrent calls from losing increments.
        mReloadCount++
        val onAutoReloadTimeMaximumTimes = onAutoReloadTimeMaximumTimes()
        if (-1 != onAutoReloadTimeMaximumTimes && mReloadCount >= onAutoReloadTimeMaximumTimes) {
            return
        }
        // A null or empty url falls back to the player's current data source.
        val url = if (url.isNullOrEmpty()) {
            mKSYMediaPlayer?.dataSource
        } else {
            url
        }
        //重连
        Handler().postDelayed({
            "重连 ：$url"
            // This runs after onAutoReloadTimeInterval milliseconds on the Looper of the thread
            // that called reload, because the no-argument Handler binds to that thread. reload
            // must therefore be called from a thread that has a Looper.
            mKSYMediaPlayer?.reload(
                url,
                false,
                KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE
            )
        }, onAutoReloadTimeInterval())
    }

    fun setOnVideoPlayerListener(listener: VideoPlayerListener) {
        // Only one listener is kept, so setting a new one replaces the previous one.
        mOnVideoPlayerListener = listener
    }

    fun removeOnVideoPlayerListener() {
        mOnVideoPlayerListener = null
    }
}
