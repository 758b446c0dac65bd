/*
 * Wraps a KSYStreamer set to a fixed resolution, frame rate and bitrate, binds StreamerService,
 * and ends a broadcast through the API. The helper is itself the ServiceConnection: it keeps the
 * service binder and forwards connect and disconnect events to the outside connection given in
 * bindWatcherService. Pausing switches to image capture with dummy audio, and resuming returns to
 * the camera. release starts the end-of-live requests and then stops and frees the streamer, so a
 * flag stops the later completion callback from stopping a freed streamer.
 */
package live.footish.studio.streamer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.Camera
import android.os.IBinder
import android.widget.Toast
import com.google.gson.Gson
import com.ksyun.media.streamer.kit.KSYStreamer
import live.footish.studio.api.ApiClient
import live.footish.studio.api.ResponseSubscriber
import live.footish.studio.enums.AnchorStatus
import live.footish.studio.enums.SwitchCamera
import live.footish.studio.listener.CameraSwitchListener
import live.footish.studio.net.response.AnchorInfo
import live.footish.studio.net.response.BaseResponse
import live.footish.studio.service.StreamerService
import live.footish.studio.stats.StatsReporter

class StreamerHelper(internal val context: Context, internal val sessionId: String): ServiceConnection {

    companion object {
        private const val SP_NAME_STREAMER_HELPER = "SP_NAME_STREAMER_HELPER"
        private const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
    }

    /**
     * As an object, one instance serves every helper's streamer.
     */
    private object ErrorListener : KSYStreamer.OnErrorListener {
        override fun onError(what: Int, msg1: Int, msg2: Int) {
            // Only codes outside these groups get a message
            val error = when (what) {
                -3000, -1004, -1003 -> {
                }
                -2007, -2006, -2005, -2004, -2003, -2002, -2001 -> {
                }
                -1011, -1010, -1009, -1008, -1007, -1006 -> {
                }
                else -> "其他错误，错误码：$what  msg1 = $msg1  msg2 = $msg2"
            }
        }
    }

    /**
     * One intent is used to start, bind and later stop the service; bindWatcherService adds the
     * session id extra to it.
     */
    private val serviceIntent = Intent(context, StreamerService::class.java)

    /**
     * Set in onServiceConnected only when the binder is a StreamerBinder, and cleared on
     * disconnect or release.
     */
    internal var streamerBinder: StreamerService.StreamerBinder? = null
    private var externalConnection: ServiceConnection? = null

    internal var cameraSwitchListener: CameraSwitchListener? = null

    /**
     * Its vid, or an empty string when null, identifies the broadcast in both end-of-live
     * requests.
     */
    internal var anchorInfo: AnchorInfo? = null

    /**
     * Every key in this store is cleared on release.
     */
    private val preferences = context.getSharedPreferences(SP_NAME_STREAMER_HELPER, Context.MODE_PRIVATE)
    internal val streamer = KSYStreamer(context)
    /**
     * Set to true in release just before streamer.release(), and read by the end-of-live
     * completion callback.
     */
    private var streamerReleased = false

    private val gson = Gson()

    init {
        val statsReporter = StatsReporter(context)
        streamer.setEnableRepeatLastFrame(false)
        streamer.setEncodeMethod(3)

        streamer.setVideoCodecId(2)

        streamer.setPreviewResolution(4)
        streamer.setTargetResolution(0)
        streamer.setPreviewFps(15f)
        streamer.setTargetFps(15f)
        streamer.setVideoKBitrate(600, 800, 400)
        streamer.setAudioSampleRate(44100)
        streamer.setAudioKBitrate(48)

        streamer.setBwEstStrategy(0)
        // Besides mapping codes to messages, code 1002 also drives the camera switch callback
        // below.
        streamer.setOnInfoListener { what, msg1, msg2 ->
            val result = when (what) {
                0, 1000, 1002 -> {
                }
                3001 ->
                    //帧数据发送速度较慢，可能网络状态不佳，数据发送有延迟
                    "网络状态不佳，数据发送可能有延迟，发送当前帧的时长：$msg1"
                3002 ->
                    // 码率上调了
                    "码率上调了，码率上调的目标值 单位bps：$msg1"
                3003 ->
                    // 码率下调了
                    "码率下调了，码率下调到的值 单位bps：$msg1"
                else -> "what = $what  msg1 = $msg1  msg2 = $msg2"
            }

            // Copying the field to a local lets the null check and the call see the same listener
            // even if the field changes in between.
            val cameraSwitchListener = this.cameraSwitchListener

            // 1002 reports the camera facing in msg1
            if (cameraSwitchListener != null && what == 1002) {

                // For example, msg1 equal to CAMERA_FACING_FRONT gives FRONT, and any value other
                // than the two facings gives UNKNOWN.
                val switchCamera: SwitchCamera =
                    when (msg1) {
                        Camera.CameraInfo.CAMERA_FACING_BACK -> SwitchCamera.REAR
                        Camera.CameraInfo.CAMERA_FACING_FRONT -> SwitchCamera.FRONT
                        else -> SwitchCamera.UNKNOWN
                    }
                cameraSwitchListener.onCameraSwitch(switchCamera)
            }
        }
        streamer.setOnErrorListener(ErrorListener)
    }

    fun bindWatcherService(serviceConnection: ServiceConnection) {
        val sessionId = this.sessionId
        val message = "bindWatcherService  sessionId = $sessionId"
        // Stored before binding so that onServiceConnected can forward the binder to it.
        externalConnection = serviceConnection

        serviceIntent.putExtra(EXTRA_SESSION_ID, sessionId)
        // Starting as well as binding keeps the service alive after unbinding until stopService is
        // called.
        context.startService(serviceIntent)
        // The helper, not the caller, is the bound connection; the caller gets events through
        // externalConnection.
        context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
    }

    fun pauseStreaming() {
        streamer.onPause() //对应释放摄像头
        streamer.stopCameraPreview() //对应释放摄像头
        streamer.startImageCapture("") // 直播中途切换到图片推流
        streamer.setUseDummyAudioCapture(true) // 直播中音频不推流
    }

    fun resumeStreaming() {
        streamer.stopImageCapture()// 图片推流切换到后台时，调用stopImageCapture恢复摄像头推流
        streamer.startCameraPreview()
        streamer.onResume()
        streamer.setUseDummyAudioCapture(false) // 直播中音频恢复推流
    }

    fun updateAnchorStatus() {

        val applicationContext = context.applicationContext

        // prepareLiveEnd runs first, and flatMap sends the LIVE_END status update only after it
        // emits, so an error from the first call skips the second.
        ApiClient.prepareLiveEnd(
            applicationContext, hashMapOf("sessionid" to sessionId, "vid" to (anchorInfo?.vid ?: ""))
        )
            .flatMap {
                ApiClient.updateAnchorStatus(
                    applicationContext, hashMapOf(
                        "sessionid" to sessionId,
                        "vid" to (anchorInfo?.vid ?: ""),
                        "status" to AnchorStatus.LIVE_END.toString()
                    )
                )
            }
            .subscribe(object : ResponseSubscriber<BaseResponse<Any>>(context.applicationContext) {
                // This runs once the whole chain completes; onFailure and onSuccess are overridden
                // with empty bodies.
                override fun onComplete() {
                    super.onComplete()
                    // If this runs after release, the flag skips stopStream on the freed streamer.
                    if (!streamerReleased) streamer.stopStream()
                    // After release or a disconnect the binder is null, and these calls do
                    // nothing.
                    streamerBinder?.stopStreaming()
                    streamerBinder?.endSession()
                    Toast.makeText(this.context, "结束直播成功", Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(e: Throwable) {
                }

                override fun onSuccess(t: BaseResponse<Any>) {
                }
            })
    }

    fun unbindAndStopService() {
        // The helper is unbound because bindService registered it as the connection; stopService
        // then ends the service started in bindWatcherService.
        context.unbindService(this)
        context.stopService(serviceIntent)

    }

    /**
     * The end-of-live requests start before the streamer is stopped and released. The flag is set
     * before release so a pending completion leaves the freed streamer alone. Clearing the fields
     * drops the binder and the outside connection.
     */
    fun release() {
        updateAnchorStatus()
        streamer.stopStream()
        streamerReleased = true
        streamer.release()
        preferences.edit().clear().apply()
        streamerBinder = null
        externalConnection = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A binder of another type leaves the field null, but the outside connection still
        // receives the raw binder.
        streamerBinder = service as? StreamerService.StreamerBinder
        externalConnection?.onServiceConnected(name, service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        externalConnection?.onServiceDisconnected(name)
        streamerBinder = null
    }


}
