/*
 * Presenter for one-to-one call screens, driven by both user actions and EventBus messages. An
 * anchor starts a call through a price dialog and server request, which starts CallStatusPoller. A
 * viewer starts one after permission, balance and price checks, which starts a heartbeat and a
 * countdown. Incoming EventBus messages route to the accept, incoming-call, end and timeout
 * handlers. The constructor registers with EventBus, so onDestroy must run to unregister it and
 * dispose both Rx subscriptions.
 */
package solo.call

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.api.ApiCallback
import app.api.LiveApiClient
import app.dialog.SoloFreezeDialog
import app.sytato.call.CallStatusPoller
import app.listener.CancelableListener
import app.listener.CancelableListener.CancelableListenerAdapter
import app.listener.IntCallback
import app.listener.StateListener
import app.util.DialogHelper
import app.util.ToastUtils
import app.util.permission.PermissionCallback
import app.util.permission.PermissionHelper
import com.valvivio.video.activity.RecorderActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.chat.IMTokenEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity
import com.valvivio.video.bean.solo.AnchorCallEntity
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo.UserCallEntity
import com.valvivio.video.db.AppSysPrefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the Activity only weakly, so every callback re-reads it through getActivity() and must
 * tolerate null once the screen is gone.
 */
class SoloCallPresenter(private val activityRef: WeakReference<Activity>, private val view: SoloCallView,notice: Boolean) : SoloCallContract {
    private var soloEntity: OneToOneEntity? = null // 当前主播的连线信息

    /**
     * Read by the cooldown check in checkPermissionAndCall; it keeps its initial zero unless
     * something outside the shown methods changes it.
     */
    private var callStartTime: Long = 0

    /**
     * Non-null means a heartbeat is running; startHeartbeat relies on this to avoid starting a
     * second one.
     */
    private var heartbeatSubscription: Disposable? = null
    private var countdownSubscription: Disposable? = null

    /**
     * Resolved once at construction from whatever Activity the reference held at that moment.
     */
    private var preferences = AppSysPrefs.getInstance(activityRef.get())


    /**
     * The bus keeps a reference to this presenter until onDestroy unregisters it.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * If the application already reports a call in progress, a cancel dialog is shown instead of a
     * new request; otherwise the chosen price goes to requestAnchorCall.
     */
    override fun startCall(interval: Int) {
        val activity = activityRef.get()
        val application = YZBApplication.getInstance()
        if (application.isCalling()) {
            // Only the cancel button acts: it ends the existing call rather than starting another.
            DialogHelper.showCancelDialog(activity, object : CancelableListener {
                override fun onCancel() {
                    endCall()
                }

                override fun onConfirm() {
                    // Nothing to do
                }
            })
        } else {
            DialogHelper.showSoloPriceDialog(getActivity(), 10, interval, IntCallback { i -> requestAnchorCall(i) })
        }
    }


    /**
     * Tears down an anchor call: notifies the view, posts event 24, stops polling, then refreshes
     * the notice list and discards the reply.
     */
    fun endCall() {
        view.onCallEnded()
        EventBus.getDefault().post(EventBusMessage(24))
        CallStatusPoller.getInstance().stopPolling()
        LiveApiClient.getInstance(getActivity()).getNoticeList(NoopStringCallback())
    }

    /**
     * 设置主播的连线信息，并刷新界面
     * */
    override fun setSoloEntity(soloEntity: OneToOneEntity?) {
        // The call button is enabled only when an entity exists, its solo_id is non-empty and its
        // soloType is not 2; for example soloType 2 with a valid id stays disabled.
        this.soloEntity = soloEntity
        view.setCallEnabled(this.soloEntity != null && !TextUtils.isEmpty(this.soloEntity?.solo_id) && (soloEntity == null ||
                soloEntity.soloType != 2))
    }

    /**
     * 请求用户发起连线的权限
     */
    override fun checkPermissionAndCall() {
        PermissionHelper.requestPermissions(getActivity() as FragmentActivity, object : PermissionCallback {
            override fun onResult(granted: Boolean) {
                // Denied permission, no selected entity or a failed balance check ends the flow
                // silently here; the balance check shows its own recharge dialog.
                if (!granted || soloEntity == null || !checkCoinBalance())
                    return
                // Blocks a new call within 101 seconds of callStartTime; with callStartTime at 0
                // the difference is far larger, so the check passes.
                if (System.currentTimeMillis() - callStartTime <= 101 * 1000) {
                    ToastUtils.showToast(getActivity(), 2131822191)
                    return
                }
                // The user call request is sent only after the price dialog is confirmed.
                DialogHelper.showCountDialog(getActivity(), soloEntity?.price!!, object : CancelableListenerAdapter() {
                    override fun onConfirm() {
                        requestUserCall()
                    }
                })
            }
        })
    }

    /**
     * 对方同意连线
     * @param entity
     */
    fun handleAnchorAccept(entity: IMReceiveEntity.AnchorAccept?) {
        // Without a solo_id no IM token can be requested, so a toast is shown and nothing is
        // launched.
        if (TextUtils.isEmpty(entity?.solo_id)) {
            ToastUtils.showToast(getActivity(), 2131822051)
            return
        }
        LiveApiClient.getInstance(YZBApplication.getInstance()).getSoloImToken(entity?.solo_id, object : ApiCallback<IMTokenEntity>() {

            override fun onSuccess(tokenEntity: IMTokenEntity?) {
                // The token arrives asynchronously, so the Activity may have finished in the
                // meantime.
                if (getActivity() == null || getActivity()!!.isFinishing) {
                    return
                }
                if (null != tokenEntity) {
                    val intent = Intent(getActivity(), LiveSoloActivity::class.java)
                    val at = AnchorAcceptSoloEntity()
                    // Builds the viewer-side session: not the anchor, followed only when
                    // is_followed equals 1, and with the channel, token, chat host and vid copied
                    // from the token response.
                    at.setAnchor(false)
                    at.setIs_followed(null != entity && entity.is_followed == 1)
                    at.name = entity?.user
                    at.channel_id = tokenEntity.channel_id
                    at.token = tokenEntity.token
                    at.chat_ip = tokenEntity.chat_ip
                    at.chat_port = tokenEntity.chat_port
                    at.vid = tokenEntity.vid
                    intent.putExtra("data", at)
                    getActivity()?.startActivity(intent)
                    // The current screen closes after the call screen is launched.
                    getActivity()?.finish()
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    override fun onDestroy() {
        cancelSubscriptions()
        EventBus.getDefault().unregister(this)
    }

    /**
     *  EventBus 响应路由
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusMessage) {
        // Runs on the main thread because of ThreadMode.MAIN; each branch casts the payload, so a
        // payload of another type throws ClassCastException.
        if (event.what == 13) {
            handleUserCall(event.`object` as IMReceiveEntity.UserCall)
        } else if (event.what == 12) {  // 主播是否接受用户的连线
            handleAnchorAccept(event.`object` as IMReceiveEntity.AnchorAccept)
        } else if (event.what == 22) {    // 结束单线
            onCallFinished()
        } else if (event.what == 11) {
            // Stops the heartbeat and countdown, disables calling and shows a message dialog whose
            // confirm does nothing.
            cancelSubscriptions()
            view.setCallEnabled(false)
            DialogHelper.showMessageDialog(getActivity(), getActivity()?.getString(2131822129),
                object : CancelableListenerAdapter() {
                    override fun onConfirm() {
                        // Nothing to do
                    }
                })
        } else if (event.what == 11) {
            cancelSubscriptions()
            view.setCallEnabled(false)
            DialogHelper.showMessageDialog(getActivity(), getActivity()?.getString(2131822129),
                object : CancelableListenerAdapter() {
                    override fun onConfirm() {
                        // Nothing to do
                    }
                })
        } else if (event.what == 19) {
            // Skipped when the screen is gone, because the branch shows a dialog.
            if (getActivity() == null || getActivity()!!.isFinishing) {
                return
            }
            cancelSubscriptions()
            // Resets the displayed countdown to zero before the dialog appears.
            view.updateCountdown(0)
            DialogHelper.showMessageDialog(getActivity(), getActivity()?.getString(2131822131),
                object : CancelableListenerAdapter() {
                    override fun onConfirm() {
                        // Nothing to do
                    }
                })
        }
    }

    /**
     * 取消心跳与倒计时
     */
    private fun cancelSubscriptions() {
        // Each subscription is disposed and then nulled; the null lets startHeartbeat start a
        // fresh heartbeat later.
        if (null != countdownSubscription) {
            if (!countdownSubscription!!.isDisposed) {
                countdownSubscription!!.dispose()
            }
            countdownSubscription = null
        }
        if (null != heartbeatSubscription) {
            if (!heartbeatSubscription!!.isDisposed) {
                heartbeatSubscription!!.dispose()
            }
            heartbeatSubscription = null
        }
    }

    /**
     * Only updates the view; unlike endCall it posts no event and leaves the poller running.
     */
    private fun onCallFinished() {
        view.onCallEnded()
    }

    /**
     * 处理用户发起的连线请求
     */
    fun handleUserCall(userCall: IMReceiveEntity.UserCall) {
        // A dialog cannot be shown on a missing or finishing Activity.
        if (getActivity() == null || getActivity()!!.isFinishing) {
            return
        }
        // Maps the dialog's states to actions: start accepts, pause declines, stop ends the call,
        // and resume does nothing.
        DialogHelper.showCallDialog(getActivity(), userCall, object : StateListener {
            override fun onStart() {
                acceptSolo(userCall.user, 1)
            }

            override fun onStop() {
                endCall()
            }

            override fun onPause() {
                acceptSolo(userCall.user, 0)
            }

            override fun onResume() {

            }

        })
    }

    /**
     * 是否同意连线邀请
     */
    private fun acceptSolo(user: String?, accept: Int) {
        // A null or empty user aborts before any request is sent.
        if (null == user || user.isEmpty()) {
            return
        }
        val api = LiveApiClient.getInstance(getActivity())
        api.acceptSolo(user, accept, object : ApiCallback<AnchorAcceptSoloEntity>() {
            override fun onSuccess(entity: AnchorAcceptSoloEntity?) {
                // A decline (accept 0) sends the request but ignores the result; only an accept
                // continues into startSolo or shows error dialogs.
                if (accept == 1) {
                    startSolo(entity)
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
                if (accept == 1) {
                    when {
                        // Only the freeze error gets a dialog; other error codes fall through with
                        // just the base handling.
                        error == "E_SOLO_ANCHOR_FREEZE" -> {
                            if ((getActivity() != null) && !getActivity()!!.isFinishing) {
                                SoloFreezeDialog(getActivity()!!, getActivity()?.getString(2131822349))
                                    .show()
                            }
                        }
                    }
                }
            }

            override fun onFailure(msg: String?) {

            }
        })

    }

    /**
     * 开始`单线连线`
     */
    private fun startSolo(entity: AnchorAcceptSoloEntity?) {
        // A null entity from a successful accept is reported with a toast rather than started.
        if (getActivity() == null) {return }
        if (null == entity) {
            ToastUtils.showToast(getActivity()!!, 2131821790)
            return
        }
        val activity = getActivity()
        // The session is handed over only when the host is a RecorderActivity; any other host
        // ignores it.
        if(activity is RecorderActivity){
            activity.acceptSolo(entity)
        }
    }

    /**
     * 检测当前用户是否有足够的余额连线
     */
    private fun checkCoinBalance(): Boolean {
        // The balance is read from the stored preference and defaults to 0 when it is absent.
        val balance = AppSysPrefs.getInstance(getActivity()).getLong("key_param_asset_e_coin_account", 0)
        val price = soloEntity?.price!!
        // Requires at least three units of the price; for example price 10 with balance 25 fails,
        // because 25 < 30, and opens the recharge dialog.
        if (balance < price * 3){
             DialogHelper.createRechargeDialog(getActivity(), false, true)
            return false
        }
        return true
    }

    /**
     * Returns null once the Activity has been collected.
     */
    private fun getActivity(): Activity? {
        return activityRef.get()
    }

    /**
     * 请求用户发起连线
     */
    private fun requestUserCall() {
        // On success the server-provided heartbeat interval and expiry time start the two timers.
        val api = LiveApiClient.getInstance(getActivity())
        api.getUserCall(soloEntity?.solo_id, object : ApiCallback<UserCallEntity>() {
            override fun onSuccess(entity: UserCallEntity?) {
                if (null != entity) {
                    startHeartbeat(entity.heartbt_int)
                    startCountdown(entity!!.expire_time)
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
                // A null error shows nothing; unknown codes also fall through the when without
                // feedback.
                if (error == null) { return }
                when (error) {
                    "E_SOLO_ANCHOR_IN_SOLO" -> ToastUtils.showToast(getActivity(), 2131822128)
                    "E_SOLO_ANCHOR_FREEZE" -> {
                        if((getActivity() != null) && !getActivity()!!.isFinishing){
                            SoloFreezeDialog(getActivity()!!, getActivity()?.getString(2131820687)).show()
                        }
                    }
                    "E_SOLO_ANCHOR_OFFLINE" -> ToastUtils.showToast(getActivity(), 2131822129)
                    "E_SOLO_WAITING_BUSY" -> ToastUtils.showToast(getActivity(), 2131820800)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    /**
     * 请求主播发起连线
     */
    private fun requestAnchorCall(price: Int) {
        // The application context is used, so the request does not depend on the Activity still
        // being alive.
        val api = LiveApiClient.getInstance(YZBApplication.getInstance())
        api.createAnchorCall(price, object : ApiCallback<AnchorCallEntity>() {
            override fun onSuccess(entity: AnchorCallEntity?) {
                if (null != entity) { // 连线请求成功
                    // The interval is saved before polling starts, so other code reading this
                    // preference sees the current value.
                    preferences.putInt("heart_beat_interval", entity.heartbt_int) // 保存心跳间隔
                    CallStatusPoller.getInstance().startPolling(entity.heartbt_int)

                    view.onCallCreated()
                    // Event 23 tells other subscribers a call was created, after the view has been
                    // updated.
                    EventBus.getDefault().post(EventBusMessage(23))
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
                // Two codes get specific feedback, the freeze code gets a dialog, and an empty
                // error gets a generic toast.
                if (error == "E_SOLO_ANCHOR_IN_ACTIVE" || error == "E_SOLO_ANCHOR_NO_AUTH") {
                when (error) {
                    "E_SOLO_ANCHOR_IN_ACTIVE" -> { // 主播没有开启单线
                        ToastUtils.showToast(getActivity(), 2131822363)
                    }
                    "E_SOLO_ANCHOR_NO_AUTH" -> { // 主播没有认证
                        DialogHelper.showMessageDialog(getActivity(), getActivity()?.getString(2131821066),
                            object : CancelableListenerAdapter() {
                                override fun onConfirm() {
                                    val activity = getActivity()
                                    if (null != activity) {
                                        // Confirming sends a broadcast with action
                                        // action_go_tab_mine.
                                        activity.sendBroadcast(Intent("action_go_tab_mine"))
                                    }
                                }
                            })
                    }
                }
                }else if(error == "E_SOLO_ANCHOR_FREEZE"){
                    if(getActivity() != null && !getActivity()!!.isFinishing){
                        SoloFreezeDialog(getActivity()!!, getActivity()?.getString(2131822349)).show()
                    }
                }else if (TextUtils.isEmpty(error)) {
                    ToastUtils.showToast(getActivity(), 2131821652)
                }
            }

            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * The interval is stored on every call, even when an existing heartbeat makes the method
     * return early.
     */
    private fun startHeartbeat(interval: Int) {
        preferences.putInt("heart_beat_interval", interval) // 保存心跳间隔
        if (null != heartbeatSubscription) {
            return
        }
        // interval(0, …) fires immediately and then every interval seconds on RxJava's computation
        // scheduler; each tick sends one request and ignores its result.
        heartbeatSubscription = Observable.interval(0, interval.toLong(), TimeUnit.SECONDS).subscribe(
            object : Consumer<Long> {
                override fun accept(t: Long) {
                    val api = LiveApiClient.getInstance(YZBApplication.getInstance())
                    api.fetchAppString(object : ApiCallback<String>() {
                        override fun onSuccess(entity: String?) {

                        }

                        override fun onFailure(msg: String?) {
                        }
                    })
                }
            })
    }

    private fun startCountdown(expireTime: Int) {
        // expireTime is treated as an epoch time in seconds; a past expiry gives a countdown of 0.
        val currentTime = System.currentTimeMillis() / 1000
        val countdown = maxOf(expireTime - currentTime, 0L)

        // take(countdown + 1) emits ticks 0..countdown, so with an expiry five seconds away the
        // view receives 5, 4, 3, 2, 1, 0; an expired call still receives one 0.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take((countdown + 1))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {

                    // The view is updated on the main thread because of observeOn.
                    view.updateCountdown((countdown - t!!).toInt())
                }
            })
    }

    /**
     * Used where a request is sent only for its side effect and the reply is not needed.
     */
    private class NoopStringCallback : ApiCallback<String>() {

        override fun onSuccess(result: String) {
        }

        override fun onFailure(msg: String) {
        }
    }
}
