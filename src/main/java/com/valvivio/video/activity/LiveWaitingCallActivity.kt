/*
 * Runs the screen where a user waits for a one-to-one video call with the anchor described by the
 * OneToOneEntity passed as the "data" extra. It plays the anchor's intro video or shows the
 * avatar. It then checks camera and audio permissions and the cached coin balance before asking
 * the server to start the call. On success it starts a heartbeat and a countdown and swaps the
 * video sound for a ringtone. The wait ends either with an EventBus acceptance message, which
 * opens LiveSoloActivity, or with a timeout or error, which resets the view and offers up to three
 * other anchors.
 */
package com.valvivio.video.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import app.api.ApiCacheHelper
import app.api.ApiCallback
import app.api.LiveApiClient
import app.dialog.SoloFreezeDialog
import app.sytato.call.RingtonePlayer
import app.listener.CancelableListener
import app.listener.ValueCallback2
import app.util.DialogHelper
import app.util.ImageLoader2
import app.util.ToastUtils
import app.util.UserHelper
import app.module.main.util.permission.PermissionRequester
import app.module.main.util.permission.PermissionResult

import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicPersonalInformationActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.chat.IMTokenEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.OneToOneArrayEntity
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo.UserCallEntity
import com.valvivio.video.db.AppSysPrefs
import com.valvivio.video.media.sample.widget.media.IjkVideoView
import com.valvivio.video.view.MyUserPhoto

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import tv.danmaku.ijk.media.player.IMediaPlayer

import org.greenrobot.eventbus.ThreadMode

class LiveWaitingCallActivity : BaseActivity() {
    /**
     * Read from the "data" extra in onCreate. It supplies the price, avatar, name, solo_id and
     * intro video URL, and resetCallView reads it again to restore the price label.
     */
    private lateinit var soloEntity: OneToOneEntity

    /**
     * Set per permission result in requestCallPermissions and kept across attempts, so a
     * permission granted on an earlier tap still counts on the next one.
     */
    var cameraGranted = false
    var audioGranted = false
    /**
     * Kept so that a second denial while the tip dialog is still showing does not open another
     * one.
     */
    private var permissionDialog: Dialog? = null
    /**
     * True from muteVideo until resetCallView. onResume and the video completion listener read it
     * to choose volume 0 or 1.
     */
    private var videoMuted = false
    /**
     * Created in onCreate before any lifecycle method uses it. It is played in muteVideo and
     * released on reset, on choosing an alternative and on acceptance.
     */
    private lateinit var mSoloPlayer: RingtonePlayer

    /**
     * Moves from IDLE to CONNECTING when the call request is sent, then to CONNECTED when the
     * server answers with success. It returns to IDLE on failure, on error or through
     * resetCallView.
     */
    private var callState: State = State.IDLE
    /**
     * Both timer handles are cleared by disposeTimers, which runs on reset and on destroy.
     */
    private var countdownDisposable: Disposable? = null
    private var heartbeatDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiCacheHelper.cacheMyAsset(this)
        mSoloPlayer = RingtonePlayer()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_live_waiting_call)
        // The cast throws if the extra is missing or of another type. showAlternatives passes the
        // next anchor under this same key.
        soloEntity = intent.getSerializableExtra("data") as OneToOneEntity
        initViews()
        val hdIntroUrl = soloEntity.image_url
        playIntroVideo(hdIntroUrl)
        EventBus.getDefault().register(this)
    }

    /**
     * Releases the video view as onStop does. It then unregisters from EventBus and disposes both
     * timers, so no countdown or heartbeat tick outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        val ijkPlayer: IjkVideoView? = findViewById(R.id.video_view)
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback()
            ijkPlayer.releaseWithoutStop()
            ijkPlayer.release(true)
        }
        EventBus.getDefault().unregister(this)
        disposeTimers()
    }

    /**
     * Resumes the ringtone and video and reapplies the mute choice from videoMuted, so a pending
     * call stays silent apart from the ringtone.
     */
    override fun onResume() {
        super.onResume()
        mSoloPlayer.resume()
        dismissLoadingDialog()
        val ijkPlayer: IjkVideoView? = findViewById(R.id.video_view)
        if (ijkPlayer != null) {
            ijkPlayer.resume()
            if (videoMuted) {
                if (ijkPlayer.mediaPlayer != null) {
                    ijkPlayer.mediaPlayer.setVolume(0f, 0f)
                }
            } else {
                if (ijkPlayer.mediaPlayer != null) {
                    ijkPlayer.mediaPlayer.setVolume(1f, 1f)
                }
            }
        }
    }

    /**
     * Fully releases the player whenever the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        val ijkPlayer: IjkVideoView? = findViewById(R.id.video_view)
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback()
            ijkPlayer.releaseWithoutStop()
            ijkPlayer.release(true)
        }
    }

    /**
     * Pauses the ringtone and the video; onResume undoes both.
     */
    override fun onPause() {
        super.onPause()
        mSoloPlayer.pause()
        val ijkPlayer: IjkVideoView? = findViewById(R.id.video_view)
        if (ijkPlayer != null) {
            ijkPlayer.pause()
        }
    }

    /**
     * Delivered on the main thread. Code 12 carries an IMReceiveEntity.AnchorAccept that leads to
     * the call screen, and code 19 is handled like the countdown running out. All other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(eventMessage: EventBusMessage) {
        if (eventMessage.what == 12) {
            val anchorAccept = eventMessage.`object` as IMReceiveEntity.AnchorAccept
            onAnchorAccepted(anchorAccept)
        } else if (eventMessage.what == 19) {
            showAlternatives(R.string.one_to_one_finish_timeout)
        }
    }

    /**
     * Back is swallowed while CONNECTING or CONNECTED, so the screen stays open while a call is
     * pending.
     */
    override fun onBackPressed() {
        if (callState == State.IDLE) {
            super.onBackPressed()
        }
    }

    //初始化所有view
    private fun initViews() {
        // The label shows the price through the one_to_one_face format. The countdown later
        // overwrites it and resetCallView restores it.
        val callBtn = findViewById<Button>(R.id.btn_startCall)
        callBtn.setSelected(true)
        callBtn.text = String.format(getString(R.string.one_to_one_face), soloEntity.price)

        UserHelper.loadAvatar(
            this,
            soloEntity.logourl,
            findViewById<MyUserPhoto>(R.id.user_header)
        )
        findViewById<TextView>(R.id.tv_name).text = soloEntity.nickname
        UserHelper.setGenderAgeBadge(
            findViewById(R.id.tv_age),
            soloEntity.gender,
            soloEntity.birthday
        )
        findViewById<TextView>(R.id.tv_location).text = soloEntity.location

        // Taps are ignored unless the state is IDLE, so a tap while the request is in flight or
        // the wait is running starts nothing.
        callBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (callState != State.IDLE) {
                    return
                }
                requestCallPermissions()
            }
        })

        val closeBtn = findViewById<ImageView>(R.id.iv_close)
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While a call is pending, closing requires confirmation; otherwise the screen
                // closes at once.
                if (callState == State.CONNECTING || callState == State.CONNECTED) {
                    DialogHelper.showConfirmWithCancel(this@LiveWaitingCallActivity, getString(R.string.hangup_call_confirm), object : CancelableListener.CancelableListenerAdapter() {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                    return
                }
                finish()
            }
        })
        val header = findViewById<MyUserPhoto>(R.id.user_header)
        header.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opening the profile is refused with a toast while a call is pending, which keeps
                // the user on this screen.
                if (callState == State.CONNECTING || callState == State.CONNECTED) {
                    ToastUtils.showToast(mActivity, R.string.anchor_in_call)
                    return
                }
                MagicPersonalInformationActivity.start(mActivity, soloEntity.name)
            }
        })
    }

    // 请求摄像头和访问权限
    private fun requestCallPermissions() {
        // requestEach emits one result per permission and then completes. The completion action
        // decides using both flags.
        PermissionRequester(this)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(object : Consumer<PermissionResult> {
                    override fun accept(result: PermissionResult?) {
                        if (result != null) {
                            // Any result whose name is not CAMERA is treated as the audio
                            // permission, since only these two are requested.
                            if (Manifest.permission.CAMERA == result.name) {
                                cameraGranted = result.granted
                            } else {
                                audioGranted = result.granted
                            }
                        }
                    }
                }, Consumer<Throwable> { }, object : Action {
                    override fun run() {
                        if (cameraGranted && audioGranted) {
                            startCall()
                        } else {
                            var permMsg: String
                            // Builds the list of missing permissions for the tip. For example,
                            // both denied gives the camera and audio names joined by a comma.
                            if (!audioGranted && !cameraGranted) {
                                permMsg = "${getString(R.string.permission_camera)},${getString(R.string.permission_audio)}"
                            } else if (!audioGranted) {
                                permMsg = getString(R.string.permission_audio)
                            } else {
                                permMsg = getString(R.string.permission_camera)
                            }
                            // A tip that is already showing is not stacked with a new one.
                            if (permissionDialog != null && permissionDialog!!.isShowing) {
                                return
                            }
                            var tip: String = String.format(getString(R.string.permission_solo_desc), permMsg)
                            permissionDialog = DialogHelper.createTipDialog(this@LiveWaitingCallActivity, tip)
                            permissionDialog!!.show()
                        }
                    }
                })
    }

    /**
     * Checks the coin balance first, then the state. It marks CONNECTING before the network
     * request so that repeated calls return early.
     */
    private fun startCall() {

        if (!hasEnoughCoins()) {
            return
        }
        if (callState != State.IDLE) {
            return
        }
        callState = State.CONNECTING
        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        showLoadingDialog(R.string.loading_waiting_call, false, true)
        var client = LiveApiClient.getInstance(this)
        // Success means the server accepted the wait. The reply gives the heartbeat interval in
        // seconds and an expiry time that startCountdown treats as epoch seconds.
        client.getUserCall(soloEntity.solo_id, object : ApiCallback<UserCallEntity>() {
            override fun onSuccess(t: UserCallEntity?) {
                // With a null reply body the state still becomes CONNECTED, but no heartbeat,
                // countdown or ringtone starts.
                if (t != null) {
                    startHeartbeat(t.heartbt_int)
                    startCountdown(t.expire_time)
                    muteVideo()
                }
                findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                callState = State.CONNECTED
                dismissLoadingDialog()
                findViewById<TextView>(R.id.tv_wait).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            }

            // A plain failure only returns to IDLE and shows the close button again, with no
            // message.
            override fun onFailure(error: String?) {
                dismissLoadingDialog()
                callState = State.IDLE
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            }

            // Known error codes choose a follow-up action. Any other code only resets the state,
            // as onFailure does.
            override fun onError(s: String?) {
                super.onError(s)
                dismissLoadingDialog()
                callState = State.IDLE
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                when (s) {
                    "E_SOLO_ANCHOR_OFFLINE" -> {
                        //主播不在线,停止等待直播详情页
                        showAlternatives(R.string.one_to_one_finish_offline)
                    }

                    "E_SOLO_ANCHOR_IN_SOLO" -> {
                        //主播已经在一对一通话了,停止等待直播详情页
                        showAlternatives(R.string.one_to_one_finish_busy)
                    }

                    "E_SOLO_ANCHOR_FREEZE" -> {
                        // Avoids showing a dialog on an activity that is already closing.
                        if (!isFinishing) {
                            val dialog = SoloFreezeDialog(this@LiveWaitingCallActivity, this@LiveWaitingCallActivity.getString(R.string.anchor_has_freeze))
                            dialog.show()
                        }
                    }

                    "E_SOLO_USER_ECOIN_NOT_ENOUGH" -> {
                        showCashDialog()
                    }

                    "E_SOLO_WAITING_BUSY" -> {
                        ToastUtils.showToast(this@LiveWaitingCallActivity, R.string.solo_waiting_busy)
                    }
                }
            }

        })
    }

    /**
     * Reads the balance cached in preferences, or 0 if it is absent. With a price of 50, a stored
     * 30 shows the top-up dialog and returns false, while a stored 50 passes because only a
     * smaller balance fails.
     */
    private fun hasEnoughCoins(): Boolean {
        val coins = AppSysPrefs.getInstance(mActivity).getLong("key_param_asset_e_coin_account", 0L)
        if (coins < soloEntity.price) {
            showCashDialog()
            return false
        }
        return true
    }

    /**
     * For an expiry 30 s away, countdown is 30 and take(31) emits ticks 0 to 30. The label shows
     * 30 down to 1, and at tick 30 now is 0 and the alternatives are shown. An expiry already past
     * gives countdown 0, so the first tick triggers the timeout at once.
     */
    private fun startCountdown(expireTime: Int) {
        var interval = 1L
        var countdown = maxOf(expireTime - System.currentTimeMillis() / 1000, 0L)
        var btn = findViewById<Button>(R.id.btn_startCall)
        // observeOn moves the ticks to the main thread, because they update the button and open
        // dialogs.
        countdownDisposable = Observable.interval(0L, interval, TimeUnit.SECONDS)
                .take(interval + countdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long) {
                        var now = countdown - aLong
                        if (now.toInt() == 0) {
                            //主播忙碌,停止等待直播详情页
                            showAlternatives(R.string.one_to_one_finish_timeout)
                            return
                        }
                        btn.text = String.format(getString(R.string.many_second), now)
                    }
                })
    }

    /**
     * Resets the view first, so timers, ringtone and state are cleared even when the list request
     * fails or returns nothing usable.
     */
    private fun showAlternatives(@StringRes resId: Int) {
        resetCallView()
        val client = LiveApiClient.getInstance(this)
        client.getOneToOneList("2", 0, 20, object : ApiCallback<OneToOneArrayEntity>() {
            override fun onSuccess(t: OneToOneArrayEntity?) {
                // A failed request or a null list shows no dialog at all; the reset above is then
                // the only effect.
                if (t == null || t.list == null) {
                    return
                }
                val listSize = t.list.size
                val alternatives: MutableList<OneToOneEntity> = ArrayList<OneToOneEntity>()
                if (listSize > 0 && t.list != null) {
                    // Skips the current anchor by name and stops at three. For example, a list of
                    // five with the current anchor second yields the first, third and fourth
                    // entries.
                    for (i in 0 until t.list.size) {
                        if (soloEntity.name == t.list.get(i).name) {
                            continue
                        }
                        if (alternatives.size >= 3) {
                            break
                        }
                        alternatives.add(t.list.get(i))
                    }
                }
                if (alternatives.size > 0) {
                    DialogHelper.showOneToOneList(this@LiveWaitingCallActivity, getString(resId), alternatives, object : ValueCallback2<OneToOneEntity> {
                        override fun onValue(entity: OneToOneEntity?) {
                            // Choosing an alternative opens a new instance of this activity for
                            // that entity and closes this one. The new instance starts from IDLE.
                            mSoloPlayer.release()
                            val intent = Intent(this@LiveWaitingCallActivity, LiveWaitingCallActivity::class.java)
                            intent.putExtra("data", entity)
                            startActivity(intent)
                            finish()
                        }
                    })
                } else {
                    // When no other anchor is available, only the message is shown.
                    DialogHelper.showMessageDialog(this@LiveWaitingCallActivity, getString(resId), EmptyCallbackAdapter())
                }
            }

            override fun onFailure(error: String?) {
            }
        })
    }

    /**
     * Undoes muteVideo and the waiting labels, disposes both timers, restores the price label and
     * returns to IDLE. showAlternatives relies on this so that a new call can be made.
     */
    private fun resetCallView() {
        mSoloPlayer.release()
        val ijkPlayer: IjkVideoView = findViewById(R.id.video_view)
        // Volume is restored only if it was muted while the video view was visible.
        if (ijkPlayer.visibility == View.VISIBLE && videoMuted) {
            if (ijkPlayer.mediaPlayer != null) {
                ijkPlayer.mediaPlayer.setVolume(1f, 1f)
            }
        }
        videoMuted = false
        findViewById<TextView>(R.id.tv_wait).visibility = View.GONE
        findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
        disposeTimers()

        var btn = findViewById<Button>(R.id.btn_startCall)
        btn.text = String.format(getString(R.string.one_to_one_face), soloEntity.price)
        callState = State.IDLE
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
    }

    /**
     * Silences the intro video only when it is visible and not already muted, then starts the
     * ringtone. Setting videoMuted afterwards lets onResume keep the video silent.
     */
    private fun muteVideo() {
        val ijkPlayer: IjkVideoView = findViewById(R.id.video_view)
        if (ijkPlayer.visibility == View.VISIBLE && !videoMuted) {
            if (ijkPlayer.mediaPlayer != null) {
                ijkPlayer.mediaPlayer.setVolume(0f, 0f)
            }
        }
        mSoloPlayer.playRingtone(this)
        videoMuted = true
    }

    /**
     * Each handle is set to null after disposal. A later call therefore does nothing, and
     * startHeartbeat can create a new heartbeat.
     */
    private fun disposeTimers() {
        if (heartbeatDisposable != null) {
            if (!heartbeatDisposable!!.isDisposed) {
                heartbeatDisposable!!.dispose()
            }
            heartbeatDisposable = null
        }
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
            countdownDisposable = null
        }
    }

    /**
     * The interval is stored before the guard. It is therefore saved even when a heartbeat already
     * runs, although the running heartbeat keeps its old period.
     */
    private fun startHeartbeat(interval: Int) {
        AppSysPrefs.getInstance(this).putInt("heart_beat_interval", interval)
        if (heartbeatDisposable != null) {
            return
        }
        // Ticks start at once and repeat every interval seconds. Without observeOn the callback
        // runs on RxJava's computation scheduler, and it only issues a network request without
        // touching views.
        heartbeatDisposable = Observable.interval(0L, interval.toLong(), TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        LiveApiClient.getInstance(this@LiveWaitingCallActivity).fetchAppString(StringCallback())
                    }
                })
    }

    /**
     * An empty URL hides the video view and shows the avatar instead. Because the video view is
     * then not visible, muteVideo and resetCallView skip the volume change.
     */
    private fun playIntroVideo(url: String) {
        if (url.length > 0) {
            val ijkPlayer: IjkVideoView = findViewById(R.id.video_view)
            ijkPlayer.initPlayer(this, false)
            ijkPlayer.setVideoPath(url, false)
            ijkPlayer.requestFocus()
            ijkPlayer.start()
            // On completion the view's resume is called and the volume is reapplied from
            // videoMuted, so continued playback follows the current mute choice.
            ijkPlayer.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
                override fun onCompletion(player: IMediaPlayer?) {
                    val ijkPlayer: IjkVideoView? = findViewById(R.id.video_view)
                    if (ijkPlayer != null) {
                        ijkPlayer.resume()
                        if (videoMuted) {
                            if (ijkPlayer.mediaPlayer != null) {
                                ijkPlayer.mediaPlayer.setVolume(0f, 0f)
                            }
                        } else {
                            if (ijkPlayer.mediaPlayer != null) {
                                ijkPlayer.mediaPlayer.setVolume(1f, 1f)
                            }
                        }
                    }
                }
            })
        } else {
            findViewById<IjkVideoView>(R.id.video_view).visibility = View.GONE
            var ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
            ivAvatar.visibility = View.VISIBLE
            ImageLoader2.loadImage(this, ivAvatar, soloEntity.logourl)
        }
    }

    /**
     * Reached through EventBus code 12. A missing or empty solo_id stops with a toast; otherwise
     * the ringtone is released and an IM token is requested for that solo_id.
     */
    fun onAnchorAccepted(anchorAccept: IMReceiveEntity.AnchorAccept?) {
        if (TextUtils.isEmpty(anchorAccept?.solo_id)) {
            ToastUtils.showToast(this@LiveWaitingCallActivity, getString(R.string.receive_invalid_anchor))
            return
        }
        mSoloPlayer.release()
        val client = LiveApiClient.getInstance(this@LiveWaitingCallActivity)
        client.getSoloImToken(anchorAccept?.solo_id, object : ApiCallback<IMTokenEntity>() {
            override fun onSuccess(t: IMTokenEntity?) {
                // The reply can arrive after the screen started closing; the isFinishing check
                // then skips launching the call screen.
                if (isFinishing) {
                    return
                }
                t?.let {
                    val intent = Intent(this@LiveWaitingCallActivity, LiveSoloActivity::class.java)
                    // Combines the acceptance message with the token reply. The message gives the
                    // followed flag, where 1 means followed, and the user name; the reply gives
                    // the channel, token, chat address and port, and vid. setAnchor(false) marks
                    // the entity as the non-anchor side.
                    val data = AnchorAcceptSoloEntity()
                    data.setAnchor(false)
                    data.setIs_followed(anchorAccept?.is_followed == 1)
                    data.name = anchorAccept?.user
                    data.channel_id = it.channel_id
                    data.token = it.token
                    data.chat_ip = it.chat_ip
                    data.chat_port = it.chat_port
                    data.vid = it.vid
                    intent.putExtra("data", data)
                    startActivity(intent)
                    finish()
                }
            }

            // A failed token request leaves the state CONNECTED with the ringtone already
            // released, and shows no message.
            override fun onFailure(error: String?) {
            }
        })
    }

    /**
     * IDLE allows calling and leaving. CONNECTING and CONNECTED both count as a pending call for
     * the close button, the back key and the profile tap.
     */
    enum class State {
        IDLE, CONNECTING, CONNECTED
    }
}
