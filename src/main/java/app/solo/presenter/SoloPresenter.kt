/*
 * Handles the anchor side of one-to-one calls: it starts outgoing calls and answers incoming ones.
 * An outgoing call runs through checkPermissionAndStart, then verifyCertification, then
 * checkSoloPermission, then a price dialog, then callAnchor, whose success starts
 * CallStatusPoller. An incoming call arrives as EventBus code 15 and reaches IncomingCallRunnable
 * on the UI thread. That runnable plays a ringtone and shows a dialog whose choice is passed to
 * acceptSolo. The activity is held only through a WeakReference, so every step reads it again and
 * can find it gone.
 */
package app.solo.presenter

import android.Manifest
import android.app.Dialog
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.api.ApiCallback
import app.api.ApiUrls
import app.api.LiveApiClient
import app.dialog.SoloFreezeDialog
import app.sytato.call.CallStatusPoller
import app.sytato.call.RingtonePlayer
import app.listener.CancelableListener.CancelableListenerAdapter
import app.listener.IntCallback
import app.listener.StateListener
import app.live.anchor.AnchorEventListener
import app.live.anchor.LiveAnchorListener
import app.util.DialogHelper
import app.util.ToastUtils
import app.module.main.util.permission.PermissionRequester
import app.network.http.HttpClient
import app.network.http.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicMainActivity
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.AnchorCallEntity
import com.valvivio.video.bean.solo.UserCertificationResult
import com.valvivio.video.chat.socket.WebSocketClient
import com.valvivio.video.db.AppSysPrefs
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Construction has side effects: it registers this instance with EventBus and initialises the
 * shared WebSocketClient.
 */
class SoloPresenter(view: AnchorEventListener, activity: WeakReference<MagicMainActivity>) : LiveAnchorListener {

    /**
     * The presenter holds the activity weakly so that it does not keep the activity alive; every
     * get() can return null once the activity is collected.
     */
    private val activityRef: WeakReference<MagicMainActivity> = activity
    /**
     * Assigned in initWebSocket, which the init block calls, so the property is set before any
     * caller outside the class can read it.
     */
    lateinit var webSocketClient: WebSocketClient
        private set
    private lateinit var soloPlayer: RingtonePlayer//通话铃声
    private val preferences: AppSysPrefs
    private var permissionDialog: Dialog? = null
    private var soloDialog: Dialog? = null
    private val view: AnchorEventListener
    /**
     * These flags are written once per permission result and read when the request stream
     * completes; both must be true before either start path proceeds.
     */
    var cameraGranted = false //默认没授权
    var audioGranted = false //默认没授权

    init {
        // The preferences are read first because setHeartbeatInterval, verifyCertification and the
        // permission flow all use them.
        preferences = AppSysPrefs.getInstance(activityRef.get())
        this.view = view
        initWebSocket()
        EventBus.getDefault().register(this)
        soloPlayer = RingtonePlayer()
        // The LoginCache is built only for its constructor's effect; the instance is not kept.
        LoginCache(activityRef.get()?.applicationContext)
    }

    /**
     * Delivered on the main thread. Only codes 15, 22, 23 and 24 are handled; any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: EventBusMessage) {
        when (message.what) {
            // The payload must be an IMReceiveEntity.UserCall, otherwise the cast throws.
            15 -> onUserCall(message.`object` as IMReceiveEntity.UserCall) //用户呼叫主播

            22 -> stopSolo()

            23//表示已经通知对应的主播
            -> view.onAnchorCalled()

            24//主播需要停止连麦等待
            -> view.onAnchorStopWait()
        }
    }

    /**
     * The interval is saved under "heart_beat_interval" and the poller is started with the same
     * value; for example, heartbt_int 10 stores 10 and polls with 10.
     */
    private fun setHeartbeatInterval(interval: Int) {
        preferences.putInt("heart_beat_interval", interval)
        CallStatusPoller.getInstance().startPolling(interval) //开始轮询机制
    }

    private fun verifyCertification() {
        // The request is tagged with this presenter and its result is branched on retval.
        val request = HttpClient.get<UserCertificationResult>(ApiUrls.USER_CERTIFICATION).tag(this) as GetRequest<UserCertificationResult>
        request.execute(object : JsonCallback<UserCertificationResult>() {
            override fun onSuccess(response: Response<UserCertificationResult>) {
                // When the response has no body, nothing is shown.
                if (response.body() == null) return
                if ("ok".equals(response.body().retval)) {
                    val userCertification = response.body().retinfo
                    // Only a certified user moves on to the permission check; a missing retinfo
                    // counts as not certified.
                    if (userCertification != null && userCertification.isIs_cert) {
                        checkSoloPermission()
                    } else {
                        DialogHelper.createCertificationDialog(getActivity()).show()
                    }
                } else if ("E_USER_PHONE_NOT_EXISTS" == response.body().retval) {
                    val url = preferences.getString("key_param_certifacation_url")
                    // The dialog is created once and then reused, so later calls show the URL that
                    // was read when it was first created.
                    if (soloDialog == null) {
                        soloDialog = DialogHelper.createSimpleDialog(getActivity(), 111, url)
                    }
                    soloDialog?.show()
                } else if ("E_REAL_NAME_AUTHENTICATION_WAITING" == response.body().retval) {
                    // Certification is still pending, so the server's reterr text is shown as a
                    // toast.
                    ToastUtils.show(getActivity(), response.body().reterr)
                } else {
                    DialogHelper.createCertificationDialog(getActivity()).show()
                }
            }
        })
    }

    /**
     * The current user must exist and hold solo permission. The price the user picks turns on the
     * loading dialog before callAnchor runs.
     */
    private fun checkSoloPermission() {
        val user = YZBApplication.getCurrentUser()
        if (user == null || !user.isSolo_permission) {
            ToastUtils.showRes(getActivity()!!, R.string.solo_solo_no_permission)
            return
        }
        DialogHelper.showSoloPriceDialog(getActivity(), 10, 0, object : IntCallback {
            override fun onSelect(price: Int) {
                view.onLoadingDialog(true)
                callAnchor(price)
            }
        })
    }

    private fun getActivity(): FragmentActivity? {
        return activityRef.get()
    }

    override fun initWebSocket() {
        webSocketClient = WebSocketClient.getInstance(activityRef.get()) as WebSocketClient
        webSocketClient.init()
    }

    /**
     * Ends the waiting state: polling stops, the view is told, and the notice list is requested
     * with its result ignored through StringCallback.
     */
    override fun stopSolo() {
        stopPlayer()
        view.onAnchorStopWait()
        LiveApiClient.getInstance(activityRef.get()).getNoticeListAll(StringCallback())
    }

    /**
     * The loading dialog is hidden on success, error and failure. Polling and the stored solo
     * price are set only when the success entity is non-null.
     */
    override fun callAnchor(price: Int) {
        LiveApiClient.getInstance(activityRef.get()).createCall(price, object : ApiCallback<AnchorCallEntity>() {
            override fun onSuccess(entity: AnchorCallEntity?) {
                view.onLoadingDialog(false)
                if (entity != null) {
                    setHeartbeatInterval(entity.heartbt_int)
                    view.onAnchorCalled()
                    val yzbApplication = YZBApplication.getInstance()
                    yzbApplication.setSoloPrice(price)
                }
            }

            override fun onError(s: String?) {
                super.onError(s)
                view.onLoadingDialog(false)
                when (s) {
                    "E_SOLO_ANCHOR_IN_ACTIVE" -> //该主播并不活跃，是否继续发起连麦？
                        DialogHelper.showMessageDialog(getActivity(), "该主播并不活跃，是否继续发起连麦？",
                            object : CancelableListenerAdapter() {
                                override fun onConfirm() {
                                    retryCall(price)
                                }
                            })

                    "E_SOLO_ANCHOR_NO_AUTH" -> //该主播未认证
                        ToastUtils.show(activityRef.get(), "未认证")

                    "E_SOLO_ANCHOR_FREEZE" -> //该主播红包冻结，没有权限
                        SoloFreezeDialog(getActivity()!!, getActivity()?.getString(R.string.solo_freeze_content)).show()

                    else -> ToastUtils.showRes(activityRef.get(), R.string.status_livesolo)
                }
            }

            override fun onFailure(msg: String) {
                view.onLoadingDialog(false)
            }
        })
    }

    /**
     * Stops only the status poller; the ringtone is released separately by the dialog listener.
     */
    fun stopPlayer() {
        CallStatusPoller.getInstance().stopPolling()
    }

    /**
     * Mode 1 opens LivePrepareActivity; every other mode goes through the certification path. If
     * the activity is already gone, nothing happens.
     */
    override fun checkPermissionAndStart(mode: Int) {
        if (getActivity() == null) return

        // requestEach emits one result per permission. Any result that is not CAMERA is stored as
        // the audio flag. The Action runs on completion; errors go to ErrorIgnoringConsumer, so
        // after an error the Action does not run.
        PermissionRequester(activityRef.get()!! as FragmentActivity).requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .subscribe(Consumer { permissionResult ->
                if (permissionResult != null) {
                    if (permissionResult.name == Manifest.permission.CAMERA) {
                        cameraGranted = permissionResult.granted
                    } else {
                        audioGranted = permissionResult.granted
                    }
                }
            }, ErrorIgnoringConsumer, Action {
                if (cameraGranted && audioGranted) {
                    view.onInvisibleTip()
                    // When both permissions are granted, "key_show_live_tip" is saved as true and
                    // the view hides its tip.
                    preferences.putBoolean("key_show_live_tip", true)
                    if (mode == 1) {
                        getActivity()!!.startActivity(Intent(getActivity(), LivePrepareActivity::class.java))
                    } else {
                        verifyCertification()
                    }
                } else {
                    // Builds the names of the missing permissions; for example, when both are
                    // denied the camera and audio strings are joined with "," and put into
                    // permission_audio_desc.
                    var permission: String? = null
                    if (!audioGranted && !cameraGranted) {
                        permission = getActivity()!!.getString(R.string.permission_camera) + "," + getActivity()!!.getString(R.string.permission_audio)
                    } else if (!audioGranted) {
                        permission = getActivity()!!.getString(R.string.permission_audio)
                    } else if (!cameraGranted) {
                        permission = getActivity()!!.getString(R.string.permission_camera)
                    }

                    // If a tip dialog is already showing, no second one is stacked; otherwise a
                    // new dialog replaces the stored reference.
                    if (permissionDialog != null && permissionDialog!!.isShowing) return@Action
                    permissionDialog = DialogHelper.createTipDialog(getActivity(),
                        String.format(getActivity()!!.getString(R.string.permission_audio_desc), permission))
                    permissionDialog!!.show()
                }
            })
    }

    /**
     * If the activity is gone, the incoming call is dropped without a ringtone or dialog.
     */
    fun onUserCall(userCall: IMReceiveEntity.UserCall) {
        val activity = getActivity()
        activity?.runOnUiThread(IncomingCallRunnable(userCall))
    }

    /**
     * Used by stopSolo, where the notice-list result is not needed.
     */
    private class StringCallback : ApiCallback<String>() {

        override fun onSuccess(result: String) {

        }

        override fun onError(s: String?) {
            super.onError(s)
        }

        override fun onFailure(msg: String) {

        }
    }

    /**
     * replay 1 accepts and 0 declines; a null or empty user sends nothing. For an accept,
     * sLiveSoloRunning is set before the request; it is reset on error or failure but left set on
     * success.
     */
    private fun acceptSolo(user: String?, replay: Int) {
        if (user == null || user.isEmpty()) return
        if (replay == 1) {
            LiveSoloActivity.sLiveSoloRunning = true
        }
        LiveApiClient.getInstance(activityRef.get()).acceptSolo(user, replay, object : ApiCallback<AnchorAcceptSoloEntity>() {
            override fun onSuccess(entity: AnchorAcceptSoloEntity?) {
                if (replay == 1) {
                    openSoloActivity(entity)
                    return
                }
            }

            override fun onError(s: String?) {
                super.onError(s)
                LiveSoloActivity.sLiveSoloRunning = false
                if (replay == 1) {
                    // The freeze dialog is shown only for an accept, and only while the activity
                    // is not finishing.
                    when (s) {
                        //该主播红包冻结
                        "E_SOLO_ANCHOR_FREEZE" -> getActivity()?.let { if (!it.isFinishing) getActivity()?.let { activity -> SoloFreezeDialog(activity, getActivity()?.getString(R.string.solo_freeze_content)).show() } }
                    }
                }
            }

            override fun onFailure(s: String?) {
                LiveSoloActivity.sLiveSoloRunning = false
            }
        })
    }

    /**
     * The entity is marked as anchor before it is passed as the "data" extra; a null entity shows
     * a data-error toast instead.
     */
    private fun openSoloActivity(entity: AnchorAcceptSoloEntity?) {
        if (getActivity() == null) return
        if (entity == null) {
            ToastUtils.showRes(getActivity()!!, R.string.solo_data_error)
            return
        }

        val liveIntent = Intent(getActivity(), LiveSoloActivity::class.java)
        entity.setAnchor(true)
        liveIntent.putExtra("data", entity)
        getActivity()?.startActivity(liveIntent)
    }

    /**
     * Clears the current wait first, then calls again only after the notice list succeeds; on
     * error or failure no new call is made.
     */
    fun retryCall(price: Int) {
        stopPlayer()
        view.onAnchorStopWait()
        LiveApiClient.getInstance(activityRef.get()).getNoticeListAll(object : ApiCallback<String>() {
            override fun onSuccess(result: String) {
                callAnchor(price)
            }

            override fun onError(s: String?) {
                super.onError(s)
            }

            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * Discards errors from the permission stream so that they do not reach RxJava's default error
     * handling.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
        }
    }

    /**
     * An inner class, so it uses the presenter's soloPlayer and activityRef; it is posted to the
     * UI thread by onUserCall.
     */
    private inner class IncomingCallRunnable(private val call: IMReceiveEntity.UserCall) : Runnable {

        override fun run() {
            soloPlayer.playRingtone(activityRef.get())
            val activity = activityRef.get()
            activity?.showSomeWantSoloDialog(call, SoloDialogListener())
        }

        /**
         * Maps the dialog's states as follows. onStart accepts. onStop declines and also runs
         * stopSolo. onPause declines without stopSolo. onResume only releases. Every state
         * releases the ringtone.
         */
        private inner class SoloDialogListener : StateListener {
            override fun onStart() {//同意
                acceptSolo(call.user, 1)
                soloPlayer.release()
            }

            override fun onStop() {//不同意
                acceptSolo(call.user, 0)
                stopSolo()
                soloPlayer.release()
            }

            override fun onPause() {//关闭
                acceptSolo(call.user, 0)
                soloPlayer.release()
            }

            override fun onResume() {
                soloPlayer.release()
            }
        }
    }
}
