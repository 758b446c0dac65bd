/*
 * Plays a live stream through a KSYMediaPlayer and pairs it with a bound WatcherService that
 * carries room events. Construction reads the session id from LoginCache and builds the player.
 * bindWatcherService then starts and binds the service, and onServiceConnected stores the binder
 * and notifies any waiting bind listener. Room calls and listener setters reach the service only
 * once that binder is set; before that they do nothing. Playback calls go to mKSYMediaPlayer
 * through safe calls, so after destroy sets it to null they are all skipped.
 */
package live.footish.studio.watcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.SurfaceTexture
import android.os.IBinder
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView

import com.ksyun.media.player.KSYMediaPlayer
import com.prirara.networklibrary.cache.LoginCache

import java.io.Serializable

import live.footish.studio.listener.OnAudienceStatusListener
import live.footish.studio.listener.OnBindServiceListener
import live.footish.studio.listener.OnStudioGiftListener
import live.footish.studio.listener.OnStudioMessageListener
import live.footish.studio.listener.OnStudioRedPacketListener
import live.footish.studio.listener.OnStudioStatusListener
import live.footish.studio.service.WatcherService

/**
 * <p>在你的 Context 对象中的某个方法（比如 onCreate()）里使用，或其他你其他认为合适的地方，比如 onStart() 等方法初始化。</p>
 *
 * <code>bindWatcherService()</code>
 *
 * <p>绑定后可以设置相关监听器：</p>
 *
 * <code>setOnBindServiceListener(OnBindServiceListener listener)</code><br>
 * <code>setOnStudioStatusListener(OnStudioStatusListener listener)</code><br>
 * <code>setOnStudioMessageListener(OnStudioMessageListener listener)</code><br>
 * <code>setOnStudioGiftListener(OnStudioGiftListener listener)</code><br>
 * <code>setOnStudioRedPacketListener(OnStudioRedPacketListener listener)</code><br>
 * <code>setOnAudienceStatusListener(OnAudienceStatusListener listener)</code><br>
 */
class WatcherHelper(private val context: Context) : BaseWatcherHelper(), ServiceConnection, Serializable {

    /**
     * One Intent is used to start, bind and stop the service, so the session id extra written in
     * bindWatcherService stays on it for later calls.
     */
    private val mLiveStudioWatcherServiceIntent: Intent = Intent(context, WatcherService::class.java)
    private var mOnBindServiceListener: OnBindServiceListener? = null
    private var mSessionId = ""
    private var mAnchorName = ""
    private var mWatcherServiceBinder: WatcherService.WatcherBinder? = null

    init {
        // A null session id from the cache becomes an empty string, so the extra put on the Intent
        // is never null.
        mSessionId = LoginCache(context.applicationContext).getSessionId() ?: ""
        initKSYMediaPlayer(context)
    }

    private fun initKSYMediaPlayer(context: Context) {
        // Any player already held is stopped and released before a new one is built, so two
        // players never stay attached to this helper.
        destroy()

        mKSYMediaPlayer = KSYMediaPlayer.Builder(context).build()

        initParams()
    }

    /**
     * Registers this helper for every player callback, then applies the buffer, timeout, scaling,
     * looping and software-decode settings. play() runs it again after reset(), so each new source
     * starts with the same settings.
     */
    private fun initParams() {
        /** 设置 Buffering 监听器*/
        mKSYMediaPlayer?.setOnBufferingUpdateListener(this)

        /** 设置播放结束回调函数 */
        mKSYMediaPlayer?.setOnCompletionListener(this)

        /** 设置准备完成回调 */
        mKSYMediaPlayer?.setOnPreparedListener(this)

        /** 设置 INFO 回调 */
        mKSYMediaPlayer?.setOnInfoListener(this)

        /** 视频尺寸变化回调 */
        mKSYMediaPlayer?.setOnVideoSizeChangedListener(this)

        /** 设置 Error 回调 */
        mKSYMediaPlayer?.setOnErrorListener(this)

        /** Seek 完成回调 */
        mKSYMediaPlayer?.setOnSeekCompleteListener(this)

        /** 设置播放前的最大buffer时长 */
        mKSYMediaPlayer?.setBufferTimeMax(5.5f)

        /** 设置最大 buffer 大小 */
        mKSYMediaPlayer?.setBufferSize(100)

        /** 设置 timeout 时长 */
        mKSYMediaPlayer?.setTimeout(5, 30)

        /** 显示模式 */
        mKSYMediaPlayer?.setVideoScalingMode(2)

        /** 设置循环播放模式 */
        mKSYMediaPlayer?.isLooping = true

        /** 设置软解码 */
        mKSYMediaPlayer?.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE)
    }

    /**
     * Turns auto reload on. The two overrides below give the base class an interval value of 1000
     * and a cap of 5 attempts.
     */
    override val isAutoReload: Boolean = true

    override fun onAutoReloadTimeInterval(): Long {
        return 1000
    }

    override fun onAutoReloadTimeMaximumTimes(): Int {
        return 5
    }

    /**
     * 绑定直播间 Service
     */
    fun bindWatcherService() {
        // The extra is set before both startService and bindService, so the service sees the id
        // either way. The id is the cached one, or the one from the last joinRoom.
        mLiveStudioWatcherServiceIntent.putExtra("EXTRA_SESSION_ID", mSessionId)
        context.startService(mLiveStudioWatcherServiceIntent)
        // Because the service was also started, it keeps running after an unbind until
        // unbindWatcherService calls stopService.
        context.bindService(mLiveStudioWatcherServiceIntent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * 销毁播放器和释放资源
     */
    fun destroy() {
        // The player is stopped only while it is playing. It is then detached, released and set to
        // null. Disposables are cleared and the video player listener is removed.
        if (mKSYMediaPlayer?.isPlaying == true) {
            mKSYMediaPlayer?.stop()
        }
        mKSYMediaPlayer?.setDisplay(null)
        mKSYMediaPlayer?.release()
        mKSYMediaPlayer = null
        compositeDisposable.clear()
        removeOnVideoPlayerListener()
    }

    /**
     * 返回 KSYMediaPlayer 对象
     */
    fun getKSYMediaPlayer() = mKSYMediaPlayer

    /**
     * 加入直播间
     * @param anchorName 主播名称或编号
     */
    fun joinRoom(sessionId: String?, anchorName: String?, actorName: String?, actorUrl: String?, actorUID: String?) {
        // Only the anchor name is passed on to the service. The stored session id is used by the
        // next bindWatcherService.
        mSessionId = sessionId ?: ""
        mAnchorName = anchorName ?: ""

        mWatcherServiceBinder?.joinRoom(mAnchorName)
    }

    /**
     * 退出直播间
     */
    fun leaveRoom(sessionId: String?, anchorUID: String?) {
        // Local playback stops first, even if no binder is set and the leave request is skipped.
        stop()

        mWatcherServiceBinder?.leaveRoom(sessionId, anchorUID)
    }

    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
        // The safe cast leaves the field null for an unexpected binder type. The bind listener is
        // still notified in that case.
        mWatcherServiceBinder = serviceBinder as? WatcherService.WatcherBinder
        mOnBindServiceListener?.onServiceBound()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Android calls this only when the connection is lost, not after unbindService. So after
        // unbindWatcherService the field still holds the old binder.
        mWatcherServiceBinder?.release()
        mWatcherServiceBinder = null
    }

    /**
     * 暂停播放
     */
    fun pause(): Unit? {
        return mKSYMediaPlayer?.pause()
    }

    /**
     * 播放直播
     * @param dataSource 数据源
     */
    fun play(dataSource: String) {
        // Playback does not begin here. prepareAsync returns at once, and readiness arrives
        // through the prepared callback registered in initParams.
        if (mKSYMediaPlayer?.isPlaying == true) {
            stop()
        }
        mKSYMediaPlayer?.reset()
        initParams()

        mKSYMediaPlayer?.setDataSource(dataSource)
        mKSYMediaPlayer?.prepareAsync()
    }

    /**
     * 播放指定的视频
     * @param dataSource 数据源
     * @param textureView TextureView 对象
     */
    fun playWithTextureView(dataSource: String, textureView: TextureView) {
        // If the TextureView has no SurfaceTexture yet, playback waits until one is available.
        // Otherwise it starts immediately. In both paths play() resets the player before the new
        // Surface is attached.
        val surfaceTxture = textureView.surfaceTexture
        if (surfaceTxture == null) {
            textureView.surfaceTextureListener =
                object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        play(dataSource)
                        setSurface(Surface(surface))
                    }

                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

                    }

                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        // Returning false tells TextureView not to release the texture itself, so
                        // this code releases it and detaches the player's surface.
                        surface.release()
                        setSurface(null)
                        return false
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                    }
                }
        } else {
            play(dataSource)
            setSurface(Surface(surfaceTxture))
        }
    }

    /**
     * 释放 Display
     */
    fun releaseDisplay() {
        mKSYMediaPlayer?.setDisplay(null)
    }

    /**
     * 精确定位到指定时间点
     *
     * @param msec 定位时长
     */
    fun seekTo(msec: Long): Unit? {
        return mKSYMediaPlayer?.seekTo(msec, true)
    }

    /**
     * 设置目标 Display
     * @param surfaceHolder SurfaceView 的 SurfaceHolder 对象
     */
    fun setDisplay(surfaceHolder: SurfaceHolder?) {
        mKSYMediaPlayer?.setDisplay(surfaceHolder)
        // Keeps the screen on while playback runs on this holder.
        mKSYMediaPlayer?.setScreenOnWhilePlaying(true)
    }

    /**
     * 绑定直播间观众状态监听器
     */
    fun setOnAudienceStatusListener(listener: OnAudienceStatusListener): Unit? {
        // Returns null and registers nothing while unbound, so call the listener setters after
        // onServiceBound.
        return mWatcherServiceBinder?.setListener(listener)
    }

    /**
     * 设置 Service 绑定器
     */
    fun setOnBindServiceListener(listener: OnBindServiceListener) {
        // When already bound, the listener fires at once and is not stored. Otherwise it is kept
        // until onServiceConnected, and a later call before binding replaces it.
        mWatcherServiceBinder?.let {
            listener.onServiceBound()
        } ?: run { mOnBindServiceListener = listener }
    }

    /**
     * 绑定直播间礼物数据监听器
     */
    fun setOnStudioGiftListener(listener: OnStudioGiftListener): Unit? {
        return mWatcherServiceBinder?.setListener(listener)
    }

    /**
     * 绑定直播间消息监听器
     */
    fun setOnStudioMessageListener(listener: OnStudioMessageListener): Unit? {
        return mWatcherServiceBinder?.setListener(listener)
    }

    /**
     * 绑定直播间红包监听器
     */
    fun setOnStudioRedPacketListener(listener: OnStudioRedPacketListener): Unit? {
        return mWatcherServiceBinder?.setListener(listener)
    }

    /**
     * 绑定直播间状态监听器
     */
    fun setOnStudioStatusListener(listener: OnStudioStatusListener): Unit? {
        return mWatcherServiceBinder?.setListener(listener)
    }

    /**
     * 设置 Surface
     * @param surface Surface 对象
     */
    fun setSurface(surface: Surface?) {
        mKSYMediaPlayer?.setSurface(surface)
    }

    /**
     * 开始播放视频
     */
    fun start(): Unit? {
        return mKSYMediaPlayer?.start()
    }

    /**
     * 停止播放视频
     */
    fun stop(): Unit? {
        return mKSYMediaPlayer?.stop()
    }

    /**
     * 解除直播间 Service 绑定并停止服务
     */
    fun unbindWatcherService() {
        // Unbinding alone would leave the started service running, so it is stopped as well.
        context.unbindService(this)
        context.stopService(mLiveStudioWatcherServiceIntent)
    }
}
