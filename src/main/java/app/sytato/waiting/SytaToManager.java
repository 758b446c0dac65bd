/*
 * Drives the mic-link flow of a live room for two roles: the anchor, who picks a waiting viewer,
 * and an assist, who applies to join. Server push entities (onAssistConfirm, onChannelToken,
 * onMicStart, onMicStop) and LiveApiClient replies move the integer state from 0 through 10 or 15,
 * then 20 and 30, up to 100. Each step checks role, micId and state before it acts.
 * MicStateHandler runs timeouts that reset the flow, an RxJava interval sends heartbeats, and
 * SytaToWaitingDialog and SytaToListener carry results to the UI. setup and setVideo must run
 * before the other calls, since they create the handler, panel and list and supply the video id.
 */
package app.sytato.waiting;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sytato.call.BeautyCallback;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.LogUtils;
import app.util.log.AppLog;
import app.util.ToastUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.link_mic.MicAssistConfirmEntity;
import com.valvivio.video.bean.link_mic.MicChannelEntity;
import com.valvivio.video.bean.link_mic.MicStartEntity;
import com.valvivio.video.bean.link_mic.MicStopEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.video.VideoEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

//连麦管理类
public class SytaToManager {

    private static final String TAG = "SytaToManager";

    protected static final int W_S_APPLY = 100; // 申请连麦的超时
    protected static final int W_S_CONFIRM = W_S_APPLY + 1; // 等待主播确认
    /**
     * Scheduled in onChannelToken for the start deadline, and removed in onJoinChannelResult once
     * the channel join succeeds.
     */
    protected static final int W_S_RECV_TOKEN = W_S_APPLY + 2;

    /**
     * Roles of this client; role is set in setup and applyForMicLink, and resetState drops only
     * ROLE_ASSIST back to ROLE_NONE.
     */
    private static final int ROLE_ANCHOR = 100;
    private static final int ROLE_ASSIST = 101;
    private static final int ROLE_NONE = 102;

    /**
     * Value of MicStartEntity.getResult that means the link was allowed; onMicStart resets the
     * flow on any other value.
     */
    private static final int MIC_RESULT_ALLOW = 1;

    /**
     * Flow states in rising order, with 0 meaning idle; checks such as state < STATE_LINKING and
     * state >= STATE_RECV_TOKEN rely on this order.
     */
    private static final int STATE_APPLY_FOR_LINK = 10;
    private static final int STATE_ASSIST_APPLYING = 15;
    private static final int STATE_APPLY_FOR_LINK_RSP = 20;
    private static final int STATE_RECV_TOKEN = 30;
    private static final int STATE_LINKING = 100;

    /**
     * Id of the current link, taken from server entities; resetState sets it to -1, so later
     * pushes that carry another id fail the micId checks.
     */
    private int micId;

    private Activity activity;
    private VideoEntity video;
    private MicStateHandler handler;
    private SytaToWaitingDialog assistPanel;
    private SytaToListener listener;
    private List<MicWaitingUser> waitingList;
    private MicWaitingUser linkedUser; // 被选中连麦的人
    /**
     * Subscription of the running heartbeat interval, disposed by cancelHeartBeat.
     */
    private Disposable heartBeatDisposable;

    private int role = ROLE_NONE;
    /**
     * STATE_RECV_TOKEN - STATE_RECV_TOKEN is 0, the idle state; the same expression resets state
     * elsewhere.
     */
    private int state = STATE_RECV_TOKEN - STATE_RECV_TOKEN;

    public SytaToManager(Activity activity) {
        this.activity = activity;
    }

    public interface SytaToListener {
        void onMicStartResult(boolean success); // 返回连麦结果

        void onHeartBeat(int num, boolean hasUser);

        void onApplyStateChanged(boolean applying); // 返回连麦状态

        void onJoinChannel(String roomNum, int userId, int state); // 加入房间

        void onLinkUserChanged(String token, String channelId);

        void onLinkEnded(); // 连麦结束

        void onBeautyLevelChanged(int type, int level);
    }

    /**
     * Redraws the panel for the current phase. Before STATE_LINKING it shows the waiting list;
     * once linked it shows the connecting dialog, with the selected user's name for the anchor and
     * the video owner's name for anyone else. assistPanel must already exist from setup.
     */
    public void notifyLinkState() {
        if (state < STATE_LINKING) {
            refreshPanel();
        } else {
            if (ROLE_ANCHOR == role) {
                if (linkedUser != null) {
                    assistPanel.showConnectingDialog(linkedUser.getNickname(), linkedUser.isLiveStealth());
                }
            }
            if (ROLE_ANCHOR != role) {
                if (video != null) {
                    assistPanel.showConnectingDialog(video.getNickname(), false);
                }
            }
        }
    }

    /**
     * Returns the flow to idle: state 0, heartbeat stopped, apply and token timeouts removed,
     * dialogs closed, listener told the start failed, micId -1 and linkedUser cleared. An anchor
     * keeps its role, while an assist drops to ROLE_NONE.
     */
    public void resetState() {
        LogUtils.log(TAG, "reset, mState is " + state);
        state = STATE_RECV_TOKEN - STATE_RECV_TOKEN;
        cancelHeartBeat();
        if (handler != null) {
            // W_S_CONFIRM is not removed here; onMicStart removes it.
            handler.removeMessages(W_S_APPLY);
            handler.removeMessages(W_S_RECV_TOKEN);
        }
        if (assistPanel != null) {
            assistPanel.dismissListDialog();
            assistPanel.dismissConfirmDialog();
        }
        if (listener != null) {
            listener.onMicStartResult(false);
        }
        micId = -1;
        linkedUser = null;
        if (ROLE_ASSIST == role) {
            role = ROLE_NONE;
        }
    }

    /**
     * The state > 0 flag tells the panel that a request is in progress.
     */
    public void refreshPanel() {
        if (video != null) {
            assistPanel.showWaitingList(waitingList, role, state > 0, video.getNickname(), false);
        }
    }

    /**
     * Withdraws an assist's application. Role and state are cleared and the listener is told
     * first, then the server is called through fetchVideoStateB with its reply ignored, and
     * resetState finishes the cleanup.
     */
    public void cancelApplyForMicLink() {
        LogUtils.log(TAG, "cancelApplyForMicLink");
        role = ROLE_NONE;
        state = STATE_RECV_TOKEN - STATE_RECV_TOKEN;
        listener.onApplyStateChanged(false);
        LiveApiClient.getInstance(activity).fetchVideoStateB(video.getVid(), new ApiCallback<String>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String object) {

            }
        });
        resetState();
    }

    public void cancelHeartBeat() {
        LogUtils.log(TAG, "cancelHeartBeat");
        if (heartBeatDisposable != null && !heartBeatDisposable.isDisposed()) {
            heartBeatDisposable.dispose();
        }
    }

    public BeautyCallback getMicCallback() {
        return micCallback;
    }

    public int getRole() {
        return role;
    }

    /**
     * After this call handler and listener are null, so setup must run again before the manager is
     * used further.
     */
    public void release() {
        resetState();
        waitingList = null;
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
            handler = null;
        }
    }

    /**
     * An anchor at STATE_RECV_TOKEN or later ends the link, releases the manager and gets false.
     * An assist that is fully linked gets the connecting dialog and true. Every other case returns
     * false with no side effects.
     */
    public boolean checkLinkValid() {
        if ((ROLE_ANCHOR == role) && state >= STATE_RECV_TOKEN) {
            listener.onLinkEnded();
            this.release();
            return false;
        }
        boolean valid = (ROLE_ASSIST == role) && (state == STATE_LINKING);
        if (valid) {
            if (video != null) {
                assistPanel.showConnectingDialog(video.getNickname(), false);
            }
        }

        return valid;
    }

    /**
     * Must run before any other method, on a thread with a Looper, because MicStateHandler binds
     * to the calling thread. It wires the panel actions: for the anchor, confirm selects a user;
     * for an assist, confirm either cancels a running request or applies after the microphone
     * permission check.
     */
    public void setup(int pkRole, SytaToListener lis) {
        role = pkRole;
        listener = lis;
        waitingList = new ArrayList<MicWaitingUser>();
        state = STATE_RECV_TOKEN - STATE_RECV_TOKEN;
        handler = new MicStateHandler(this);
        assistPanel = new SytaToWaitingDialog(activity, role);
        assistPanel.setListener(new SytaToWaitingDialog.SytaToListener() {
            @Override
            public void onConfirm(MicWaitingUser user) {
                if (ROLE_ANCHOR == role) {
                    selectAssistAnchor(user);
                    linkedUser = user;
                } else {
                    // A nonzero state means an application is already running, so confirm
                    // withdraws it.
                    if (state > STATE_RECV_TOKEN - STATE_RECV_TOKEN) {
                        cancelApplyForMicLink();
                    } else {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // Runtime permission requests exist from API 23; on older versions
                            // only a toast is shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] list = new String[1];
                                list[0] = Manifest.permission.RECORD_AUDIO;
                                ActivityCompat.requestPermissions(activity, list, 0);
                            } else {
                                ToastUtils.show(activity, "\u8bf7\u68c0\u67e5\u9ea6\u514b\u98ce\u6743\u9650");
                            }
                        } else {
                            applyForMicLink();
                        }
                    }
                }
            }

            @Override
            public void onSelect(MicWaitingUser user) {
            }

            // Hang-up tells the server when a video is set, then ends and resets locally without
            // waiting for the reply.
            @Override
            public void onDisconnect() {
                if (video != null) {
                    stopMicLinking(video.getVid());
                }
                listener.onLinkEnded();
                resetState();
            }
        });
    }

    /**
     * Sends the end of link micId for the given video; the reply is ignored.
     */
    public void stopMicLinking(String vid) {
        LogUtils.log(TAG, "stopMicLinking");
        LiveApiClient.getInstance(activity).fetchMessageDetail(vid, micId, new ApiCallback<String>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String object) {

            }
        });
    }

    public void setVideo(VideoEntity v) {
        video = v;
    }

    /**
     * Takes a new waiting list pushed from the server. hasToBeStart is true only when the list
     * goes from empty or null to non-empty. For example, 0 users before and 3 now gives
     * onHeartBeat(3, true), while 3 then 5 gives onHeartBeat(5, false).
     */
    public void updateWaitingList(List<MicWaitingUser> userList) {
        LogUtils.log(TAG, "updateWaitingList");
        boolean hasToBeStart = false;
        if ((waitingList == null || waitingList.size() == 0) && (userList != null && userList.size() != 0)) {
            hasToBeStart = true;
        }
        waitingList = userList;
        if (waitingList != null) {
            listener.onHeartBeat(waitingList.size(), hasToBeStart);
        } else {
            listener.onHeartBeat(0, hasToBeStart);
        }
        // An assist still in STATE_ASSIST_APPLYING whose own name is no longer in the list has
        // been dropped, so its request is reset and a hint is shown.
        boolean stillWaiting = false;
        if (waitingList != null && waitingList.size() != 0) {
            if (ROLE_ASSIST == role) {
                for (MicWaitingUser user : waitingList) {
                    if (YZBApplication.getCurrentUser().getName().equals(user.getName())) {
                        stillWaiting = true;
                        break;
                    }
                }
            }
        }
        if (!stillWaiting && ROLE_ASSIST == role) {
            if (STATE_ASSIST_APPLYING == state) {
                resetState();
                assistPanel.showHintDialog(role);
            }
        }
        if (video != null) {

            assistPanel.showWaitingList(userList, role, state > STATE_RECV_TOKEN - STATE_RECV_TOKEN, video.getNickname(), true);
        }
    }

    /**
     * Role and state become ROLE_ASSIST and STATE_ASSIST_APPLYING before the request, so the UI
     * shows the applying state at once. On success, the reply's heartBeatTime in seconds starts a
     * heartbeat with isSpeak false and isPicture true. A failure, or a reply without that int,
     * resets the flow and shows the hint.
     */
    public void applyForMicLink() {
        LogUtils.log(TAG, "applyForMicLink");
        role = ROLE_ASSIST;
        state = STATE_ASSIST_APPLYING;
        listener.onApplyStateChanged(true);
        LiveApiClient.getInstance(activity).fetchVideoStateA(video.getVid(), new ApiCallback<String>() {
            @Override
            public void onFailure(String msg) {
                resetState();
                assistPanel.showHintDialog(role);
            }

            @Override
            public void onSuccess(String object) {
                LogUtils.log(TAG, "mic apply succ");
                try {
                    JSONObject obj = new JSONObject(object);
                    int sec = obj.getInt("heartBeatTime");
                    startHeartBeat(sec, false, true);
                } catch (JSONException e) {
                    LogUtils.log(TAG, "mic apply succ exception");
                    resetState();
                    assistPanel.showHintDialog(role);
                }
            }
        });
    }

    /**
     * Anchor side of choosing an assist. The user must still be in waitingList by name, with
     * empty-named entries skipped; if not, the flow resets.
     */
    public void selectAssistAnchor(MicWaitingUser user) {
        LogUtils.log(TAG, "selectAssistAnchor");
        assistPanel.showConfirmDialog();
        // 20 - 10 gives 10, the value of STATE_APPLY_FOR_LINK, which holds while the selection
        // request is pending.
        state = STATE_APPLY_FOR_LINK_RSP - STATE_APPLY_FOR_LINK;
        boolean isExist = false;
        for (MicWaitingUser waitingUser : waitingList) {
            if (TextUtils.isEmpty(waitingUser.getName())) {
                continue;
            }
            if (waitingUser.getName().equals(user.getName())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            resetState();
            assistPanel.showHintDialog(role);
        } else {
            listener.onApplyStateChanged(true);
            assistPanel.showConfirmDialog();
            LiveApiClient.getInstance(activity).updateVideoName(video.getVid(), user.getName(), new ApiCallback<String>() {
                @Override
                public void onFailure(String msg) {
                    AppLog.log("onFailure msg = " + msg);
                    resetState();
                    assistPanel.showHintDialog(role);
                }

                @Override
                public void onSuccess(String object) {
                    AppLog.log("onSuccess result = " + object);
                    try {
                        // STATE_APPLY_FOR_LINK_RSP (20) is the state onChannelToken requires.
                        state = STATE_APPLY_FOR_LINK_RSP;
                        JSONObject result;
                        result = new JSONObject(object);
                        long timeout;
                        timeout = result.getLong("timeOut");
                        // timeOut is an absolute time in epoch millis, so the delay is its
                        // distance from now; a timeOut 15000 ms ahead fires W_S_APPLY in 15 s.
                        // Handler treats a negative delay as zero, so a deadline already past
                        // fires at once.
                        handler.sendEmptyMessageDelayed(W_S_APPLY, timeout - System.currentTimeMillis());
                    } catch (JSONException e) {
                        AppLog.log("onSuccess e = " + e.getMessage());
                        resetState();
                        assistPanel.showHintDialog(role);
                    }
                }
            });
        }
    }

    /**
     * The anchor only records micId. An assist acts only when confirmName is its own user name: it
     * stores micId, stops the applying heartbeat and closes the list. Then it either resets
     * because confirmTimeOut (epoch millis) has passed, or moves to state 20 and calls
     * fetchMessageById, resetting if that call fails.
     */
    public void onAssistConfirm(MicAssistConfirmEntity entity) {
        if (entity == null) {
            return;
        }
        if (ROLE_ANCHOR == role) {
            micId = entity.getMicId();
            return;
        }
        if (ROLE_ASSIST == role
                && YZBApplication.getCurrentUser().getName().equals(entity.getConfirmName())) {
            micId = entity.getMicId();
            LogUtils.log(TAG, "assist confirm, mid = " + micId);
            cancelHeartBeat();
            assistPanel.dismissListDialog();

            if (System.currentTimeMillis() > entity.getConfirmTimeOut()) {
                LogUtils.log(TAG, "assist confirm, timeout");
                resetState();
                assistPanel.showHintDialog(role);
            } else {
                state = STATE_APPLY_FOR_LINK_RSP;
                LiveApiClient.getInstance(activity).fetchMessageById(video.getVid(), entity.getMicId(), new ApiCallback<String>() {
                    @Override
                    public void onFailure(String msg) {
                        resetState();
                        assistPanel.showHintDialog(role);
                    }

                    @Override
                    public void onSuccess(String object) {

                    }
                });
            }
        }
    }

    /**
     * Accepts channel credentials only for the current micId, and only for the anchor or the named
     * assist. The state must be exactly 30 - 10 = 20, STATE_APPLY_FOR_LINK_RSP, or the flow
     * resets. It then arms W_S_RECV_TOKEN until startTimeOut (epoch millis), moves to
     * STATE_RECV_TOKEN, and passes token and channel to the listener to join.
     */
    public void onChannelToken(MicChannelEntity entity) {
        if (entity.getMicId() != micId) {
            return;
        }
        LogUtils.log(TAG, "setToken");
        if (ROLE_ANCHOR == role
                || (ROLE_ASSIST == role && YZBApplication.getCurrentUser().getName().equals(entity.getAssistName()))) {
            if (STATE_RECV_TOKEN - STATE_APPLY_FOR_LINK != state) {
                LogUtils.log(TAG, "mState != WAITING_TOKEN");
                //将初始状态信息进行重置处理
                resetState();
                return;
            }
            handler.sendEmptyMessageDelayed(W_S_RECV_TOKEN, entity.getStartTimeOut() - System.currentTimeMillis());
            state = STATE_RECV_TOKEN;
            LogUtils.log(TAG, "before join channel time " + System.currentTimeMillis());
            if (ROLE_NONE != role) {
                listener.onLinkUserChanged(entity.getToken() + "", entity.getChannel());
            }
        }
    }

    /**
     * Runs only for a role other than ROLE_NONE, with the matching micId and a state of at least
     * STATE_RECV_TOKEN, so it cannot act before the token has arrived. It clears the confirm and
     * apply timeouts and reports the result. Result 1 moves to STATE_LINKING and starts a
     * heartbeat with isSpeak true and isPicture false; any other value resets.
     */
    public void onMicStart(MicStartEntity entity) {
        LogUtils.log(TAG, "micStartEntity");
        if (ROLE_NONE == role || micId != entity.getMicId()) {
            return;
        }


        if (state < STATE_RECV_TOKEN) {
            return;
        }

        if (handler.hasMessages(W_S_CONFIRM)) {
            handler.removeMessages(W_S_CONFIRM);
        }
        handler.removeMessages(W_S_APPLY);
        assistPanel.dismissConfirmDialog();
        listener.onMicStartResult(MIC_RESULT_ALLOW == entity.getResult());
        if (MIC_RESULT_ALLOW == entity.getResult()) {
            state = STATE_LINKING;
            LogUtils.log(TAG, "heart beat begin");
            startHeartBeat(entity.getHeartbeatTime(), true, false);
        } else {
            resetState();
            assistPanel.showHintDialog(role);
        }

    }

    /**
     * Handles a stop push for the current micId only when isStop is true, and ignores it at state
     * 0 when nothing is running. Before linking the user sees the hint dialog, and during a link a
     * toast; both paths reset and tell the listener the link ended.
     */
    public void onMicStop(MicStopEntity entity) {
        LogUtils.log(TAG, "onMicStopped, mState is" + state);
        if (micId != entity.getMicId()) {
            return;
        }
        if (!entity.isStop()) {
            return;
        }
        if(state == 0)return;
        if (state < STATE_LINKING) {
            resetState();
            listener.onLinkEnded();
            assistPanel.showHintDialog(role);
        } else {
            this.resetState();
            listener.onLinkEnded();
            assistPanel.showToast();
        }
    }




    public void onMessage(String message) {
        // keep empty
    }

    /**
     * With an initial delay of 0 the interval ticks at once and then every second seconds, so
     * second 10 ticks at 0, 10 and 20 s. Each tick calls setMicStatus with the flags and ignores
     * the reply. Ticks run on RxJava's computation scheduler, not the UI thread, until
     * cancelHeartBeat disposes the subscription.
     */
    public void startHeartBeat(int second, boolean isSpeak, boolean isPicture) {
        heartBeatDisposable = Observable.interval(0L, (long) second, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LiveApiClient.getInstance(activity).setMicStatus(isSpeak, isPicture, false, new ApiCallback<String>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(String object) {

                    }
                });
            }
        });
    }

    /**
     * Reports the channel join to the listener and the server. Success sends type 1 and drops the
     * token timeout; failure resets the flow and sends type 0.
     */
    public void onJoinChannelResult(String channel, int uid, boolean success) {
        LogUtils.log(TAG, "joinChannelResult : " + success);
        listener.onJoinChannel(channel, uid, 0);
        int type = 0;
        // Captured before resetState, which sets micId to -1, so the report still names the link
        // that was joined.
        int confirmMicId = micId;
        if (success) {
            type = 1;
            if (handler.hasMessages(W_S_RECV_TOKEN)) {
                handler.removeMessages(W_S_RECV_TOKEN);
            }
        } else {
            resetState();
        }
        LogUtils.log(TAG, "upload to server micStartConfirm");
        LiveApiClient.getInstance(activity).fetchMessageDetailTyped(video.getVid(), type, confirmMicId, new ApiCallback<String>() {
            @Override
            public void onFailure(String msg) {
                LogUtils.log(TAG, "micStartConfirm fail");
            }

            @Override
            public void onSuccess(String object) {
                LogUtils.log(TAG, "micStartConfirm succ");
            }
        });
    }

    /**
     * Runs the timeouts on the Looper of the thread that built it, and reaches the manager through
     * a SoftReference rather than a strong one.
     */
    protected static class MicStateHandler extends Handler {
        private SoftReference<SytaToManager> managerRef;

        public MicStateHandler(SytaToManager manager) {
            super();
            this.managerRef = new SoftReference<SytaToManager>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (managerRef == null) {
                return;
            }
            SytaToManager manager = managerRef.get();
            // Every message shows the hint dialog first; the three timeout codes then reset the
            // flow, while any other code only shows the hint.
            manager.assistPanel.showHintDialog(manager.role);
            switch (message.what) {
                default:
                    break;
                case W_S_APPLY:
                    managerRef.get().resetState();
                    break;
                case W_S_CONFIRM:
                    managerRef.get().resetState();
                    break;
                case W_S_RECV_TOKEN:
                    managerRef.get().resetState();
                    break;
            }

        }
    }


    /**
     * Receives callbacks from the video engine and moves each one onto the UI thread with
     * runOnUiThread before it touches state, the listener or dialogs.
     */
    private BeautyCallback micCallback = new BeautyCallback() {
        @Override
        public void onBeautyLevelChanged(final int type, final int level) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBeautyLevelChanged(type, level);
                    }
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channelId, final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onJoinChannelResult(channelId, uid, true);
                }
            });
        }

        // A link error ends the link the same way as a stop during linking: reset, notify the
        // listener, show a toast.
        @Override
        public void onLinkError(int errorCode, int reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetState();
                    if (listener != null) {
                        listener.onLinkEnded();
                    }
                    if (assistPanel != null) {
                        assistPanel.showToast();
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int w, int h, int rotation, int elapsed) {

        }
    };
}
