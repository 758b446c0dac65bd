/*
 * Runs the anchor's side of a PK contest for RecorderActivity. Server push events enter through
 * the public handle* methods. Each one updates pkState, sets the activity's busy, pending and
 * PK-mode flags, and shows or closes one of several dialogs. Private HttpClient calls send the
 * anchor's choices or fetch status, and several of them end in cancelPk. pkListener records
 * channel and remote joins for the join-timeout check in PkHandler. startCountdown compares three
 * server timestamps, one second at a time, against a clock held in PkViewManager, so
 * setPkViewManager must run before any event that uses viewManager.
 */
package com.valvivio.video.live.pk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiUrls;
import app.sytato.call.BeautyCallback;
import app.util.LogUtils;
import app.util.log.AppLog;
import app.util.ToastUtils;

import app.net.http.HttpClient;
import app.net.http.callback.HttpCallback;

import com.lzy.okgo.model.Response;
import com.valvivio.video.R;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.dialog.PkManager;
import com.valvivio.video.live.pk.dialog.PkMatchDialog;
import com.valvivio.video.live.pk.dialog.PkPanelDialog;
import com.valvivio.video.live.pk.dialog.PkResultDialog;
import com.valvivio.video.live.pk.dialog.PkResultDialog2;
import com.valvivio.video.live.pk.dialog.PkRevengeDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PkController {
    /**
     * Internal PK phases held in pkState. The same ints go to activity.setPkMode, but the code
     * here only ever passes NULL, START or IN as the mode. Every non-null phase is positive, and
     * release relies on that when it tests pkState > PK_STATE_NULL.
     */
    private static final int PK_STATE_NULL = 0;
    private static final int PK_STATE_START = 1;
    private static final int PK_STATE_MATCH = 2;
    private static final int PK_STATE_IN = 3;
    private static final int PK_STATE_END = 4;
    private static final int PK_STATE_REVENGE = 5;
    private static final int PK_STATE_REVENGE_AGREE = 6;

    /**
     * Last channel entity received by handleChannel, returned by getChannelEntity.
     */
    private PkChannelEntity pkChannel;
    private PkManager pkManager;
    private RecorderActivity activity;
    /**
     * Millisecond timestamp at which the punishment phase ends, taken from the result. Zero or
     * null turns off the punishment check in the countdown.
     */
    private Long punishEndTime = 0L;
    /**
     * End of the main PK phase in milliseconds. Null or zero means no result is pending.
     * handleResult sets it to 0, which stops the countdown from polling and makes later results be
     * ignored.
     */
    private Long delayMainEndTime;
    /**
     * Deadline for the running PK. The countdown only starts when this is non-null and non-zero,
     * and it stops the PK once 2 s have passed beyond it.
     */
    private Long delayExpireTime;
    /**
     * Set by the RTC join callback and by handleChannel. Read by the join-timeout message and by
     * the MSG_AGORA_RESET repeat loop.
     */
    private boolean channelJoined;
    private boolean remoteJoined;
    /**
     * A revenge match only moves pkState to PK_STATE_REVENGE when this is set. handleResult clears
     * it when it offers a revenge.
     */
    private boolean canRevenge;
    private int pkState;
    /**
     * Subscription from the latest startCountdown. cancelTimer disposes it, but the field keeps
     * its old value afterwards.
     */
    private Disposable timerDisposable;

    /**
     * Created in the constructor with the no-argument Handler constructor, so it posts to the
     * looper of the thread that built the controller.
     */
    private PkHandler handler;
    private PkViewManager viewManager;
    /**
     * Latest match or invite. It supplies the opponent's names to handleChannel and handleInfo,
     * which fall back to AppSysPrefs when it is null.
     */
    private PkMatchEntity pkMatch;
    private PkPanelDialog waitingDialog;
    private PkMatchDialog matchDialog;
    private PkRevengeDialog revengeDialog;
    private PkResultDialog resultDialog;
    /**
     * Shared by handleReject, handleAssignReject and handleAssignConfirmTimeout. It is created
     * once and closed before each new message, so only one of these notices shows at a time.
     */
    private PkResultDialog2 refuseDialog;
    private PkResultDialog2 revengeRefuseDialog;
    private static final int MSG_PK_JOIN_TIMEOUT = 1001;
    private static final int MSG_AGORA_RESET = 1002;
    /**
     * Current PK id as a string, starting empty. handleMatch, handleChannel, handleInfo and
     * handleResult overwrite it. It is sent with the detail and result requests, and
     * handleEndException compares against it.
     */
    private String pkId = "";

    /**
     * Loads the PK config with three retries, tagged with the activity. Both error paths show a
     * toast. onFinish then calls cancelPk, so the call ends with pkState at NULL and the busy and
     * pending flags cleared.
     */
    private void fetchPkConfig() {
        HttpClient.get(ApiUrls.PK_CONFIG)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onError shows the generic connection-failure string, while onErrorInfo
                        // shows the info text the server sent.
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This reset lets attach and release end with a clean local state after
                        // the request.
                        cancelPk();
                    }
                });
    }

    /**
     * Fetches the PK status for a resumed live, or after the match dialog reports a negative
     * result. Unlike the config fetch it has no onError toast, but it ends in cancelPk the same
     * way.
     */
    private void fetchPkStatus() {
        HttpClient.get(ApiUrls.PK_STATUS)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelPk();
                    }
                });
    }

    /**
     * Fetches the PK record when the match dialog is confirmed. It has no onFinish, so the local
     * PK state is left as it is.
     */
    private void fetchPkRecord() {
        HttpClient.get(ApiUrls.PK_RECORD)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }
                });
    }

    /**
     * Requests the PK detail for the current pkId. It is called when the remote anchor joins the
     * channel.
     */
    private void fetchPkDetail() {
        HttpClient.get(ApiUrls.PK_DETAIL)
                .tag(activity)
                .retryCount(3)
                .params("pkId", pkId + "")
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Polled by the countdown each second once the main phase has ended. It sends the pkId and the
     * activity's current vid, and its typed callback parses the body as a PkResultEntity.
     */
    private void fetchPkResult() {
        HttpClient.get(ApiUrls.PK_RESULT)
                .tag(activity)
                .retryCount(3)
                .params("pkId", pkId + "")
                .params("vid", activity.getCurrentVid())
                .execute(new HttpCallback<PkResultEntity>() {
                    @Override
                    public void onError(Response<PkResultEntity> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onSuccess(Response<PkResultEntity> response) {
                        PkResultEntity data = response.body();
                        // A null body is ignored, so the countdown simply polls again on the next
                        // tick.
                        if (data != null) {
                            handleResult(data);
                        }
                    }
                });
    }

    /**
     * Reports the PK state when the anchor declines a revenge in the dialog from
     * handleRevengeApply.
     */
    private void reportPkState() {
        HttpClient.get(ApiUrls.PK_STATE_REPORT)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Fetches revenge info when the anchor confirms the revenge dialog.
     */
    private void fetchRevengeInfo() {
        HttpClient.get(ApiUrls.PK_REVENGE_INFO)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }
                });
    }

    /**
     * RTC engine callbacks returned by getEventHandler. Each one moves onto the UI thread with
     * runOnUiThread before it touches the activity or the join flags.
     */
    private BeautyCallback pkListener = new BeautyCallback() {

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onJoinChannelSuccess(channel, uid, elapsed);
                    // The flag is set after the activity is told, and from then on it keeps the
                    // join-timeout reset from firing.
                    PkController.this.channelJoined = true;
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onUserJoined(uid, elapsed);
                    // When the remote anchor arrives, the PK detail is fetched, the author status
                    // is set to 4, and remoteJoined is set so the join timeout is skipped.
                    fetchPkDetail();
                    viewManager.setAuthorStatus(4);
                    PkController.this.remoteJoined = true;
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A remote user going offline is only logged. The PK state and the join flags
                    // stay unchanged.
                    AppLog.log("  PK ---- onUserOffline : " + uid);
                }
            });
        }

        @Override
        public void onNetworkStats(int rxBytes, int txBytes, int rx, int tx) {
        }
    };

    /**
     * Accepts an assigned PK invite. It is wired to the confirm button of the dialog built in
     * handleAssignInvite.
     */
    private void postPkAccept() {
        HttpClient.post(ApiUrls.PK_ACCEPT)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }
                });
    }

    /**
     * Rejects an assigned PK invite when that dialog reports a negative result.
     */
    private void postPkReject() {
        HttpClient.post(ApiUrls.PK_REJECT)
                .tag(activity)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showRes(PkController.this.activity, R.string.connect_server_failed);
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                });
    }

    /**
     * Starts in PK_STATE_NULL. The handler holds only a weak reference back to the controller.
     * pkManager is the shared PkManager singleton, whose heartbeat timer handleInfo starts and
     * several teardown paths stop.
     */
    public PkController(RecorderActivity activity) {
        this.activity = activity;
        pkState = PK_STATE_NULL;
        handler = new PkHandler(this);
        pkManager = PkManager.getInstance();
        new ActivityHolder(activity);
    }

    /**
     * Binds the controller to the anchor's live once it is set up: a live that goes on after an interruption
     * first settles the PK it may have left (PK status, then the local PK state is reset); a new live loads the
     * PK config.
     */
    public void attach(boolean continueRecord) {
        if (continueRecord) {
            fetchPkStatus();
        } else {
            fetchPkConfig();
        }
    }

    /**
     * Closes the waiting dialog and stops the heartbeat timer. If any PK phase was active, it
     * resets pkState and reloads the config, and that request's onFinish also runs cancelPk.
     */
    public void release() {
        if (waitingDialog != null) {
            waitingDialog.reset();
            waitingDialog.dismiss();
        }
        if (pkManager != null) {
            pkManager.stopTimer();
        }
        if (pkState > PK_STATE_NULL) {
            pkState = PK_STATE_NULL;
            fetchPkConfig();
        }
    }

    /**
     * The listener to register with the RTC engine so join and leave events reach this controller.
     */
    public BeautyCallback getEventHandler() {
        return pkListener;
    }

    public PkChannelEntity getChannelEntity() {
        return pkChannel;
    }

    public RecorderActivity getActivity() {
        return activity;
    }

    /**
     * Raw pkState value, one of the PK_STATE_* ints.
     */
    public int getState() {
        return pkState;
    }

    /**
     * Full teardown: state and activity flags first, then the PK UI, the heartbeat timer, the
     * waiting dialog, the view timers and the countdown. An exception in one step skips the
     * remaining steps and is only printed, but pkState is already NULL by then.
     */
    public void stopPk() {
        try {
            pkState = PK_STATE_NULL;
            activity.setPkMode(PK_STATE_NULL);
            activity.setPkBusy(false);
            activity.setPkPending(false);
            activity.deInitUIAndEvent();
            if (pkManager != null) {
                pkManager.stopTimer();
            }
            if (waitingDialog != null) {
                waitingDialog.reset();
                waitingDialog.dismiss();
            }
            if (viewManager != null) {
                viewManager.cancelTimers();
            }
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only the heartbeat timer. pkState, the dialogs and the countdown stay untouched.
     */
    public void stopStreaming() {
        if (pkManager != null) {
            pkManager.stopTimer();
        }
    }

    /**
     * Marks the activity busy and pending before matching begins, so the START phase is reflected
     * in both pkState and the activity's mode.
     */
    public void startPk() {
        activity.setPkBusy(true);
        activity.setPkPending(true);
        pkState = PK_STATE_START;
        activity.setPkMode(PK_STATE_START);
    }

    /**
     * Disposing a finished or already disposed RxJava subscription has no effect, so callers may
     * call this freely.
     */
    public void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Stores the match and its pkId, then closes the waiting, match and revenge dialogs so only
     * the new dialog stays. A revenge match shows no dialog and only changes state when canRevenge
     * is set. A normal match moves to MATCH and opens the match dialog.
     */
    public void handleMatch(@NonNull PkMatchEntity pkMatch) {
        pkId = pkMatch.getPkId() + "";
        this.pkMatch = pkMatch;
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (matchDialog != null) {
            matchDialog.dismiss();
        }
        if (revengeDialog != null) {
            revengeDialog.dismiss();
        }
        if (pkMatch.isRevenge()) {
            if (canRevenge) {
                pkState = PK_STATE_REVENGE;
            }
        } else {
            pkState = PK_STATE_MATCH;
            matchDialog = new PkMatchDialog(activity, pkMatch, new PkMatchDialog.PkMatchCallback() {
                @Override
                public void onConfirm() {
                    fetchPkRecord();
                }

                @Override
                public void onResult(boolean conform) {
                    // A negative result goes through fetchPkStatus, and a positive one calls
                    // cancelPk directly. Both paths end with the local state reset to NULL.
                    if (!conform) {
                        fetchPkStatus();
                    } else {
                        cancelPk();
                    }
                }
            });
            matchDialog.show();
        }
    }

    /**
     * Handles messages delivered through PkHandler on the handler's looper.
     */
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_PK_JOIN_TIMEOUT:
                // The join timeout resets the PK only when neither the local channel join nor the
                // remote join has been recorded.
                if (!channelJoined && !remoteJoined) {
                    activity.setPkBusy(false);
                    activity.setPkPending(false);
                    pkState = PK_STATE_NULL;
                    activity.setPkMode(PK_STATE_NULL);
                }
                break;
            case MSG_AGORA_RESET:
                // Re-posts itself every 1000 ms while the channel is joined and a PK phase is
                // active. The loop ends on its own once either condition clears.
                if (channelJoined && pkState != PK_STATE_NULL) {
                    handler.sendEmptyMessageDelayed(MSG_AGORA_RESET, 1000);
                }
                break;
        }
    }

    /**
     * Lighter than stopPk. It clears the flags, resets and closes the waiting dialog, and drops
     * any pending join-timeout message, but it leaves the countdown, the heartbeat and the PK UI
     * running.
     */
    public void cancelPk() {
        activity.setPkBusy(false);
        activity.setPkPending(false);
        if (waitingDialog != null) {
            waitingDialog.reset();
            waitingDialog.dismiss();
        }
        handler.removeMessages(MSG_PK_JOIN_TIMEOUT);
        pkState = PK_STATE_NULL;
        activity.setPkMode(PK_STATE_NULL);
    }

    /**
     * Cancels any earlier countdown and starts a one-second interval on the main thread. The first
     * tick comes after one second. It returns early when there is no expiry deadline, so callers
     * must set delayExpireTime first.
     */
    public void startCountdown() {

        cancelTimer();
        if (delayExpireTime == null || delayExpireTime == 0) {
            return;
        }
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored here so cancelTimer and stopPk can stop this
                        // subscription.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Stops ticking once the activity is finishing, so no request or view
                        // update runs against a closing screen.
                        if (activity.isFinishing()) {
                            cancelTimer();
                            return;
                        }
                        // The clock lives in viewManager and advances by 1000 ms per tick, not
                        // from the system time. All three deadlines below are compared against
                        // this value.
                        long mCurrentTimestamp = viewManager.getmCurrentTimestamp() + 1000;
                        viewManager.setmCurrentTimestamp(mCurrentTimestamp);
                        if (delayExpireTime != null) {
                            LogUtils.debug("CheckTime", delayExpireTime - viewManager.getmCurrentTimestamp() + "    " + delayMainEndTime + "      " + mCurrentTimestamp);
                        }

                        // With delayMainEndTime = 100000 and the clock moving from 99500 to
                        // 100500, the difference is -500, so the result is fetched. This repeats
                        // each tick until handleResult sets delayMainEndTime to 0.
                        if (delayMainEndTime != null && delayMainEndTime != 0 && delayMainEndTime - mCurrentTimestamp < 0L) {
                            fetchPkResult();
                        }
                        // When the punishment end is reached, the view gets an empty cancel
                        // entity, the same call a server cancel-punish event makes.
                        if (punishEndTime != null && punishEndTime != 0 && punishEndTime - mCurrentTimestamp <= 0) {
                            viewManager.onPkCancelled(new PkCanncelPulishEntity());
                        }
                        // Allows 2 s past the expiry. With delayExpireTime = 200000, the PK stops
                        // at clock 202000, where 200000 - 202000 = -2000 <= -2000.
                        if (delayExpireTime != null && delayExpireTime - mCurrentTimestamp <= -2 * 1000) {
                            ToastUtils.showLongRes(activity, R.string.pk_net_error);
                            stopPk();
                            cancelTimer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the server's timeout text and resets the waiting dialog without closing it. It then
     * returns both pkState and the activity mode to NULL.
     */
    public void handleMatchTimeout(PkTimeoutEntity pkTimeout) {
        activity.setPkBusy(false);
        activity.setPkPending(false);
        ToastUtils.showText(activity, pkTimeout.getContent());
        if (waitingDialog != null) {
            waitingDialog.reset();
        }
        pkState = PK_STATE_NULL;
        activity.setPkMode(PK_STATE_NULL);
    }

    /**
     * Falls back to a string resource when the refusal carries no text. pkType 0 gives dialog type
     * 1, and for a non-revenge match it also closes the match dialog and calls cancelPk. Any other
     * pkType gives type 4 and only resets the waiting dialog.
     */
    public void handleReject(PkRefuseEntity pkRefuse) {
        activity.setPkBusy(false);
        activity.setPkPending(false);
        int type;
        String msg = TextUtils.isEmpty(pkRefuse.getContent()) ? activity.getResources().getString(R.string.pk_assign_reject_toast) : pkRefuse.getContent();
        if (pkRefuse.getPkType() == 0) {
            type = 1;
            if (!pkRefuse.isRevenge()) {
                if (matchDialog != null && matchDialog.isShowing()) {
                    matchDialog.dismiss();
                }
                cancelPk();
            }
        } else {
            type = 4;
            if (waitingDialog != null) {
                waitingDialog.reset();
            }
        }

        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new PkResultDialog2(activity);
        }
        refuseDialog.showMessage(msg, type);
    }

    /**
     * Takes the channel assignment. It stores the pkId and expiry, schedules the join timeout,
     * prepares the PK view, fills in both sides' names, sets pkState to MATCH with the activity
     * mode at IN, and starts the countdown.
     */
    public void handleChannel(PkChannelEntity pk) {
        pkChannel = pk;
        this.pkId = pk.getPkId();
        delayExpireTime = pk.getDelayExpireTime();
        long timeout = pk.getDelayExpireTime();
        // sendEmptyMessageDelayed reads the value as milliseconds. An expiry of 4 or less is
        // raised to 14, so a value of 3 schedules the timeout 14 ms out.
        if (timeout <= 4) {
            timeout = 14;
        }
        handler.sendEmptyMessageDelayed(MSG_PK_JOIN_TIMEOUT, timeout);
        activity.preparePkView();
        activity.initUIAndEvent();
        channelJoined = true;
        pkState = PK_STATE_MATCH;
        // Without a stored match, the opponent's nickname and logo come from the AppSysPrefs keys
        // shown. Our own side always comes from the activity.
        if (pkMatch == null) {
            AppSysPrefs sysPrefs = AppSysPrefs.getInstance(activity);
            pk.setOtherNickName(sysPrefs.getString("other_author_nick_name"));
            pk.setOtherLogorUrl(sysPrefs.getString("other_author_logourl"));
        } else {
            pk.setOtherNickName(pkMatch.getOtherSideNickname());
            pk.setOtherLogorUrl(pkMatch.getOtherSideLogoUrl());
        }
        pk.setOurNickName(activity.getAuthorNickname());
        pk.setOurLogoUrl(activity.getAuthorLogoUrl());
        viewManager.showMatchStart(pk);
        activity.setPkMode(PK_STATE_IN);
        startCountdown();
        // The waiting dialog is reset and refreshed, not closed, so it keeps showing the new
        // status.
        if (waitingDialog != null) {
            waitingDialog.reset();
            waitingDialog.refreshStatus();
        }
    }

    /**
     * Starts the main PK phase from the server info: the end time, the opponent's names, and the
     * view request. A revenge PK only moves to REVENGE_AGREE. A normal PK moves to IN and starts
     * the pkManager heartbeat at the server's interval.
     */
    public void handleInfo(PkInfoEntity pkInfo) {
        this.pkId = pkInfo.getPkId();
        delayMainEndTime = pkInfo.getDelayMainEndTime();
        if (delayMainEndTime == null || delayMainEndTime == 0) {
            // When there is no delayed end time, it is derived from the main end plus 4000 ms. A
            // mainEndTime of 60000 gives 64000.
            delayMainEndTime = pkInfo.getMainEndTime() + 4 * 1000L;
        }
        activity.setPkBusy(false);
        activity.setPkPending(false);
        if (pkMatch != null) {
            pkInfo.setOtherNickName(pkMatch.getOtherSideNickname());
            pkInfo.setOtherName(pkMatch.getOtherSideName());
        } else {
            AppSysPrefs sysPrefs = AppSysPrefs.getInstance(activity);
            pkInfo.setOtherNickName(sysPrefs.getString("other_author_nick_name"));
            pkInfo.setOtherName(sysPrefs.getString("other_author_name"));
        }
        viewManager.requestPk(pkInfo);
        activity.setPkMode(PK_STATE_IN);
        if (pkInfo.isRevenge()) {
            pkState = PK_STATE_REVENGE_AGREE;
        } else {
            pkState = PK_STATE_IN;
            pkManager.setPk(true);
            pkManager.setIntervalSeconds(pkInfo.getHeartBeatFrequency());
            pkManager.startTimer();
        }
        // The deadline switches to the info's delayed end time, and the countdown restarts so it
        // uses that value.
        delayExpireTime = pkInfo.getDelayEndTime();
        startCountdown();
    }


    /**
     * Passes the score to the progress view and keeps the activity mode at IN.
     */
    public void handleScore(PkScoreEntity pkUpdate) {
        AppLog.log(" onPkUpdate : " + pkUpdate);
        viewManager.setProgress(pkUpdate);
        activity.setPkMode(PK_STATE_IN);
    }

    public void handleEndException(PkExeceptionEntity pkError) {
        AppLog.log(" onPkError : " + pkError);
        // The error is applied only to the PK this controller is tracking. An error for another
        // pkId is logged and otherwise ignored.
        if (pkError.getPkId().equals(this.pkId)) {
            stopPk();
            ToastUtils.showText(activity, pkError.getReason());
        }
    }

    /**
     * A result can come both from a push event and from the countdown's polled fetch. The guard
     * acts only while a main-phase end is pending, and clearing delayMainEndTime makes the later
     * copy return early.
     */
    public void handleResult(final PkResultEntity pkResult) {
        AppLog.log(" onPkResult : " + pkResult + "   mPkDelayMainEndTime==" + delayMainEndTime);
        if (delayMainEndTime == null || delayMainEndTime == 0) {
            return;
        }
        // punishEndTime starts the punishment check in the countdown. pkState becomes END while
        // the activity mode stays IN, so the PK view keeps showing the result.
        punishEndTime = pkResult.getPunishEndTime();
        pkId = pkResult.getPkId();
        delayMainEndTime = 0L;
        viewManager.showResult(pkResult);
        activity.setPkBusy(false);
        activity.setPkPending(false);
        pkState = PK_STATE_END;
        activity.setPkMode(PK_STATE_IN);
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        // A revenge countdown is offered only when the server allows it and getPkResult() equals
        // 1. Confirming sends the result's own pkId to submitPkId.
        if (pkResult.isCanRevenge() && pkResult.getPkResult() == 1) {
            canRevenge = false;
            if (resultDialog == null) {
                resultDialog = new PkResultDialog(activity);
            }
            resultDialog.showRevengeCountdown(pkResult, new PkResultDialog.PkRevengeCallback() {
                @Override
                public void onResult(boolean revenge) {

                }

                @Override
                public void onConfirm() {
                    submitPkId(pkResult.getPkId());
                }
            });
        }
    }

    public void handleCancelPunish(PkCanncelPulishEntity canncelPulish) {
        AppLog.log(" onPkPunishCancel : " + canncelPulish);
        viewManager.onPkCancelled(canncelPulish);
    }

    /**
     * A normal end event runs the same full teardown as stopPk.
     */
    public void handleEnd(PkEndEntity pkEnd) {
        AppLog.log(" onPkEnd : " + pkEnd);
        stopPk();
    }

    /**
     * Shows the accept text in its own reusable dialog with type 2, separate from refuseDialog.
     */
    public void handleRevengeAccept(PkRevengeAcceptEntity pkRevengeAccept) {
        if (revengeRefuseDialog != null && revengeRefuseDialog.isShowing()) {
            revengeRefuseDialog.dismiss();
        }
        if (revengeRefuseDialog == null) {
            revengeRefuseDialog = new PkResultDialog2(activity);
        }
        revengeRefuseDialog.showMessage(pkRevengeAccept.getContent(), 2);
    }

    /**
     * Enters the REVENGE phase and reuses one revenge dialog, closing it first if it is showing.
     * Confirming fetches revenge info, and declining reports the PK state.
     */
    public void handleRevengeApply(PkRevengeApplyEntity revengeApply) {
        pkState = PK_STATE_REVENGE;
        if (revengeDialog == null) {
            revengeDialog = new PkRevengeDialog(activity);
        } else if (revengeDialog.isShowing()) {
            revengeDialog.dismiss();
        }
        revengeDialog.showRevenge(revengeApply, new PkRevengeDialog.RevengeCallback() {
            @Override
            public void onConfirm() {
                fetchRevengeInfo();
            }

            @Override
            public void onDecision(boolean decide) {
                if (!decide) {
                    reportPkState();
                }
            }
        });
    }

    /**
     * Refused with a toast while a PK is IN. The dialog is built only once, so isActive takes
     * effect only on the first call.
     */
    public void showWaitingDialog(boolean isActive) {
        if (PK_STATE_IN == pkState) {
            ToastUtils.showRes(activity, R.string.pk_tips_existing);
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new PkPanelDialog(activity, this, isActive);
        }
        waitingDialog.show();
    }

    /**
     * Opens a new match dialog for an assigned invite and moves to MATCH. Confirming posts an
     * accept, and a negative result posts a reject.
     */
    public void handleAssignInvite(PkMatchEntity pkMatch) {
        pkState = PK_STATE_MATCH;
        this.pkMatch = pkMatch;
        matchDialog = new PkMatchDialog(activity, pkMatch, new PkMatchDialog.PkMatchCallback() {
            @Override
            public void onConfirm() {
                postPkAccept();
            }

            @Override
            public void onResult(boolean confirm) {
                if (!confirm) {
                    postPkReject();
                }
            }
        });
        matchDialog.show();
    }


    /**
     * Uses the shared refusal dialog with type 4 to show the server's text.
     */
    public void handleAssignReject(PkAssignReject rejected) {
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new PkResultDialog2(activity);
        }
        refuseDialog.showMessage(rejected.getContent(), 4);
    }

    /**
     * Uses the shared refusal dialog with type 5 for an invite that was not confirmed in time.
     */
    public void handleAssignConfirmTimeout(PkAssignConfirmTimeout timeout) {
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (refuseDialog == null) {
            refuseDialog = new PkResultDialog2(activity);
        }
        refuseDialog.showMessage(timeout.getContent(), 5);
    }

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the
     * controller alive. Once the controller is collected, its messages are dropped.
     */
    public static class PkHandler extends Handler {
        private WeakReference<PkController> weakReference;

        public PkHandler(PkController pkDialog) {
            weakReference = new WeakReference<>(pkDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PkController pkDialog = weakReference.get();
            if (pkDialog == null) {
                return;
            }
            pkDialog.handleMessage2(msg);
        }
    }

    /**
     * Checks viewManager for null, unlike the other view-updating handlers.
     */
    public void handlePunishScore(PunishScoreEntity pkPunsh) {
        if (viewManager != null) {
            viewManager.updatePunishScore(pkPunsh);
        }
    }

    /**
     * Applies for a revenge with the pkId passed in, not the field, with three retries. The
     * server's error info is shown as a toast.
     */
    private void submitPkId(String pkId) {
        HttpClient.get(ApiUrls.PK_REVENGE_APPLY)
                .tag(activity)
                .params("pkId", pkId)
                .retryCount(3)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        ToastUtils.showText(PkController.this.activity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Must be set before any channel, info, score or result event arrives and before the countdown
     * ticks, because those paths call viewManager without a null check.
     */
    public void setPkViewManager(PkViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * Sets pkState from outside and keeps the activity mode in step. NULL maps to NULL and MATCH
     * maps to START. Any other value changes only pkState.
     */
    public void setPkState(int pkState) {
        this.pkState = pkState;
        switch (pkState) {
            case PK_STATE_NULL:
                activity.setPkMode(PK_STATE_NULL);
                break;
            case PK_STATE_MATCH:
                activity.setPkMode(PK_STATE_START);
                break;
        }
    }
}
