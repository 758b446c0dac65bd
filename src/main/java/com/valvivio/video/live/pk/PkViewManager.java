/*
 * Draws a live two-sided score contest over the stream: a match intro animation, a score bar with
 * both totals, countdowns, result icons, punishment progress bars and two containers for video
 * surfaces. requestPk stores the contest info and fetches the server config; when its timestamp
 * arrives, startPk runs at once or later through handler message 5. startPk runs a one-second
 * RxJava main countdown that hands off to the delay countdown at zero, while setProgress accepts
 * score pushes only between startPk and showResult. The three timer Disposables and handler
 * messages 2 to 5 are stopped together by cancelTimers, and every timer tick first checks that the
 * hosting Activity is not finishing.
 */
package com.valvivio.video.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserHelper;

import common.network.http.HttpClient;
import common.network.http.callback.JsonCallback;
import common.network.http.callback.RequestCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.R;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.bean.UserSimpleEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkConfig;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.dialog.PkRollDialog;
import com.valvivio.video.live.pk.dialog.PkRuleDialog;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.PkRollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PkViewManager extends FrameLayout implements View.OnClickListener {

    /**
     * Cast to Activity in isActivityFinished and initView, so each constructor must receive an
     * Activity or a ClassCastException follows.
     */
    private Context context;
    /**
     * Built at the end of initView; message 2 shows the match layout, 3 and 4 show then hide the
     * hint, and 5 starts the pending contest.
     */
    private PkHandler handler;
    /**
     * Default only; startPk overwrites it with the seconds left until the main end time.
     */
    private long mainSeconds = 300;//正常连麦时长
    /**
     * Shared by the delay and result countdowns, which each recompute it before subscribing.
     */
    private long delaySeconds = 180; //延时时长
    private View rootView;
    private PkViewHolder viewHolder;
    /**
     * Highest scores accepted so far; setProgress rejects any push that would lower one of them,
     * and punishScore plays the same role for updatePunishScore.
     */
    private int leftScore, rightScore,punishScore;
    private String otherName;
    /**
     * Passed to the roll dialogs so they load the rankings of the current contest.
     */
    private String pkId = "";
    /**
     * True from startPk until showResult; while false, setProgress ignores every score push.
     */
    private boolean pkActive;
    /**
     * Server clock in milliseconds from the config request, or the start time when the start was
     * deferred; it is not advanced by the timers.
     */
    private Long currentTimestamp = 0L;
    /**
     * Each holds the subscription of one interval timer, captured in onSubscribe so it can be
     * disposed later.
     */
    private Disposable mainCountdownTimer, resultTimer, delayCountdownTimer;
    private PkController pkManager;
    /**
     * Format string with one numeric argument, refreshed on every result tick.
     */
    private String countdownFormat;//结果出来后连麦倒计时文案
    private PkRollDialog shareDialog;
    private PkRollDialog inviteDialog;
    private PkRuleDialog rulesDialog;
    /**
     * Reflects the last mode the server accepted, not the last click; only switchMode's success
     * path changes it.
     */
    private boolean pkModeOn = true;
    /**
     * Cleared once the hint has been shown and hidden, so later contests do not schedule it again.
     */
    private boolean hintEnabled = true;
    /**
     * Set by requestPk and read when the config reply arrives or when message 5 fires.
     */
    private PkInfoEntity pendingPkInfo;
    /**
     * Millisecond timestamps of the contest end and of the main phase end; their difference is the
     * delay phase length.
     */
    private Long endTime = 0L;
    private long mainEndTime = 0;
    /**
     * Lets the mode-off toast appear only on the first successful switch to mode 1.
     */
    private boolean firstToast=true;

    public Long getmCurrentTimestamp() {
        return currentTimestamp;
    }

    public PkController getmPkManager() {
        return pkManager;
    }

    @Override
    public void onClick(View v) {
        // Roll-view sides open lazily built ranking dialogs, the mic button asks the server for
        // the opposite mode, and the rules button opens one reused dialog.
        switch (v.getId()) {
            case R.id.pk_score_left:
                if (shareDialog == null) {
                    shareDialog = new PkRollDialog(context);

                }
                // The left side uses the locally stored user name; the right side uses the
                // opponent name saved by startPk.
                shareDialog.showRolls(pkId, AppSysPrefs.getInstance(context).getName());

                break;
            case R.id.pk_score_right:
                if (inviteDialog == null) {
                    inviteDialog = new PkRollDialog(context);

                }
                inviteDialog.showRolls(pkId, otherName);
                break;
            case R.id.mic_btn:
                // The request asks for mode 1 while the mode is on; the flag flips only after the
                // server confirms in switchMode.
                if (pkModeOn) {
                    switchMode(1);
                } else {
                    switchMode(0);
                }

                break;
            case R.id.rules_btn:
                if(rulesDialog==null){
                    rulesDialog=new PkRuleDialog(context);
                }
                rulesDialog.show();
                break;
        }
    }


    /**
     * Statuses 1 to 3 show the status row with their own icon and text resources, 4 hides it, and
     * any other value leaves it unchanged.
     */
    public void setAuthorStatus(int status) {
        switch (status) {
            case 1:
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(2131231637);
                viewHolder.statusText.setText(2131820739);
                break;
            case 4:
                viewHolder.statusLayout.setVisibility(GONE);
                break;
            case 2:
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(2131231917);
                viewHolder.statusText.setText(2131820738);
                break;
            case 3:
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(2131231921);
                viewHolder.statusText.setText(2131821789);
                break;
        }

    }

    public void setOtherSurfaceView(SurfaceView surfaceView) {
        // Removing the old children keeps exactly one surface in the container, stretched to fill
        // it.
        viewHolder.opponentSurfaceContainer.setVisibility(View.VISIBLE);
        viewHolder.opponentSurfaceContainer.removeAllViews();
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder.opponentSurfaceContainer.addView(surfaceView);

    }

    public void setOurSurfaceView(SurfaceView surfaceView) {
        // Same steps as for the opponent surface, but for the local container.
        viewHolder.ourSurfaceContainer.setVisibility(View.VISIBLE);
        viewHolder.ourSurfaceContainer.removeAllViews();
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder.ourSurfaceContainer.addView(surfaceView);
    }

    /**
     * 更新分数
     */
    public void setProgress(PkScoreEntity entity) {
        // Besides the bar, this refreshes both score labels and both rank lists of the roll view.
        int left, right;
        // Pushes before startPk or after showResult are dropped, so a late push cannot overwrite
        // the final result.
        if (!pkActive) {
            return;
        }
        int leftNew = entity.getFromScore();
        int rightNew = entity.getToScore();
        LogUtils.debug("ClientViewPager", leftScore + "   " + leftNew + "   " + rightNew + "  " + rightScore);
        //只处理分数变大的情况
        if (leftNew < leftScore || rightNew < rightScore) {
            // The whole update is dropped if either side went down, so an older push arriving late
            // cannot roll the bar back; equal scores still pass.
            return;
        }
        leftScore = leftNew;
        rightScore = rightNew;

        // Both zero would divide by zero, so the bar starts at the middle.
        if (leftNew == 0 && rightNew == 0) {
            left = 50;
        } else {
            // Integer percentage for the left side, e.g. 30 and 70 give 3000 / 100 = 30, while 1
            // and 99 give 1, which the clamp below raises to 15.
            left = leftNew * 100 / (leftNew + rightNew);
        }
        // The value is kept within 15 to 85 whatever the score gap.
        if (left < 15) {
            left = 15;
        }
        if (left > 85) {
            left = 85;
        }
        // The bar receives the left share only; the right side is what remains of 100.
        right = left;
        viewHolder.scoreProgressBar.setProgress(right);
        viewHolder.ourScoreText.setText(getResources().getString(2131821893, leftNew + ""));
        viewHolder.opponentScoreText.setText(getResources().getString(2131821889, rightNew + ""));

        // A non-empty rank list is copied into a new list before it goes to the roll view; null or
        // empty clears that side by passing null.
        if (entity.getFromRank() != null && entity.getFromRank().size() > 0) {
            List<PkScoreEntity.User> userList = new ArrayList<>();
            userList.addAll(entity.getFromRank());
            viewHolder.rollView.setLeftUrl(userList);
        } else {
            viewHolder.rollView.setLeftUrl(null);

        }
        if (entity.getToRank() != null && entity.getToRank().size() > 0) {
            List<PkScoreEntity.User> userList = new ArrayList<>();
            userList.addAll(entity.getToRank());

            viewHolder.rollView.setRightUrl(userList);
        } else {
            viewHolder.rollView.setRightUrl(null);

        }
    }

    public void setmCurrentTimestamp(Long mCurrentTimestamp) {
        this.currentTimestamp = mCurrentTimestamp;
    }

    public void setmPkManager(PkController pkManager) {
        this.pkManager = pkManager;
    }

    /**
     * Has a side effect: when the Activity is finishing it cancels all timers, so each tick that
     * calls this also stops its own timer.
     */
    private boolean isActivityFinished() {
        if (((Activity) context).isFinishing()) {
            cancelTimers();
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void resetViews() {
        // Returns early when called before the holder is built.
        if (viewHolder == null) {
            return;
        }

        // Clearing first stops the endless wobble started by startBlink on these icons.
        viewHolder.rightStarIcon.clearAnimation();
        viewHolder.rightWinIcon.clearAnimation();
        viewHolder.opponentInfoLayout.setVisibility(GONE);
        viewHolder.rightStarIcon.setVisibility(GONE);
        viewHolder.rightWinIcon.setVisibility(GONE);
        viewHolder.leftStarIcon.setVisibility(GONE);
        viewHolder.leftWinIcon.setVisibility(GONE);
        viewHolder.scoreProgressBar.setVisibility(GONE);
        viewHolder.ourScoreText.setVisibility(GONE);
        viewHolder.opponentScoreText.setVisibility(GONE);
        viewHolder.drawIcon.setVisibility(GONE);
        // INVISIBLE, unlike the GONE used elsewhere, keeps the countdown's space in the layout.
        viewHolder.countdownContainer.setVisibility(INVISIBLE);
        viewHolder.statusLayout.setVisibility(GONE);
        viewHolder.rollView.setVisibility(GONE);
        viewHolder.rightPunishIcon.setVisibility(GONE);
        viewHolder.leftPunishIcon.setVisibility(GONE);
        viewHolder.matchLayout.setVisibility(View.GONE);
        viewHolder.micToggle.setVisibility(View.GONE);
        viewHolder.hintIcon.setVisibility(View.GONE);
        viewHolder.ourPunishProgress.setVisibility(View.GONE);
        viewHolder.opponentPunishProgress.setVisibility(View.GONE);
        // Both punish bars are reset, but only the opponent one is stopped first.
        viewHolder.opponentPunishProgress.stop();
        viewHolder.opponentPunishProgress.reset();
        viewHolder.ourPunishProgress.reset();

        viewHolder.ourWinText.setVisibility(GONE);
        viewHolder.opponentWinText.setVisibility(GONE);


    }

    private void startDelayCountdown() {
        // Disposes the main timer that called this one, so both countdowns never run together; it
        // also clears pending handler messages.
        cancelTimers();
        // e.g. endTime 1,180,000 and mainEndTime 1,000,000 give 180 seconds.
        delaySeconds = (endTime - mainEndTime) / 1000;
        // The first tick comes after one second with value 0, so the label shows delaySeconds then
        // counts to "0s" and disposes on the next tick.
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delayCountdownTimer = d;

                    }
                    @Override
                    public void onNext(Long aLong) {
                        if (isActivityFinished()) {
                            return;
                        }
                        long currentSecond = delaySeconds - aLong;
                        if (currentSecond >= 0) {
                            viewHolder.countdownText.setText(currentSecond + "s");
                        } else {
                            delayCountdownTimer.dispose();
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

    public void startPk(final PkInfoEntity info) {
        // A rematch first hides everything left from the previous result.
        if (info.isRevenge()) {//复仇重值所有状态
            resetViews();
        }
        endTime = info.getEndTime();
        viewHolder.micToggle.setVisibility(View.VISIBLE);

        pkActive = true;
        // Stops any running timer and queued message before the new main timer is created.
        cancelTimers();
        Long delayEndTimeStamp = info.getDelayEndTime();
        mainEndTime = info.getMainEndTime();
        pkId = info.getPkId();
        // Needs currentTimestamp from the same clock as the main end time, which fetchPkConfig
        // provides before calling here.
        mainSeconds = (info.getMainEndTime() - currentTimestamp) / 1000;
        viewHolder.countdownContainer.setVisibility(VISIBLE);
        viewHolder.matchLayout.setVisibility(GONE);
        viewHolder.scoreProgressBar.setVisibility(VISIBLE);
        viewHolder.ourScoreText.setVisibility(VISIBLE);
        viewHolder.opponentInfoLayout.setVisibility(VISIBLE);
        viewHolder.opponentScoreText.setVisibility(VISIBLE);
        // Status 4 hides the status row shown during matching.
        setAuthorStatus(4);
        viewHolder.rollView.setVisibility(VISIBLE);
        viewHolder.opponentNameView.setText(info.getOtherNickName());
        otherName = info.getOtherName();
        // Asynchronous; its reply may replace the nickname set below and shows the follow button
        // only when not yet followed.
        loadUserInfo(otherName);
        // Reads the opponent name from this call's info, so each contest binds a new listener.
        viewHolder.followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followAuthor(info.getOtherName());
            }
        });

        // Shows the full time before the first tick so the label is filled at once.
        viewHolder.countdownText.setText(context.getResources().getString(2131822022, mainSeconds));
        if (pkManager != null) {
            pkManager.startCountdown();
        }
        // Streaks of two or more are shown for two seconds; the hiding Runnable is not removed by
        // cancelTimers.
        if (info.getYourWinNum() >= 2) {
            viewHolder.ourWinText.setText(context.getString(2131822726, info.getYourWinNum()));
            viewHolder.ourWinText.setVisibility(VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.ourWinText.setVisibility(GONE);
                }
            }, 2000);
        }
        if (info.getOtherSideWinNum() >= 2) {
            viewHolder.opponentWinText.setVisibility(VISIBLE);
            viewHolder.opponentWinText.setText(context.getString(2131822726, info.getOtherSideWinNum()));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.opponentWinText.setVisibility(GONE);
                }
            }, 2000);
        }

        // Ticks start at once with 0, so for mainSeconds 300 the label shows 300 down to 1 and the
        // tick with value 300 switches to the delay countdown.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mainCountdownTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isActivityFinished()) {
                            return;
                        }
                        long currentSecond = mainSeconds - aLong;
                        if (currentSecond > 0) {
                            viewHolder.countdownText.setText(context.getResources().getString(2131822022, currentSecond));
                        } else {
                            startDelayCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Puts back the default bar drawable, which showResult may have replaced.
        viewHolder.scoreProgressBar.setProgressDrawable(context.getResources().getDrawable(2131232995));
        // Zeroing the stored scores lets the fresh entity pass the no-decrease check, so the bar
        // and labels return to the start values.
        leftScore = 0;
        rightScore = 0;
        punishScore=0;
        PkScoreEntity pkScoreEntity = new PkScoreEntity();
        setProgress(pkScoreEntity);
        // Message 3 shows the hint after five seconds; message 4 then hides it and clears
        // hintEnabled.
        if (hintEnabled) {
            handler.sendEmptyMessageDelayed(3, 5000);

        }

    }


    /**
     * Also removes handler messages 2, 3, 4 and 5, which cancels a deferred start, the match
     * layout and the hint; Runnables posted with postDelayed stay queued.
     */
    public void cancelTimers() {
        if (mainCountdownTimer != null) {
            mainCountdownTimer.dispose();
        }
        if (resultTimer != null) {
            resultTimer.dispose();
        }
        if (delayCountdownTimer != null) {
            delayCountdownTimer.dispose();
        }
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(4);
            handler.removeMessages(3);
            handler.removeMessages(5);
        }
    }

    private void initView(Context context) {
        // Inflated with no parent and then added, so the root keeps the layout params addView
        // gives it rather than those declared on the layout root.
        rootView = LayoutInflater.from(context).inflate(2131493648, null);
        viewHolder = new PkViewHolder(rootView);
        addView(rootView);
        viewHolder.ourScoreText.setShadowLayer(2, 1, 1, getResources().getColor(2131099738));
        viewHolder.opponentScoreText.setShadowLayer(2, 1, 1, getResources().getColor(2131099738));
        // Everything starts hidden; later calls make the needed parts visible.
        resetViews();
        // This class handles the roll view sides, mic and rules clicks in onClick; the follow
        // button gets its listener in startPk.
        viewHolder.rollView.setLeftClick(this);
        viewHolder.rollView.setRightClick(this);
        viewHolder.micToggle.setOnClickListener(this);

        viewHolder.rulesButton.setOnClickListener(this);

        new ActivityHolder((Activity) context);
        // Created last; the methods that post messages need it, so none may run before a
        // constructor returns.
        handler = new PkHandler(this);


    }

    /**
     * Each constructor stores the context before initView, which depends on it.
     */
    public PkViewManager(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PkViewManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    public PkViewManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    /**
     * Holds the view through a SoftReference, so queued messages do not keep it strongly
     * reachable.
     */
    private static class PkHandler extends Handler {

        SoftReference<PkViewManager> activityRef;

        public PkHandler(PkViewManager manager) {
            activityRef = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PkViewManager manager = activityRef.get();
            switch (msg.what) {
                case 3:
                    manager.viewHolder.hintIcon.setVisibility(VISIBLE);
                    // The hint stays visible for three seconds before message 4 hides it.
                    this.sendEmptyMessageDelayed(4, 3000);
                    break;
                case 2:
                    manager.viewHolder.matchLayout.setVisibility(VISIBLE);
                    break;
                case 4:
                    manager.viewHolder.hintIcon.setVisibility(GONE);
                    // Disables the hint for every later startPk on this view.
                    manager.hintEnabled = false;
                    break;
                case 5:
                    // Uses the info saved by requestPk, which a newer request may have replaced
                    // since the message was queued.
                    manager.startPk(manager.pendingPkInfo);
            }
        }
    }

    private void fetchPkConfig(final PkInfoEntity pkInfoEntity) {
        // Tagged with the context and retried up to three times; errors change nothing here.
        GetRequest getRequest = HttpClient.get(ApiUrls.PK_CONFIG)
                .tag(context);
        getRequest.retryCount(3)
                .execute(new RequestCallback<PkConfig>() {

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public void onSuccess(Response<PkConfig> response) {
                        PkConfig pkConfig = response.body();
                        // A null body does nothing, so the contest does not start.
                        if (pkConfig != null) {
                            currentTimestamp = pkConfig.getCurrentTimestamp();
                            if (currentTimestamp == null) {
                                currentTimestamp = 0L;
                            }
                            if (pkInfoEntity != null) {
                                LogUtils.debug("getPkConfig", "mCurrentTimestamp==" + String.valueOf(currentTimestamp) + " " + pkInfoEntity.getStartTime() + "  " + (pkInfoEntity.getStartTime() - currentTimestamp));
                                // e.g. server time 10,000 and start 12,500 post message 5 after
                                // 2,500 ms and set currentTimestamp to 12,500, so startPk counts
                                // from the start time.
                                if (currentTimestamp < pkInfoEntity.getStartTime()) {
                                    long delay = pkInfoEntity.getStartTime() - currentTimestamp;
                                    currentTimestamp = pkInfoEntity.getStartTime();
                                    handler.sendEmptyMessageDelayed(5, delay);
                                } else {
                                    // Starts at once with pendingPkInfo, which may differ from the
                                    // argument if another request came in meanwhile.
                                    startPk(pendingPkInfo);
                                }
                            }
                        }
                    }
                });
    }

    public void showMatchStart(PkChannelEntity entity) {
        // Hides the previous contest's views, then shows status 1 and the match layout.
        resetViews();
        setAuthorStatus(1);
        pkId = entity.getPkId();
        Animation leftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right);
        Animation rightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left);
        viewHolder.leftVsIcon.startAnimation(leftAnim);
        viewHolder.rightVsIcon.startAnimation(rightAnim);
        // The match layout, hidden by resetViews just above, is shown again 20 ms later through
        // message 2.
        handler.sendEmptyMessageDelayed(2, 20);
        // Keyframes -600, 0, 0 over 1000 ms slide the panel in during the first 500 ms and hold it
        // for the next 500 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.leftAvatarPanel, "translationX", -600f, 0, 0);
        oa.setDuration(1000);

        // Played after the one above, so the panel leaves over one more second, two seconds in
        // all.
        ObjectAnimator leftPanelAnim = ObjectAnimator.ofFloat(viewHolder.leftAvatarPanel, "translationX", 0, -600f);
        leftPanelAnim.setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(oa, leftPanelAnim);
        set.start();

        // Mirror of the left panel, moving in from +600 and back out to it.
        ObjectAnimator rightOa = ObjectAnimator.ofFloat(viewHolder.rightAvatarPanel, "translationX", 600f, 0, 0);
        rightOa.setDuration(1000);

        ObjectAnimator rightPanelAnim = ObjectAnimator.ofFloat(viewHolder.rightAvatarPanel, "translationX", 0, 600f);
        rightPanelAnim.setDuration(1000);
        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(rightOa, rightPanelAnim);
        set2.start();
        UserHelper.loadAvatar(context, entity.getOtherLogorUrl(), viewHolder.opponentAvatar);
        UserHelper.loadAvatar(context, entity.getOurLogoUrl(), viewHolder.ourAvatar);
        viewHolder.ourNicknameView.setText(entity.getOurNickName());
        viewHolder.opponentNameLabel.setText(entity.getOtherNickName());
    }

    /**
     * Entry point for a new contest; the start waits for the config reply.
     */
    public void requestPk(PkInfoEntity pkInfoEntity) {
        pendingPkInfo = pkInfoEntity;
        fetchPkConfig(pkInfoEntity);
    }

    public void showPkResult(PkResultEntity data) {
        pkId = data.getPkId();
        int result = data.getPkResult();
        // Counts from the last known server time, not from now; e.g. endTime 1,180,000 and
        // currentTimestamp 1,000,000 give 180 seconds.
        delaySeconds = (endTime - currentTimestamp) / 1000;
        viewHolder.countdownContainer.setVisibility(VISIBLE);
        countdownFormat = context.getString(2131822085);
        // Result 0 uses a different format string from every other result.
        if (result == 0) {
            countdownFormat = context.getString(2131821125);
        }
        viewHolder.countdownText.setText(String.format(countdownFormat, delaySeconds));
        // Starts at once; the label runs down to 1 and the tick that reaches 0 disposes the timer,
        // so "0" is never shown.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resultTimer = d;

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isActivityFinished()) {
                            return;
                        }
                        long currentSecond = delaySeconds - aLong;
                        if (currentSecond > 0) {
                            viewHolder.countdownText.setText(String.format(countdownFormat, currentSecond));
                        } else {
                            resultTimer.dispose();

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

    public void showResult(PkResultEntity data) {
        // Stops the main or delay countdown before the result countdown starts in showPkResult.
        cancelTimers();
        int result = data.getPkResult();
        // Any score push arriving after this is ignored by setProgress.
        pkActive = false;
        pkId = data.getPkId();
        viewHolder.rightStarIcon.setVisibility(GONE);
        viewHolder.rightWinIcon.setVisibility(GONE);
        viewHolder.leftStarIcon.setVisibility(GONE);
        viewHolder.leftWinIcon.setVisibility(GONE);
        viewHolder.drawIcon.setVisibility(GONE);
        viewHolder.leftPunishIcon.setVisibility(GONE);
        viewHolder.rightPunishIcon.setVisibility(GONE);
        viewHolder.matchLayout.setVisibility(GONE);
        viewHolder.statusLayout.setVisibility(GONE);

        viewHolder.ourPunishProgress.setVisibility(View.GONE);
        viewHolder.opponentPunishProgress.setVisibility(View.GONE);

        viewHolder.countdownContainer.setVisibility(VISIBLE);
        viewHolder.ourWinText.setVisibility(GONE);
        viewHolder.opponentWinText.setVisibility(GONE);
        // Runs before the switch, so the result countdown shows even for result values outside 0
        // to 2.
        showPkResult(data);
        switch (result) {
            case 0:
                // Result 0 shows only the draw icon and the default bar drawable.
                viewHolder.drawIcon.setVisibility(VISIBLE);
                viewHolder.scoreProgressBar.setProgressDrawable(context.getResources().getDrawable(2131232995));
                break;
            case 2:
                // Result 2 makes the right win icon blink, shows the opponent's punish bar and our
                // streak; result 1 below does the reverse and swaps the icon images.
                viewHolder.rightWinIcon.setVisibility(VISIBLE);
                viewHolder.leftStarIcon.setVisibility(VISIBLE);
                viewHolder.leftWinIcon.setVisibility(VISIBLE);
                viewHolder.leftPunishIcon.setVisibility(VISIBLE);
                viewHolder.rightPunishIcon.setVisibility(View.VISIBLE);
                startBlink(viewHolder.rightWinIcon);
                viewHolder.leftStarIcon.setImageResource(2131231935);
                viewHolder.leftWinIcon.setImageResource(2131231916);
                viewHolder.rightPunishIcon.setImageResource(2131231690);
                viewHolder.leftPunishIcon.setImageResource(2131232011);
                viewHolder.scoreProgressBar.setProgressDrawable(context.getResources().getDrawable(2131232994));
                viewHolder.opponentPunishProgress.setVisibility(View.VISIBLE);
                PunishScoreEntity punishScoreEntity = new PunishScoreEntity();
                punishScoreEntity.setPunishCurrentScore(data.getPunishCurrentScore());
                punishScoreEntity.setPunishMaxScore(data.getPunishMaxScore());

                viewHolder.opponentPunishProgress.setScore(punishScoreEntity);

                // Shown for two seconds when our streak is at least two.
                if (data.getYourWinNum() >= 2) {
                    viewHolder.ourWinText.setText(context.getString(2131822726, data.getYourWinNum()));
                    viewHolder.ourWinText.setVisibility(VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.ourWinText.setVisibility(GONE);
                        }
                    }, 2000);
                }

                break;
            case 1:
                // Result 1 makes the right star icon blink and fills our punish bar instead of the
                // opponent's.
                viewHolder.rightStarIcon.setVisibility(VISIBLE);
                viewHolder.leftStarIcon.setVisibility(VISIBLE);
                viewHolder.leftWinIcon.setVisibility(VISIBLE);
                viewHolder.leftPunishIcon.setVisibility(VISIBLE);
                viewHolder.rightPunishIcon.setVisibility(VISIBLE);

                startBlink(viewHolder.rightStarIcon);

                viewHolder.leftWinIcon.setImageResource(2131231935);
                viewHolder.leftStarIcon.setImageResource(2131231916);
                viewHolder.rightPunishIcon.setImageResource(2131232011);
                viewHolder.leftPunishIcon.setImageResource(2131231690);


                viewHolder.scoreProgressBar.setProgressDrawable(context.getResources().getDrawable(2131232993));


                viewHolder.ourPunishProgress.setVisibility(View.VISIBLE);

                PunishScoreEntity punishScore = new PunishScoreEntity();
                punishScore.setPunishCurrentScore(data.getPunishCurrentScore());
                punishScore.setPunishMaxScore(data.getPunishMaxScore());
                viewHolder.ourPunishProgress.setScore(punishScore);
                // Shown for two seconds when the opponent's streak is at least two.
                if (data.getOtherSideWinNum() >= 2) {
                    viewHolder.opponentWinText.setVisibility(VISIBLE);
                    viewHolder.opponentWinText.setText(context.getString(2131822726, data.getOtherSideWinNum()));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.opponentWinText.setVisibility(GONE);
                        }
                    }, 2000);
                }


                break;
        }
        int left, right;
        int leftNew = data.getYourScore();
        int rightNew = data.getOtherSideScore();
        // The final scores are set directly, without the no-decrease check used for pushes.
        leftScore = leftNew;
        rightScore = rightNew;


        // Same split as setProgress: both zero give 50, otherwise an integer percentage clamped to
        // 15 to 85.
        if (leftNew == 0 && rightNew == 0) {
            left = 50;
        } else {
            left = leftNew * 100 / (leftNew + rightNew);
        }
        if (left < 15) {
            left = 15;
        }
        if (left > 85) {
            left = 85;
        }
        right = left;
        viewHolder.scoreProgressBar.setProgress(right);
        viewHolder.ourScoreText.setText(getResources().getString(2131821893, leftNew + ""));
        viewHolder.opponentScoreText.setText(getResources().getString(2131821889, rightNew + ""));
        // The rank lists are passed as received, without the copy or empty check done in
        // setProgress.
        viewHolder.rollView.setRightUrl(data.getOtherSideRank());
        viewHolder.rollView.setLeftUrl(data.getYourRank());
    }

    private void startBlink(View view) {
        // A repeat count of -1 is Animation.INFINITE, so the wobble runs until clearAnimation in
        // resetViews or onPkCancelled.
        Animation animation = WobbleAnimation.create();
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public void onPkCancelled(PkCanncelPulishEntity data) {
        // Stops the result blink and hides the right icons; the left icons and the bar stay as
        // they are.
        viewHolder.rightStarIcon.clearAnimation();
        viewHolder.rightWinIcon.clearAnimation();
        viewHolder.rightStarIcon.setVisibility(GONE);
        viewHolder.rightWinIcon.setVisibility(GONE);
        // Shows the message sent with the cancellation.
        ToastUtils.showToast(context, data.getContent());


        // Both punish bars return to their start state and are hidden.
        viewHolder.ourPunishProgress.reset();
        viewHolder.opponentPunishProgress.reset();
        viewHolder.opponentPunishProgress.setVisibility(GONE);
        viewHolder.ourPunishProgress.setVisibility(GONE);
    }

    /**
     * Drops both video surfaces and hides their containers; setOurSurfaceView and
     * setOtherSurfaceView show them again.
     */
    public void clearSurfaces() {
        viewHolder.ourSurfaceContainer.removeAllViews();
        viewHolder.opponentSurfaceContainer.removeAllViews();
        viewHolder.ourSurfaceContainer.setVisibility(GONE);
        viewHolder.opponentSurfaceContainer.setVisibility(GONE);
    }

    /**
     * Sends the follow action for the given name; success hides the follow button, and failure
     * shows the server message.
     */
    private void followAuthor(String liveId) {
        GetRequest getRequest = HttpClient.get(ApiUrls.USER_FOLLOW)
                .tag(context);
        getRequest.retryCount(3)
                .params("name", liveId)
                .params("action", "follow")
                .execute(new RequestCallback<String>() {

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        ToastUtils.showIconToast(context, 2131232383, message, 1);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        viewHolder.followButton.setVisibility(GONE);
                        ToastUtils.showIconResToast(context, 2131232384, 2131821622);
                    }
                });
    }

    /**
     * The mode is sent as a string; local state and remote audio change only when the reply's
     * retval is "ok".
     */
    private void switchMode(final int mode) {
        PostRequest request = HttpClient.post(ApiUrls.PK_MODE)
                .tag(context);
        request.params("mode", mode + "")
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if ("ok".equals(baseEntity.getRetval())) {
                                switch (mode) {
                                    case 0:
                                        // Mode 0 turns the contest mode back on and unmutes the
                                        // remote side when hosted by RecorderActivity.
                                        pkModeOn = true;
                                        viewHolder.micToggle.setImageResource(2131231878);
                                        if (context instanceof RecorderActivity) {
                                            ((RecorderActivity) context).muteRemote(false);
                                        }
                                        break;
                                    case 1:
                                        // Mode 1 turns the mode off, shows a three-second toast
                                        // only the first time, and mutes the remote side.
                                        pkModeOn = false;
                                        if(firstToast){
                                            ToastUtils.showTimedToast(context,getResources().getString(2131820934),3);
                                        }
                                        firstToast=false;
                                        viewHolder.micToggle.setImageResource(2131231662);
                                        if (context instanceof RecorderActivity) {
                                            ((RecorderActivity) context).muteRemote(true);
                                        }
                                        break;
                                }

                            } else {
                                // Any other retval leaves the mode unchanged and shows the error
                                // text from the reply.
                                ToastUtils.showToast(context, baseEntity.getReterr());
                            }

                        }
                    }
                });
    }

    public void updatePunishScore(PunishScoreEntity data) {
        // Only a strictly higher current score is applied, and the same entity goes to both bars;
        // startPk resets the baseline to 0.
        if(data!=null && punishScore<data.getPunishCurrentScore()){
            punishScore=data.getPunishCurrentScore();
            viewHolder.ourPunishProgress.setScore(data);
            viewHolder.opponentPunishProgress.setScore(data);
        }

    }

    /**
     * Fetches the opponent's public info; its nickname replaces the one from the contest info, and
     * followed 0 shows the follow button.
     */
    private void loadUserInfo(String liveId) {
        GetRequest getRequest = HttpClient.get(ApiUrls.USER_SIMPLE_INFO)
                .tag(context);
        getRequest.retryCount(3)
                .params("name", liveId)
                .execute(new RequestCallback<UserSimpleEntity>() {

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        ToastUtils.showToast(context, message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public void onSuccess(Response<UserSimpleEntity> response) {
                        UserSimpleEntity entity = response.body();
                        if (entity != null) {
                            viewHolder.opponentNameView.setText(entity.getNickname());
                            if (entity.getFollowed() == 0) {
                                viewHolder.followButton.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.followButton.setVisibility(GONE);

                            }
                        }
                    }
                });
    }

    /**
     * Resets only the local flag and icon; no request is sent to the server.
     */
    public void resetPkMode() {
        pkModeOn = true;
        viewHolder.micToggle.setImageResource(2131231878);

    }

    /**
     * Looks up each view once from the inflated root so later calls reuse the references.
     */
    static class PkViewHolder {

        TextView countdownText;
        LinearLayout countdownContainer;
        ImageView leftStarIcon;
        ImageView rightStarIcon;
        TextView opponentNameView;
        ImageView followButton;
        LinearLayout opponentInfoLayout;
        ImageView leftWinIcon;
        ImageView rightWinIcon;
        ImageView statusIcon;
        TextView statusText;
        ImageView rightVsIcon;
        ImageView leftVsIcon;
        TextView ourNicknameView;
        LinearLayout leftAvatarPanel;
        TextView opponentNameLabel;
        MyUserPhoto opponentAvatar;
        MyUserPhoto ourAvatar;
        LinearLayout rightAvatarPanel;
        PbView scoreProgressBar;
        TextView ourScoreText;
        TextView ourWinText;
        TextView opponentWinText;
        TextView opponentScoreText;
        ImageView drawIcon;
        ImageView leftPunishIcon, rightPunishIcon;
        FrameLayout ourSurfaceContainer, opponentSurfaceContainer;
        PkRollView rollView;
        ImageView micToggle;
        ImageView hintIcon;
        ImageView rulesButton;
        PunishProgressView ourPunishProgress, opponentPunishProgress;
        View statusLayout;
        LinearLayout matchLayout;

        PkViewHolder(View view) {
            countdownText = view.findViewById(R.id.time_label);
            countdownContainer = view.findViewById(R.id.count_down_container);
            // leftStarIcon is bound to the GJ_right_txt id and rightStarIcon to GJ_left_txt; code
            // elsewhere refers only to the field names.
            leftStarIcon = view.findViewById(R.id.GJ_right_txt);
            rightStarIcon = view.findViewById(R.id.GJ_left_txt);
            opponentNameView = view.findViewById(R.id.pk_right_txt);
            followButton = view.findViewById(R.id.follow_button);
            opponentInfoLayout = view.findViewById(R.id.pk_right_layout);
            leftWinIcon = view.findViewById(R.id.left_win_icon);
            rightWinIcon = view.findViewById(R.id.right_win_icon);
            statusIcon = view.findViewById(R.id.pk_author_status_iv);
            statusText = view.findViewById(R.id.pk_author_status_Text);
            rightVsIcon = view.findViewById(R.id.right_vs_icon);
            leftVsIcon = view.findViewById(R.id.left_vs_icon);
            ourNicknameView = view.findViewById(R.id.pk_vs_nickname);
            leftAvatarPanel = view.findViewById(R.id.left_avatar_panel);
            opponentNameLabel = view.findViewById(R.id.pk_vs_opponent_nickname);
            opponentAvatar = view.findViewById(R.id.iv_right_avatar);
            ourAvatar = view.findViewById(R.id.iv_left_avatar);
            rightAvatarPanel = view.findViewById(R.id.right_avatar_panel);
            scoreProgressBar = view.findViewById(R.id.small_progress);
            ourScoreText = view.findViewById(R.id.pk_left_score_tv);
            opponentScoreText = view.findViewById(R.id.pk_right_score_tv);
            drawIcon = view.findViewById(R.id.pk_draw);
            leftPunishIcon = view.findViewById(R.id.yellow_pk_left_icon);
            rightPunishIcon = view.findViewById(R.id.yellow_pk_right_icon);
            ourSurfaceContainer = view.findViewById(R.id.our_surface_container);
            opponentSurfaceContainer = view.findViewById(R.id.opponent_surface_container);
            rollView = view.findViewById(R.id.roll_view);
            micToggle = view.findViewById(R.id.mic_btn);
            hintIcon = view.findViewById(R.id.hint_view);
            rulesButton = view.findViewById(R.id.rules_btn);
            ourPunishProgress = view.findViewById(R.id.our_punish_progress);
            opponentPunishProgress = view.findViewById(R.id.opponent_punish_progress);
            statusLayout = view.findViewById(R.id.author_status_layout);
            matchLayout = view.findViewById(R.id.match_layout);
            opponentWinText = view.findViewById(R.id.right_win_text);
            ourWinText = view.findViewById(R.id.left_win_text);
        }
    }
}
