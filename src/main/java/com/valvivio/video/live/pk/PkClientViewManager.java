/*
 * Drives the on-screen overlay for a live head-to-head match inside a player screen: the pairing
 * intro, the score bar and ranking strip, the main and closing countdowns, the win, loss or draw
 * result, and penalty progress bars. Callers push state in through showInInfo, scheduleStart,
 * showPkInfo, setProgress, showPkResult, updatePunishScore and showCancelPublish, and each of
 * these hides or reveals groups of views held in one ViewHolder. Time runs on serverTime, an
 * estimate of the server clock that the config request seeds and a one-second check timer
 * advances. Each tick compares serverTime with mainEndTime, cancelEndTime and delayEndTime to
 * fetch the result, show the cancel notice or tell the host to update its live state. Delayed
 * steps go through a Handler keyed by message codes, and cancelTimers disposes the Rx countdowns
 * and removes codes 2 to 5. Several paths cast the context to PlayerActivity or Activity without a
 * check, so the view must be hosted by a PlayerActivity.
 */
package com.valvivio.video.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.ApiUrls;
import app.util.callback.StatusListener;
import app.util.ActivityLauncher;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserHelper;

import lib.network.http.HttpClient;
import lib.network.http.callback.HttpCallback;

import com.lzy.okgo.model.Response;
import com.valvivio.video.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.bean.UserSimpleEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkConfig;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.live.pk.dialog.PkRollDialog;
import com.valvivio.video.live.pk.dialog.PkRuleDialog;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.PkRollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PkClientViewManager extends FrameLayout implements View.OnClickListener {

    /**
     * Becomes true once updatePunishScore accepts a value. showPkResult seeds the penalty bar from
     * the result entity only while this is false, so a live penalty push is not overwritten.
     * showPkInfo and resetState clear it.
     */
    private boolean punishUpdated;
    /**
     * Highest scores shown so far, kept together with lastToScore. setProgress drops any push in
     * which either side is lower than these, so a late or out-of-order update cannot move the bar
     * backwards.
     */
    private int lastFromScore;
    private int lastToScore;
    /**
     * Last penalty score accepted. updatePunishScore applies only strictly greater values.
     * showPkInfo and the non-animated showInInfo path reset it to 0.
     */
    private int punishCurrentScore;
    /**
     * Host context. It is cast to PlayerActivity for room actions and to Activity for the
     * finishing check and the screen size.
     */
    private Context context;
    private ViewHolder views;
    /**
     * Runs delayed steps by message code and posts the two-second streak-banner runnables. It is
     * created at the end of initView.
     */
    private WeakHandler handler;
    /**
     * Account name of the opponent, used for the follow request, the action sheet and the
     * opponent's roll dialog. showPkInfo leaves it unchanged for revenge matches, and
     * setRevengeInfo supplies it in that case.
     */
    private String otherName;
    /**
     * Filled lazily by getOurName from the host's video entity when empty, or set directly by
     * setOurName and showInInfo.
     */
    private String ourName;
    private View rootView;
    /**
     * Rules dialog, created on the first tap of the help or dialog button and reused after that.
     */
    public PkRuleDialog ruleDialog;
    /**
     * One roll dialog per side, each created on first use so repeated taps reuse the same
     * instance.
     */
    private PkRollDialog ourInviteDialog, otherInviteDialog;
    private String pkId;
    /**
     * Handle of the main-phase countdown started by showPkInfo. It disposes itself when the count
     * drops below zero.
     */
    private Disposable progressDisposable;
    /**
     * Handle of the closing countdown that startEndCountdown runs after the main phase.
     */
    private Disposable endDisposable;
    /**
     * Seconds left in the main phase and in the closing or result phase. Each phase recomputes
     * them from server time, so 300 and 180 apply only until the first computation.
     */
    private long countdownSeconds = 300, resultSeconds = 180;
    private Disposable resultDisposable;
    /**
     * Format string for the result countdown. showResultCountdown replaces it on every call
     * depending on whether the result is a draw.
     */
    private String countdownFormat;
    /**
     * Estimated server clock in milliseconds. The constructors start it at the device clock, a
     * successful config fetch replaces it with the server timestamp, and each check-timer tick
     * adds 1000.
     */
    private Long serverTime;
    /**
     * When serverTime passes this by four seconds, the check timer calls updateLiveState(0) on the
     * host and stops all timers. Null or 0 keeps startCheckTimer from starting.
     */
    private Long delayEndTime;
    /**
     * Latest result shown. Message 4 replays it through fetchConfigAndSchedule(4) once a fresh
     * server time arrives.
     */
    private PkResultEntity lastResult;
    /**
     * Latest join snapshot. Stage 3 of fetchConfigAndSchedule replays it with animation on.
     */
    private PkInInfoEntity inInfo;
    /**
     * Video id of the opponent's room. The close button opens a player for it.
     */
    private String otherSideVid;
    /**
     * Match info set by scheduleStart or setRevengeInfo. Stage 5 and message 5 read it to start
     * the main phase.
     */
    private PkInfoEntity pkInfo;
    /**
     * Holds sentinel values: -1 means no main end is watched, and 0 means the result is already on
     * screen, which makes showPkResult return early and stops the check timer from fetching. Any
     * other value is the time after which each tick requests the result.
     */
    private Long mainEndTime = -1L;
    /**
     * A value of 0 switches off the cancel branch of the check timer. Once serverTime reaches any
     * non-zero value, that branch calls showCancelPublish.
     */
    private Long cancelEndTime = 0L;
    /**
     * End of the whole match, including the phase after the main countdown. It starts at 0, and
     * resultSeconds is derived from it as (endTime - serverTime) / 1000.
     */
    private Long endTime = cancelEndTime;
    /**
     * Handle of the check timer. Only cancelTimers(true) disposes it, so countdown restarts that
     * pass false leave it running.
     */
    private Disposable checkDisposable;
    /**
     * Set to false by showPkResult so late score pushes leave the final bar alone. showPkInfo and
     * resetState set it back to true.
     */
    private boolean progressActive = true;
    /**
     * True once a non-null score has been applied. showInInfo seeds the bar from its snapshot only
     * while this is false, so it never overrides live scores.
     */
    private boolean progressInited;

    /**
     * Each constructor seeds serverTime from the device clock before initView. This lets countdown
     * math work before any config response arrives.
     */
    public PkClientViewManager(Context context) {
        super(context);
        this.serverTime = System.currentTimeMillis();
        this.context = context;
        initView(context);
    }

    /**
     * Returns an empty string when the host is not a PlayerActivity. The value is sent as the vid
     * parameter of the result request.
     */
    private String getVid() {
        if (context instanceof PlayerActivity) {
            return ((PlayerActivity) context).getVideoId();
        }
        return "";
    }

    public String getOtherName() {
        return otherName;
    }

    public String getOurName() {
        // On first use it caches the host video entity's name. The cast has no check, so this
        // needs a PlayerActivity host.
        if (TextUtils.isEmpty(ourName) && ((PlayerActivity) context).videoEntity != null) {
            ourName = ((PlayerActivity) context).videoEntity.getName();
        }
        return ourName;
    }

    public String getPkId() {
        return pkId;
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. Avatar frames and action layouts close the gift pager when
        // it is showing and otherwise open an action sheet. Score and follow areas open the roll
        // dialog for their side.
        switch (v.getId()) {
            case R.id.other_action_layout:
                if (context instanceof PlayerActivity) {
                    PlayerActivity playerActivity = (PlayerActivity) context;
                    if (playerActivity.giftPager.getVisibility() == View.VISIBLE) {
                        playerActivity.hideGiftPager();
                    } else {
                        playerActivity
                                .showActionSheet(otherName, new StatusListener() {
                                    @Override
                                    public void getStatus(int status) {
                                        // Status 1 hides the follow button, and any other status
                                        // shows it again.
                                        if (status == 1) {
                                            views.followButton.setVisibility(View.GONE);
                                        } else {
                                            views.followButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, false);
                    }
                }
                break;
            case R.id.our_action_layout:
                if (context instanceof PlayerActivity) {
                    PlayerActivity playerActivity = (PlayerActivity) context;
                    if (playerActivity.giftPager.getVisibility() == View.VISIBLE) {
                        playerActivity.hideGiftPager();
                    } else {
                        playerActivity
                                .showActionSheet(getOurName(), null, false);
                    }
                }
                break;
            // The follow layout and the left score strip both open our side's roll dialog for the
            // current match id.
            case R.id.our_follow_layout:
            case R.id.pk_score_left:
                if (ourInviteDialog == null) {
                    ourInviteDialog = new PkRollDialog(context);
                }
                ourInviteDialog.showRolls(getPkId(), getOurName());
                break;
            // The right-side counterparts open the opponent's roll dialog, keyed by otherName.
            case R.id.other_follow_layout:
            case R.id.pk_score_right:
                if (otherInviteDialog == null) {
                    otherInviteDialog = new PkRollDialog(context);
                }
                otherInviteDialog.showRolls(getPkId(), otherName);
                break;
            // Two separate buttons share the single rules dialog.
            case R.id.help_btn:
            case R.id.dialog_btn:
                if (ruleDialog == null) {
                    ruleDialog = new PkRuleDialog(context);
                }
                ruleDialog.show();
                break;
            case R.id.other_frame:
                if (context instanceof PlayerActivity) {
                    PlayerActivity playerActivity = (PlayerActivity) context;
                    if (playerActivity.giftPager.getVisibility() == View.VISIBLE) {
                        playerActivity.hideGiftPager();
                    } else {
                        playerActivity
                                .showActionSheet(otherName, new StatusListener() {
                                    @Override
                                    public void getStatus(int status) {
                                        if (status == 1) {
                                            views.followButton.setVisibility(View.GONE);
                                        } else {
                                            views.followButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, false);
                    }
                }
                break;
            case R.id.our_frame:
                if (context instanceof PlayerActivity) {
                    PlayerActivity playerActivity = (PlayerActivity) context;
                    if (playerActivity.giftPager.getVisibility() == View.VISIBLE) {
                        playerActivity.hideGiftPager();
                    } else {
                        playerActivity
                                .showActionSheet(getOurName(), null, false);
                    }
                }
                break;
            // Leaves the current room first, then starts the opponent's player. The launch runs
            // even when the host is not a PlayerActivity.
            case R.id.close_btn:
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).exitRoom();
                }
                ActivityLauncher.startPlayer(context, otherSideVid);
                break;
            default:
                break;
        }
    }

    /**
     * Only calls the superclass. Timers are stopped by cancelTimers, resetState and the finishing
     * check inside each tick.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Statuses 1 to 3 show the status banner with a matching icon and text. Status 4 hides it, and
     * any other value leaves it as it is.
     */
    public void setAuthorStatus(int status) {
        switch (status) {
            case 1:
                views.statusView.setVisibility(VISIBLE);
                views.statusIcon.setImageResource(R.drawable.ic_pk_audience);
                views.statusText.setText(R.string.pk_connecting);
                break;
            case 2:
                views.statusView.setVisibility(VISIBLE);
                views.statusIcon.setImageResource(R.drawable.ic_pk_author_waiting);
                views.statusText.setText(R.string.pk_accepting);
                break;
            case 3:
                views.statusView.setVisibility(VISIBLE);
                views.statusIcon.setImageResource(R.drawable.ic_pk_author_refuse);
                views.statusText.setText(R.string.pk_accept_refused);
                break;
            case 4:
                views.statusView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setOurName(String ourName) {
        this.ourName = ourName;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * A null score resets the bar to a neutral 0:0 at 50 and clears both rank strips, even after a
     * result. A non-null score is ignored after a result or when either side has dropped, and is
     * otherwise applied as our share of the total, clamped to 15..85.
     */
    public void setProgress(PkScoreEntity score) {

        LogUtils.d("setPkInfo" + "setProgress", progressActive + "   " + progressInited);

        // This reset path also zeroes the stale-update guard, so the next match's first scores are
        // always accepted.
        if (score == null) {
            lastFromScore = 0;
            lastToScore = 0;
            views.progressBar.setProgress(50);
            views.otherScoreValue.setText(String.valueOf(0));
            views.ourScoreValue.setText(String.valueOf(0));
            views.ourScoreText.setText(context.getResources().getString(R.string.pk_our_score, String.valueOf(0)));
            views.otherScoreText.setText(context.getResources().getString(R.string.pk_other_score, String.valueOf(0)));
            views.rollView.setLeftUrl(null);
            views.rollView.setRightUrl(null);
        } else {
            // The check applies only to real scores, so callers can still reset with null after a
            // result.
            if (!progressActive) {
                return;
            }
            progressInited = true;
            int toScore, fromScore;

            fromScore = score.getFromScore();
            toScore = score.getToScore();
            LogUtils.d("ClientViewPager", lastFromScore + "   " + fromScore + "   " + toScore + "  " + lastToScore);
            // For example, with last scores 30:10, a push of 28:12 is dropped because our side
            // went down, even though the other side rose.
            if (fromScore < lastFromScore || toScore < lastToScore) {
                return;
            }
            lastFromScore = fromScore;
            lastToScore = toScore;

            int progress;

            // The fixed 50 when both scores are 0 avoids dividing by zero.
            if (fromScore == 0 && toScore == 0) {
                progress = 50;
            } else {
                // Integer arithmetic truncates. With from 30 and to 10 the result is 3000 / 40 =
                // 75, and with 1 and 99 it is 100 / 100 = 1, which the clamp below lifts to 15.
                // fromScore * 100 overflows int once fromScore exceeds 21474836.
                progress = fromScore * 100 / (fromScore + toScore);
            }

            // The clamp keeps both segments visible. For example, a 1:99 score still draws our
            // side at 15%.
            if (progress < 15) {
                progress = 15;
            }
            if (progress > 85) {
                progress = 85;
            }
            views.progressBar.setProgress(progress);

            // "to" is the opponent's side and "from" is ours in every view this method updates.
            views.otherScoreValue.setText(toScore + "");
            views.ourScoreValue.setText(fromScore + "");
            views.ourScoreText.setText(context.getResources().getString(R.string.pk_our_score, fromScore + ""));
            views.otherScoreText.setText(context.getResources().getString(R.string.pk_other_score, toScore + ""));
            // Ranks are copied into a new list before being handed to the roll view. An empty or
            // null list clears that side.
            if (score.getFromRank() != null && score.getFromRank().size() > 0) {
                List<PkScoreEntity.User> list = new ArrayList<>();
                list.addAll(score.getFromRank());
                views.rollView.setLeftUrl(list);
            } else {
                views.rollView.setLeftUrl(null);
            }
            if (score.getToRank() != null && score.getToRank().size() > 0) {
                List<PkScoreEntity.User> list = new ArrayList<>();
                list.addAll(score.getToRank());
                views.rollView.setRightUrl(list);
            } else {
                views.rollView.setRightUrl(null);
            }
        }
    }

    /**
     * Mode 0 shows the second layout and mode 1 the first. Any other value leaves both unchanged.
     */
    public void setShowMode(int mode) {
        if (mode == 0) {
            views.modeOneView.setVisibility(GONE);
            views.modeTwoView.setVisibility(VISIBLE);
        } else if (mode == 1) {
            views.modeOneView.setVisibility(VISIBLE);
            views.modeTwoView.setVisibility(GONE);
        }
    }

    /**
     * Requests the final result for the current match and host video, retrying up to 3 times. On
     * success it calls showPkResult with handlerComing true, so the result countdown starts only
     * after message 4 re-fetches config for a fresh server time. A null pkId is sent as the text
     * "null".
     */
    private void fetchPkResult() {

        HttpClient.get(ApiUrls.PK_RESULT)
                .tag(context)
                .retryCount(3)
                .params("pkId", "" + getPkId(), new boolean[0])
                .params("vid", getVid(), new boolean[0])
                .execute(new HttpCallback<PkResultEntity>() {
                    @Override
                    protected boolean shouldHandle() {
                        return super.shouldHandle();
                    }

                    @Override
                    public void onError(Response<PkResultEntity> response) {
                        super.onError(response);
                        // A network failure shows a generic load-error toast. Nothing is retried
                        // beyond the request's own retry count.
                        ToastUtils.show(context, R.string.load_error);
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(Response<PkResultEntity> response) {
                        PkResultEntity entity = response.body();
                        if (entity != null) {
                            showPkResult(entity, false, true);
                        }
                    }
                });

    }

    /**
     * Counts down to endTime once the main phase is over, showing plain "Ns" text in both
     * countdown views.
     */
    private void startEndCountdown() {
        // For example, endTime 179,500 ms ahead of serverTime gives 179 seconds. If serverTime is
        // already past endTime, the value is negative and the first tick disposes at once.
        resultSeconds = (endTime - serverTime) / 1000;

        // This runs before subscribing, so it disposes only the previous closing countdown and
        // never the new one. The check timer is left alone.
        cancelTimers(false);

        Observable.interval(0l, 1l, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                endDisposable = d;
            }

            @Override
            public void onNext(Long value) {

                if (isActivityFinishing()) {
                    return;
                }
                // The first tick arrives at once with value 0. With resultSeconds 3 the display
                // shows 3, 2, 1 and 0, and the fifth tick disposes.
                if (resultSeconds - value >= 0) {
                    views.countdownText.setText((resultSeconds - value) + "s");
                    views.countdownTextBig.setText((resultSeconds - value) + "s");
                } else {
                    endDisposable.dispose();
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
     * Restarts the once-a-second check against server time. All timers, including an earlier check
     * timer, are cancelled first.
     */
    private void startCheckTimer() {

        cancelTimers(true);

        // With no delay end time, no check runs, so the automatic result fetch and the cancel
        // check also stay off.
        if (delayEndTime == null || delayEndTime == 0) {
            return;
        }

        // Unlike the countdowns, the first tick comes after one second, which matches adding a
        // full second to serverTime per tick.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                checkDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                if (isActivityFinishing()) {
                    return;
                }
                // The estimate moves by a fixed step per tick instead of being read from a clock.
                serverTime += 1000;
                if (delayEndTime != null) {
                    LogUtils.d("ClientCheckTime", "" + (delayEndTime - serverTime));
                }
                if (mainEndTime != null) {
                    // -1 and 0 are sentinels and are skipped. Any other end time, once passed,
                    // triggers fetchPkResult on every tick until showPkResult sets mainEndTime to
                    // 0.
                    if (mainEndTime != 0 && mainEndTime != -1 && mainEndTime - serverTime < 0) {
                        fetchPkResult();
                    }
                }
                if (cancelEndTime != null) {
                    // A non-zero cancel time that has passed hides and resets the penalty visuals
                    // through an empty cancel entity.
                    if (cancelEndTime != 0 && cancelEndTime - serverTime <= 0) {
                        showCancelPublish(new PkCanncelPulishEntity());
                    }
                }
                // Four seconds after the delay end, the host's live state is set to 0 and every
                // timer stops, including this one. For example, a delay end of 60,000 fires when
                // serverTime reaches 64,000.
                if (delayEndTime != null && (delayEndTime - serverTime <= -1000 * 4)) {
                    ((PlayerActivity) context).updateLiveState(0);
                    cancelTimers(true);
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
     * When the host is finishing, the countdowns and pending messages are cleared and the tick is
     * skipped. The check timer itself keeps ticking, but each of its ticks returns here.
     */
    private boolean isActivityFinishing() {
        if (((Activity) context).isFinishing()) {
            cancelTimers(false);
            return true;
        }
        return false;
    }


    /**
     * Returns all phase-specific views to their idle state. Blink animations are cleared before
     * hiding so the hidden views stop animating, and both penalty bars are reset so the next match
     * starts from an empty bar.
     */
    private void resetViews() {
        if (views == null) {
            return;
        }
        views.leftBlink.clearAnimation();
        views.rightBlink.clearAnimation();
        views.progressLayout.setVisibility(GONE);
        views.leftBlink.setVisibility(GONE);
        views.rightBlink.setVisibility(GONE);
        views.leftBadge.setVisibility(GONE);
        views.rightBadge.setVisibility(GONE);
        views.progressBar.setVisibility(GONE);
        views.ourScoreText.setVisibility(GONE);
        views.otherScoreText.setVisibility(GONE);
        views.endIcon.setVisibility(GONE);
        views.leftLayout.setVisibility(View.INVISIBLE);
        views.statusView.setVisibility(View.GONE);
        views.rollView.setVisibility(View.INVISIBLE);
        views.preStartLayout.setVisibility(View.INVISIBLE);
        views.rightResultIcon.setVisibility(View.GONE);
        views.leftResultIcon.setVisibility(View.GONE);
        views.endIcon.setVisibility(GONE);
        views.winIconRight.setVisibility(GONE);
        views.winIconLeft.setVisibility(GONE);
        views.drawIcon.setVisibility(GONE);
        views.ourWinBadge.setVisibility(GONE);
        views.otherWinBadge.setVisibility(GONE);
        views.ourPunishView.setVisibility(GONE);
        views.otherPunishView.setVisibility(GONE);
        views.otherPunishView.stop();
        views.otherPunishView.reset();
        views.ourPunishView.reset();
        views.ourWinText.setVisibility(GONE);
        views.otherWinText.setVisibility(GONE);
        views.closeButton.setVisibility(View.INVISIBLE);
    }

    // Runs the delayed steps of the PK flow posted by the manager.
    private static class WeakHandler extends Handler {

        /**
         * Soft reference to the owning view. Messages arriving after the view has been collected
         * are dropped.
         */
        SoftReference<PkClientViewManager> managerRef;

        public WeakHandler(PkClientViewManager manager) {
            this.managerRef = new SoftReference<PkClientViewManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PkClientViewManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            // Code 2 reveals the pre-start layout. Codes 3, 4 and 7 re-fetch config and then enter
            // stage 3, 4 or 5. Code 5 starts the main phase with the stored pkInfo.
            switch (msg.what) {
                case 2:
                    manager.views.preStartLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    manager.fetchConfigAndSchedule(3);
                    break;
                case 4:
                    manager.fetchConfigAndSchedule(4);
                    break;
                case 5:
                    manager.showPkInfo(manager.pkInfo, true);
                    break;
                case 7:
                    manager.fetchConfigAndSchedule(5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the layout, binds the views, hides every phase view, wires the click listeners, and
     * sizes the top and bottom areas from the screen's aspect ratio relative to 9:16.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_pk_client_viewpager, null);
        views = new ViewHolder(rootView);
        addView(rootView);
        resetViews();
        views.modeOneView.setVisibility(GONE);
        views.ourScoreText.setShadowLayer(2f, 1f, 1f, getResources().getColor(R.color.pk_text_shadow));
        views.otherScoreText.setShadowLayer(2f, 1f, 1f, getResources().getColor(R.color.pk_text_shadow));
        views.ourFrame.setOnClickListener(this);
        views.otherFrame.setOnClickListener(this);
        views.ourFollowLayout.setOnClickListener(this);
        views.otherFollowLayout.setOnClickListener(this);
        views.otherActionLayout.setOnClickListener(this);
        views.ourActionLayout.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
        views.dialogButton.setOnClickListener(this);
        views.helpButton.setOnClickListener(this);
        views.rollView.setLeftClick(this);
        views.rollView.setRightClick(this);

        int[] screenSize = ActivityLauncher.getScreenSize((Activity) context);
        int width = screenSize[0];
        int height = screenSize[1];
        // Width over height. For example, 1080x1920 gives exactly 0.5625, which equals 9f/16f.
        float screenScale = (float) width * 1.0f / (float) height * 1.0f;
        LinearLayout.LayoutParams topLayout = (LinearLayout.LayoutParams) views.topLayout.getLayoutParams();
        LinearLayout.LayoutParams bottomLayout = (LinearLayout.LayoutParams) views.bottomLayout.getLayoutParams();
        LogUtils.d("initView", "screenScale==" + screenScale + "  width==" + width + "   height==" + height);

        // Exact float equality, so only a true 9:16 screen takes this branch. For 1080x1920, top =
        // 384 and bottom = (int)(1080 * 1.3 * 0.5) = 702.
        if (screenScale == 9f / 16f) {
            topLayout.height = (int) (height * 0.2f);
            bottomLayout.height = (int) (width * 1.3f * 0.5f);
        } else if (screenScale < 9f / 16f) {//不大于9:16的
            // Taller screens stretch the bottom area by how much narrower they are than 9:16. For
            // 1080x2340 the ratio is about 0.4615 and the scale is 1.21875, so top = 468 and
            // bottom = (int)(702 * 1.21875) = 855.
            float getScale = 9f / 16f / screenScale;
            topLayout.height = (int) (height * 0.2f);//对应屏幕高度的20%
            bottomLayout.height = (int) (width * 1.3f * getScale * 0.5f);//对应屏幕宽度的130%的50%
        } else if (screenScale > 9f / 16f) {
            // Wider screens scale the top area instead. For 1200x1920 the ratio is 0.625 and the
            // scale is about 1.111, so top = (int)(384 * 1.111) = 426 and bottom = (int)(1200 *
            // 0.65) = 780.
            float getScale = screenScale / (9f / 16f);
            topLayout.height = (int) (height * 0.2f * getScale);//对应屏幕高度的20%
            bottomLayout.height = (int) (width * 1.3f * 0.5f);
        }
        views.topLayout.setLayoutParams(topLayout);
        views.bottomLayout.setLayoutParams(bottomLayout);
        // Every constructor ends here, so the handler exists before any public method can post to
        // it.
        handler = new WeakHandler(this);
    }

    public PkClientViewManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.serverTime = System.currentTimeMillis();
        this.context = context;
        initView(context);
    }

    public PkClientViewManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.serverTime = System.currentTimeMillis();
        this.context = context;
        initView(context);
    }

    /**
     * Plays the pairing intro. It slides in the two result icons, reveals the pre-start layout 20
     * ms later through message 2, slides both name panels in and back out, and loads both avatars
     * and nicknames. animation true hides the status banner, and false shows the connecting
     * status.
     */
    public void showPkChannel(PkChannelEntity channel, boolean animation) {

        resetViews();

        if (animation) {
            setAuthorStatus(4);
        } else {
            setAuthorStatus(1);
        }
        Animation leftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right);
        Animation rightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left);
        views.rightResultIcon.startAnimation(leftAnimation);
        views.leftResultIcon.startAnimation(rightAnimation);
        views.rightResultIcon.setVisibility(View.VISIBLE);
        views.leftResultIcon.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(2, 20);

        // Three keyframes over 1000 ms put the panel at 0 after 500 ms and hold it there. The exit
        // animation then slides it back out for another second.
        ObjectAnimator ourPanelEnterAnimation = ObjectAnimator.ofFloat(views.ourPanel, "translationX", -600f, 0f, 0f);
        ourPanelEnterAnimation.setDuration(1000);
        ObjectAnimator ourPanelExitAnimation = ObjectAnimator.ofFloat(views.ourPanel, "translationX", 0f, -600f);
        ourPanelExitAnimation.setDuration(1000);
        AnimatorSet ourPanelEnterExitAnimation = new AnimatorSet();
        ourPanelEnterExitAnimation.playSequentially(ourPanelEnterAnimation, ourPanelExitAnimation);
        ourPanelEnterExitAnimation.start();

        ObjectAnimator otherPanelEnterAnimation = ObjectAnimator.ofFloat(views.otherPanel, "translationX", 600f, 0f, 0f);
        otherPanelEnterAnimation.setDuration(1000);
        ObjectAnimator otherPanelExitAnimation = ObjectAnimator.ofFloat(views.otherPanel, "translationX", 0f, 600f);
        otherPanelExitAnimation.setDuration(1000);
        AnimatorSet otherPanelEnterExitAnimation = new AnimatorSet();
        otherPanelEnterExitAnimation.playSequentially(otherPanelEnterAnimation, otherPanelExitAnimation);
        otherPanelEnterExitAnimation.start();

        // The opponent's logo URL fills both the small and the large avatar, and the same goes for
        // our side below.
        UserHelper.loadAvatar(context, channel.getOtherLogorUrl(), views.otherAvatar);
        UserHelper.loadAvatar(context, channel.getOtherLogorUrl(), views.otherAvatarBig);
        UserHelper.loadAvatar(context, channel.getOurLogoUrl(), views.ourAvatar);
        UserHelper.loadAvatar(context, channel.getOurLogoUrl(), views.ourAvatarBig);
        views.ourNickName.setText(channel.getOurNickName());
        views.otherNickText.setText(channel.getOtherNickName());
    }

    /**
     * Stores the match info and fetches config. Stage 5 then either starts the main phase at once
     * or waits until the start time.
     */
    public void scheduleStart(PkInfoEntity pkInfo) {

        this.pkInfo = pkInfo;
        fetchConfigAndSchedule(5);
    }

    /**
     * Enters the main scoring phase. Guards and views are reset, the match times are copied, the
     * check timer is started, and a countdown to the main end time is run. When that countdown
     * goes below zero it hands over to startEndCountdown.
     */
    public void showPkInfo(PkInfoEntity pkInfo, boolean needScore) {
        otherSideVid = pkInfo.getOtherSideVid();
        progressActive = true;
        punishUpdated = false;
        resetViews();
        this.pkId = pkInfo.getPkId();
        this.delayEndTime = pkInfo.getDelayEndTime();
        this.endTime = pkInfo.getEndTime();
        this.mainEndTime = pkInfo.getDelayMainEndTime();

        // If no delayed main end is given, the main end plus four seconds is used. For example, a
        // main end at 1,000,000 ms makes the check timer fetch the result after 1,004,000.
        if (mainEndTime == null || mainEndTime == 0) {
            this.mainEndTime = pkInfo.getMainEndTime() + 1000 * 4;
        }

        // startCheckTimer cancels every timer, so it has to run before the new main countdown
        // below is subscribed.
        startCheckTimer();
        // For example, a main end 300,500 ms after serverTime gives 300 seconds.
        countdownSeconds = (pkInfo.getMainEndTime() - serverTime) / 1000;
        views.preStartLayout.setVisibility(GONE);
        views.progressBar.setVisibility(View.VISIBLE);
        views.ourScoreText.setVisibility(VISIBLE);
        views.progressLayout.setVisibility(VISIBLE);
        views.closeButton.setVisibility(View.VISIBLE);
        views.otherScoreText.setVisibility(VISIBLE);
        views.statusView.setVisibility(View.GONE);
        views.rollView.setVisibility(View.VISIBLE);
        views.leftLayout.setVisibility(View.VISIBLE);
        // Revenge matches keep the otherName set earlier by setRevengeInfo or showInInfo.
        if (!pkInfo.isRevenge()) {
            otherName = pkInfo.getOtherName();
        }
        views.followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser(getOtherName());
            }
        });
        // Win streaks of two or more show a banner for two seconds. The posted runnable has no
        // message code, so cancelTimers does not remove it.
        if (pkInfo.getYourWinNum() >= 2) {
            views.ourWinText.setText(context.getString(R.string.co_occurs_two, pkInfo.getYourWinNum()));
            views.ourWinText.setVisibility(VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.ourWinText.setVisibility(GONE);
                }
            }, 2000);
        }


        if (pkInfo.getOtherSideWinNum() >= 2) {
            views.otherWinText.setVisibility(VISIBLE);
            views.otherWinText.setText(context.getString(R.string.co_occurs_two, pkInfo.getOtherSideWinNum()));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.otherWinText.setVisibility(GONE);
                }
            }, 2000);
        }
        views.countdownText.setText(context.getResources().getString(R.string.pk_count_down, countdownSeconds));
        views.countdownTextBig.setText(context.getResources().getString(R.string.pk_count_down, countdownSeconds));

        // The first tick fires at once with value 0, so the full remaining time is shown before
        // one second has passed.
        Observable.interval(0l, 1l, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                progressDisposable = d;
            }

            @Override
            public void onNext(Long value) {

                if (isActivityFinishing()) {
                    return;
                }

                // Once the value passes countdownSeconds, the countdown disposes itself and the
                // closing countdown to endTime begins.
                if (countdownSeconds - value >= 0) {
                    views.countdownText.setText(context.getResources().getString(R.string.pk_count_down, (countdownSeconds - value)));
                    views.countdownTextBig.setText(context.getResources().getString(R.string.pk_count_down, (countdownSeconds - value)));
                } else {
                    progressDisposable.dispose();
                    startEndCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Resets to the neutral bar drawable, since a previous result may have left the win or
        // lose drawable in place.
        views.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.pb_mid_normal));
        punishCurrentScore = 0;
        // showInInfo passes false and then seeds the bar from its own snapshot, so live scores are
        // not reset to zero here.
        if (needScore) {
            setProgress(null);
        }
        // Anchor 1 only fills in the opponent's nickname and follow button. No intro or follow-up
        // message is started.
        loadUserInfo(getOtherName(), 1);
        views.otherScoreValue.setText(String.valueOf(0));
        views.ourScoreValue.setText(String.valueOf(0));
        views.ourBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_our_bg));
        views.otherBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_left_bg));
    }


    /**
     * Shows the countdown that runs after a result, counting down to endTime. A draw (result 0)
     * uses the refresh wording and any other result the finish wording. The ticks stop once the
     * count goes below zero.
     */
    public void showResultCountdown(PkResultEntity entity) {

        this.pkId = entity.getPkId();
        int result = entity.getPkResult();


        views.progressBar.setVisibility(View.VISIBLE);
        views.ourScoreText.setVisibility(VISIBLE);
        views.otherScoreText.setVisibility(VISIBLE);
        views.rollView.setVisibility(View.VISIBLE);

        // Uses the same endTime as the closing countdown. For example, 45,900 ms left shows 45
        // first.
        resultSeconds = (endTime - serverTime) / 1000;


        countdownFormat = context.getString(R.string.finish_count_down);
        if (result == 0) {
            countdownFormat = context.getString(R.string.refresh_count_down);
        }

        // The format receives a long, so the string resource must accept an integer placeholder.
        views.countdownText.setText(String.format(countdownFormat, resultSeconds));
        views.countdownTextBig.setText(String.format(countdownFormat, resultSeconds));
        Observable.interval(0l, 1l, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                resultDisposable = d;
            }

            @Override
            public void onNext(Long value) {

                if (isActivityFinishing()) {
                    return;
                }

                if (resultSeconds - value >= 0) {
                    views.countdownText.setText(String.format(countdownFormat, resultSeconds - value));
                    views.countdownTextBig.setText(String.format(countdownFormat, resultSeconds - value));
                } else {
                    resultDisposable.dispose();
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
     * Starts a one-second wobble that repeats until clearAnimation is called by resetViews,
     * showCancelPublish or the next result.
     */
    private void startBlink(View v) {
        Animation anim = WobbleAnimation.create();

        anim.setDuration(1000);//设置动画持续时间
        anim.setRepeatCount(Animation.INFINITE);//重复次数
        anim.setInterpolator(new LinearInterpolator());

        v.startAnimation(anim);
    }


    /**
     * Stops the penalty visuals for a cancelled penalty. Both blinks are cleared and hidden, the
     * entity's content is shown as a toast, and both penalty bars are reset and hidden.
     */
    public void showCancelPublish(PkCanncelPulishEntity cancelPublish) {
        views.leftBlink.clearAnimation();
        views.rightBlink.clearAnimation();
        views.leftBlink.setVisibility(GONE);
        views.rightBlink.setVisibility(GONE);
        ToastUtils.show(context, cancelPublish.getContent());
        views.ourPunishView.reset();
        views.otherPunishView.reset();
        views.otherPunishView.setVisibility(GONE);
        views.ourPunishView.setVisibility(GONE);
    }

    /**
     * Shows the final result once per match. It stops the countdowns but keeps the check timer,
     * freezes the score bar, reveals the result layout, and sets badges per result code: 2 our
     * win, 1 our loss, 0 draw. live false adds the blinking marker and penalty bar on the losing
     * side.
     */
    public void showPkResult(PkResultEntity entity, boolean live, boolean handlerComing) {

        // A mainEndTime of 0 means the result is already showing, so repeated fetches from the
        // check timer end here.
        if (mainEndTime == 0) {
            return;
        }

        cancelTimers(false);
        // Setting this first stops later check-timer ticks from requesting the result again.
        mainEndTime = 0L;
        lastResult = entity;
        progressActive = false;
        int result = entity.getPkResult();
        pkId = entity.getPkId();
        views.leftBlink.setVisibility(GONE);
        views.rightBlink.setVisibility(GONE);
        views.leftBadge.setVisibility(GONE);
        views.rightBadge.setVisibility(GONE);
        views.endIcon.setVisibility(GONE);
        views.winIconLeft.setVisibility(GONE);
        views.winIconRight.setVisibility(GONE);
        views.preStartLayout.setVisibility(GONE);
        views.statusView.setVisibility(GONE);
        views.progressBar.setVisibility(View.VISIBLE);
        views.leftLayout.setVisibility(View.VISIBLE);
        views.ourScoreText.setVisibility(VISIBLE);
        views.otherScoreText.setVisibility(VISIBLE);
        views.rollView.setVisibility(View.VISIBLE);
        views.progressLayout.setVisibility(VISIBLE);
        views.otherWinBadge.setVisibility(GONE);
        views.ourWinBadge.setVisibility(GONE);
        views.drawIcon.setVisibility(GONE);
        views.ourPunishView.setVisibility(GONE);
        views.otherPunishView.setVisibility(GONE);
        views.closeButton.setVisibility(View.VISIBLE);

        // handlerComing true defers the countdown to message 4, which fetches config before
        // calling showResultCountdown with lastResult. Otherwise the countdown starts now with the
        // current serverTime.
        if (!handlerComing) {
            showResultCountdown(entity);
        } else {
            handler.sendEmptyMessage(4);
        }

        switch (result) {
            case 2:// 你赢
                views.leftBadge.setVisibility(VISIBLE);
                views.rightBadge.setVisibility(VISIBLE);
                views.winIconLeft.setVisibility(VISIBLE);
                views.winIconRight.setVisibility(VISIBLE);
                views.ourWinBadge.setVisibility(VISIBLE);
                views.otherWinBadge.setVisibility(VISIBLE);
                if (!live) {
                    views.rightBlink.setVisibility(VISIBLE);
                    startBlink(views.rightBlink);
                    views.otherPunishView.setVisibility(VISIBLE);
                    // The result's own penalty score is used only when no live penalty update has
                    // already been applied.
                    if (!punishUpdated) {
                        PunishScoreEntity entity2 = new PunishScoreEntity();
                        entity2.setPunishCurrentScore(entity.getPunishCurrentScore());
                        entity2.setPunishMaxScore(entity.getPunishMaxScore());
                        updatePunishScore(entity2);
                    }
                }
                // In the win case, only our streak banner is checked. The opponent's streak is
                // checked only in the loss case.
                if (entity.getYourWinNum() >= 2) {
                    views.ourWinText.setText(context.getString(R.string.co_occurs_two, entity.getYourWinNum()));
                    views.ourWinText.setVisibility(VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            views.ourWinText.setVisibility(GONE);
                        }
                    }, 2000);
                }

                views.leftBadge.setImageResource(R.drawable.win);
                views.rightBadge.setImageResource(R.drawable.lose);
                views.winIconRight.setImageResource(R.drawable.pk_lose_mini1);
                views.winIconLeft.setImageResource(R.drawable.pk_win_mini1);
                views.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.pb_mid_win));
                views.ourWinBadge.setImageResource(R.drawable.pk_our_win);
                views.otherWinBadge.setImageResource(R.drawable.pk_left_lose);
                views.ourBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_our_bg));
                views.otherBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_right_bg));
                break;
            case 0://平局
                views.endIcon.setVisibility(VISIBLE);
                views.drawIcon.setVisibility(VISIBLE);
                views.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.pb_mid_normal));
                views.ourBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_our_bg));
                views.otherBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_left_bg));
                break;
            case 1: // 你输
                views.leftBadge.setVisibility(VISIBLE);
                views.rightBadge.setVisibility(VISIBLE);
                views.winIconLeft.setVisibility(VISIBLE);
                views.winIconRight.setVisibility(VISIBLE);
                views.ourWinBadge.setVisibility(VISIBLE);
                views.otherWinBadge.setVisibility(VISIBLE);
                if (!live) {
                    views.leftBlink.setVisibility(VISIBLE);
                    startBlink(views.leftBlink);
                    views.ourPunishView.setVisibility(VISIBLE);
                    if (!punishUpdated) {
                        PunishScoreEntity entity2 = new PunishScoreEntity();
                        entity2.setPunishCurrentScore(entity.getPunishCurrentScore());
                        entity2.setPunishMaxScore(entity.getPunishMaxScore());
                        updatePunishScore(entity2);
                    }
                }

                views.rightBadge.setImageResource(R.drawable.win);
                views.leftBadge.setImageResource(R.drawable.lose);
                views.winIconRight.setImageResource(R.drawable.pk_win_mini1);
                views.winIconLeft.setImageResource(R.drawable.pk_lose_mini1);
                views.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.pb_mid_lose));
                views.otherWinBadge.setImageResource(R.drawable.pk_our_win);
                views.ourWinBadge.setImageResource(R.drawable.pk_left_lose);
                views.ourBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_our_lose_bg));
                views.otherBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_pk_left_bg));
                if (entity.getOtherSideWinNum() >= 2) {
                    views.otherWinText.setVisibility(VISIBLE);
                    views.otherWinText.setText(context.getString(R.string.co_occurs_two, entity.getOtherSideWinNum()));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            views.otherWinText.setVisibility(GONE);
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }

        int yourScore = entity.getYourScore();
        int otherSideScore = entity.getOtherSideScore();

        int progress;

        // Same share formula as setProgress, based on our score. For example, 0:40 gives 0, which
        // is clamped up to 15, and 50:50 gives 50.
        if (yourScore == 0 && otherSideScore == 0) {
            progress = 50;
        } else {
            progress = yourScore * 100 / (yourScore + otherSideScore);
        }

        if (progress < 15) {
            progress = 15;
        }

        if (progress > 85) {
            progress = 85;
        }

        views.progressBar.setProgress(progress);

        views.ourScoreText.setText(context.getResources().getString(R.string.pk_our_score, yourScore + ""));
        views.otherScoreText.setText(context.getResources().getString(R.string.pk_other_score, otherSideScore + ""));
        // The rank lists go to the roll view as they are, without the copy that setProgress makes.
        views.rollView.setRightUrl(entity.getOtherSideRank());
        views.rollView.setLeftUrl(entity.getYourRank());

        views.otherScoreValue.setText(otherSideScore + "");
        views.ourScoreValue.setText(yourScore + "");
    }

    /**
     * Records the revenge opponent and match info, then loads the opponent's profile. Through the
     * anchor argument, that can also play the intro and schedule the next stage.
     */
    public void setRevengeInfo(String name, int anchor, PkInfoEntity pkInfo) {
        this.otherName = name;
        this.pkInfo = pkInfo;
        loadUserInfo(name, anchor);
    }

    /**
     * Fetches the opponent's profile, sets the nickname and shows the follow button only when
     * followed is 0. Anchor 1 stops there. Other anchors build intro data, play the intro for
     * anchor 2 or 4, and after two seconds post message 7 for anchor 4 or message 3 otherwise.
     */
    private void loadUserInfo(String name, int anchor) {
        HttpClient.get(ApiUrls.USER_SIMPLE_INFO)
                .tag(context)
                .retryCount(3)
                .params("name", name, new boolean[0])
                .execute(new HttpCallback<UserSimpleEntity>() {

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                        // Server error messages are shown to the user as they are.
                        ToastUtils.show(context, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<UserSimpleEntity> response) {
                        UserSimpleEntity entity = response.body();
                        if (entity != null) {
                            views.nicknameText.setText(entity.getNickname());
                            if (entity.getFollowed() == 0) {
                                views.followButton.setVisibility(VISIBLE);
                            } else {
                                views.followButton.setVisibility(View.GONE);
                            }

                            if (anchor != 1) {
                                PkChannelEntity channel = new PkChannelEntity();
                                if (context instanceof PlayerActivity) {
                                    // Our logo URL is taken from the host's play URL.
                                    channel.setOurLogoUrl(((PlayerActivity) context).getPlayUrl());
                                    channel.setOurNickName(((PlayerActivity) context).videoEntity.getNickname());
                                }
                                channel.setOtherNickName(entity.getNickname());
                                channel.setOtherLogorUrl(entity.getLogourl());
                                if (anchor == 2 || anchor == 4) {
                                    showPkChannel(channel, true);
                                }

                                // Message 7 goes to stage 5 and starts the stored pkInfo. Message
                                // 3 goes to stage 3 and replays inInfo with animation on.
                                if (anchor == 4)
                                    handler.sendEmptyMessageDelayed(7, 2000);
                                else
                                    handler.sendEmptyMessageDelayed(3, 2000);
                            }
                        }
                    }
                });
    }

    /**
     * Builds intro data from the snapshot's entity. Mode 2 or 4 plays the intro, and after two
     * seconds message 7 is posted for mode 4 or message 3 for any other mode.
     */
    private void showPkEntity(int mode, PkEntity entity) {
        PkChannelEntity channel = new PkChannelEntity();
        channel.setOurLogoUrl(entity.getYourLogourl());
        channel.setOurNickName(entity.getYourNickname());
        channel.setOtherNickName(entity.getOtherSideNickname());
        channel.setOtherLogorUrl(entity.getOtherSideLogourl());

        if (mode == 2 || mode == 4) {
            showPkChannel(channel, true);
        }

        if (mode == 4)
            handler.sendEmptyMessageDelayed(7, 2000);
        else
            handler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * Follows the named user. On success it hides the follow button and shows a success toast with
     * an icon, and on a server error it shows the server message.
     */
    private void followUser(String name) {
        HttpClient.get(ApiUrls.USER_FOLLOW)
                .tag(context)
                .retryCount(3)
                .params("name", name, new boolean[0])
                .params("action", "follow", new boolean[0])
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        views.followButton.setVisibility(View.GONE);
                        ToastUtils.showWithIcon(context, R.drawable.ic_base_success, R.string.follow_other_success);
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                        ToastUtils.show(context, errorMessage);
                    }
                });
    }


    /**
     * 查询配置及时间
     *
     * @param animation 配置加载完成后进入的阶段
     */
    private void fetchConfigAndSchedule(int animation) {


        // Only a successful, non-empty response moves on to a stage, so a failed request leaves
        // the flow waiting. serverTime is replaced by the server timestamp, falling back to the
        // device clock when that is null or 0.
        HttpClient.get(ApiUrls.PK_CONFIG)
                .tag(context)
                .retryCount(3)
                .execute(new HttpCallback<PkConfig>() {


                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<PkConfig> response) {
                        PkConfig config = response.body();
                        if (config != null) {
                            serverTime = config.getCurrentTimestamp();

                            if (serverTime == null || serverTime == 0) {
                                serverTime = System.currentTimeMillis();
                            }


                            switch (animation) {
                                case 3:
                                    // Stage 3 does nothing until a join snapshot has been stored.
                                    if (inInfo != null) {
                                        showInInfo(inInfo, true);
                                    }
                                    break;
                                case 4:
                                    showResultCountdown(lastResult);
                                    break;
                                case 5:
                                    // If the start is still ahead, for example 10,000 ms, message
                                    // 5 is posted with that delay and serverTime jumps to the
                                    // start time, which is what it would be when the message
                                    // fires. Otherwise the main phase starts now.
                                    if (serverTime < pkInfo.getStartTime()) {
                                        long delay = pkInfo.getStartTime() - serverTime;
                                        serverTime = pkInfo.getStartTime();
                                        handler.sendEmptyMessageDelayed(5, delay);
                                    } else {
                                        showPkInfo(pkInfo, true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }


    /**
     * Applies a join snapshot, using the regular match entity if present and otherwise the revenge
     * one, so the info must carry one of them. With animation false, the score guards are cleared
     * and the intro path runs, which replays this method with animation on after two seconds. With
     * animation true, status 4 resumes the main phase and status 5 shows the finished result.
     */
    public void showInInfo(PkInInfoEntity info, boolean animation) {

        this.inInfo = info;
        PkEntity entity = null;
        if (info.getPk() != null) {
            entity = info.getPk();
        } else if (info.getRevenge() != null) {
            entity = info.getRevenge();
        }

        if (!animation) {
            punishCurrentScore = 0;
            lastFromScore = 0;
            lastToScore = 0;
            // Mode 0 plays the intro (2). Any other mode skips it (3), and both post message 3.
            showPkEntity(info.getMode() == 0 ? 2 : 3, entity);
            return;
        } else {
            setShowMode(info.getMode());
            this.pkId = entity.getPkId();
            int pkStatus = entity.getPkStatus();
            this.delayEndTime = entity.getPkDelayEndTime();

            UserHelper.loadAvatar(context, entity.getOtherSideLogourl(), views.otherAvatarBig);
            UserHelper.loadAvatar(context, entity.getYourLogourl(), views.ourAvatarBig);
            views.nicknameText.setText(entity.getOtherSideNickname());
            otherName = entity.getOtherSideName();
            otherSideVid = entity.getOtherSideVid();
            ourName = entity.getYourName();

            // Status 4 is a match in progress. Its times and streaks are copied into a
            // PkInfoEntity so showPkInfo can resume the countdowns mid-match.
            if (pkStatus == 4) {
                PkInfoEntity pkEntity = new PkInfoEntity();
                pkEntity.setOtherNickName(entity.getOtherSideNickname());
                pkEntity.setEndTime(entity.getPkEndTime());
                pkEntity.setStartTime(entity.getPkStartTime());
                pkEntity.setMainEndTime(entity.getPkMainEndTime());
                // Marked as revenge whenever the info holds a revenge entity, even when the
                // regular entity was chosen above.
                pkEntity.setRevenge(info.getRevenge() == null ? false : true);
                pkEntity.setPkId(pkId);
                pkEntity.setOtherName(entity.getOtherSideName());
                pkEntity.setDelayEndTime(entity.getPkDelayEndTime());
                pkEntity.setOtherSideVid(entity.getOtherSideVid());
                pkEntity.setYourWinNum(entity.getYourWinNum());
                pkEntity.setOtherSideWinNum(entity.getOtherSideWinNum());
                showPkInfo(pkEntity, false);
                // showPkInfo sets mainEndTime from pkEntity, which gets no delayed main end here.
                // So the snapshot's delayed value, or main end plus four seconds, is applied after
                // it returns.
                this.mainEndTime = entity.getPkDelayMainEndTime();

                if (mainEndTime == null || mainEndTime == 0) {
                    this.mainEndTime = entity.getPkMainEndTime() + 1000 * 4;
                }

                // endTime is replaced only by a non-zero end time. Otherwise it keeps the value
                // showPkInfo copied.
                if (entity.getPkEndTime() != null && entity.getPkEndTime() != 0) {
                    this.endTime = entity.getPkEndTime();
                }
            }

            // Status 5 is a finished match. Its fields are copied into a result entity and shown
            // without handler deferral.
            if (pkStatus == 5) {
                // -1 lets the 0 guard in showPkResult pass and keeps the check timer from fetching
                // the result again.
                this.mainEndTime = -1L;
                PkResultEntity result = new PkResultEntity();
                result.setOtherSideName(entity.getOtherSideName());
                result.setOtherSideScore(entity.getOtherSideScore());
                result.setPkId(pkId);
                result.setPkResult(entity.getPkResult());
                result.setPunishMaxScore(entity.getPunishMaxScore());
                result.setPunishCurrentScore(entity.getPunishCurrentScore());

                if (entity.getPkEndTime() != null && entity.getPkEndTime() != 0) {
                    this.endTime = entity.getPkEndTime();
                }

                result.setYourName(entity.getYourName());
                result.setYourRank(entity.getYourRank());
                result.setOtherSideRank(entity.getOtherSideRank());
                result.setYourScore(entity.getYourScore());
                result.setOtherSideScore(entity.getOtherSideScore());
                // The check timer is started before showPkResult, whose cancelTimers(false) leaves
                // it running.
                startCheckTimer();

                boolean live = false;

                // The penalty counts as already over when it ended before the match end. For
                // example, a penalty end of 100 and a match end of 200 give live true, which skips
                // the blink and the penalty bar.
                if (entity.getPkEndTime() != null && entity.getPunishEndTime() != null && (entity.getPunishEndTime() < entity.getPkEndTime())) {
                    live = true;
                }
                result.setYourWinNum(entity.getYourWinNum());
                result.setOtherSideWinNum(entity.getOtherSideWinNum());
                showPkResult(result, live, false);
                loadUserInfo(entity.getOtherSideName(), 1);
            }
        }

        LogUtils.d("setPkInfo", progressInited + "");

        // Reached only on the animated path. The snapshot's scores seed the bar only if no live
        // score has been applied yet, and the stale-update guard still applies.
        if (!progressInited) {
            PkScoreEntity pkScoreEntity = new PkScoreEntity();
            pkScoreEntity.setToScore(entity.getOtherSideScore());
            pkScoreEntity.setToRank(entity.getOtherSideRank());
            pkScoreEntity.setFromRank(entity.getYourRank());
            pkScoreEntity.setFromScore(entity.getYourScore());
            setProgress(pkScoreEntity);
        }

    }

    /**
     * Disposes the main, result and closing countdowns, plus the check timer when all is true. It
     * then removes pending messages 2 to 5. Message 7 and the streak-banner runnables are not
     * removed.
     */
    public void cancelTimers(boolean all) {

        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        if (resultDisposable != null) {
            resultDisposable.dispose();
        }
        if (all && checkDisposable != null) {
            checkDisposable.dispose();
        }
        if (endDisposable != null) {
            endDisposable.dispose();
        }

        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(5);
            handler.removeMessages(4);
        }
    }

    /**
     * Full reset between matches. All timers stop, mode 0 is shown, every phase view is hidden,
     * and the bar goes back to neutral while the score guards are zeroed. The flags are then
     * cleared so the next match's scores and penalty values are accepted.
     */
    public void resetState() {
        cancelTimers(true);
        if (views != null) {
            setShowMode(0);
            resetViews();
            setProgress(null);
        }
        progressActive = true;
        progressInited = false;
        punishUpdated = false;

    }

    /**
     * Applies a penalty score only if it is strictly higher than the last one, and updates both
     * sides' bars. For example, from 40 a push of 40 is ignored and 55 is applied. A null entity
     * is only logged.
     */
    public void updatePunishScore(PunishScoreEntity entity) {

        if (entity != null) {
            LogUtils.d("ClientViewPager" + "updataPunishScore", punishCurrentScore + "   " + entity.getPunishCurrentScore());
            if (punishCurrentScore < entity.getPunishCurrentScore()) {
                punishUpdated = true;
                punishCurrentScore = entity.getPunishCurrentScore();
                views.ourPunishView.setScore(entity);
                views.otherPunishView.setScore(entity);
            }
        } else {
            LogUtils.d("ClientViewPager" + "updataPunishScore", " PunishScoreEntity == null");
        }
    }

    /**
     * Holds every view of the inflated layout, looked up once by id so the show and reset methods
     * can use direct field access.
     */
    static class ViewHolder {
        TextView countdownText;
        LinearLayout leftLayout;
        ImageView leftBadge;
        ImageView leftBlink;
        TextView nicknameText;
        ImageView followButton;
        LinearLayout progressLayout;
        ImageView rightBadge;
        ImageView rightBlink;
        ImageView statusIcon;
        View statusView;
        TextView statusText;
        ImageView leftResultIcon;
        ImageView rightResultIcon;
        TextView ourNickName;
        LinearLayout ourPanel;
        TextView otherNickText;
        MyUserPhoto otherAvatar;
        MyUserPhoto ourAvatar;
        LinearLayout otherPanel;
        LinearLayout preStartLayout;
        PbView progressBar;
        TextView ourScoreText;
        TextView otherScoreText;
        ImageView endIcon;
        ImageView winIconLeft;
        ImageView winIconRight;
        FrameLayout ourFrame;
        FrameLayout otherFrame;
        View topLayout;
        View bottomLayout;
        PkRollView rollView;
        MyUserPhoto ourAvatarBig;
        TextView ourScoreValue;
        MyUserPhoto otherAvatarBig;
        TextView otherScoreValue;
        ImageView drawIcon;
        TextView countdownTextBig;
        ImageView ourWinBadge;
        ImageView otherWinBadge;
        LinearLayout ourFollowLayout;
        LinearLayout otherFollowLayout;
        LinearLayout otherActionLayout;
        LinearLayout ourActionLayout;
        View modeOneView;
        View modeTwoView;
        View ourBackground;
        View otherBackground;
        View dialogButton;
        PunishProgressView ourPunishView;
        PunishProgressView otherPunishView;
        TextView otherWinText;
        TextView ourWinText;
        ImageView closeButton, helpButton;

        /**
         * Each field is found by its id in the inflated root. An id missing from the layout leaves
         * its field null.
         */
        ViewHolder(View rootView) {
            this.countdownText = rootView.findViewById(R.id.countdown_text);
            this.leftLayout = rootView.findViewById(R.id.left_layout);
            this.leftBadge = rootView.findViewById(R.id.left_badge);
            this.leftBlink = rootView.findViewById(R.id.left_blink);
            this.nicknameText = rootView.findViewById(R.id.nickname_text);
            this.followButton = rootView.findViewById(R.id.follow_button);
            this.progressLayout = rootView.findViewById(R.id.progress_layout);
            this.rightBadge = rootView.findViewById(R.id.right_badge);
            this.rightBlink = rootView.findViewById(R.id.right_blink);
            this.statusIcon = rootView.findViewById(R.id.status_icon);
            this.statusView = rootView.findViewById(R.id.status_layout);
            this.statusText = rootView.findViewById(R.id.status_text);
            this.leftResultIcon = rootView.findViewById(R.id.left_result_icon);
            this.rightResultIcon = rootView.findViewById(R.id.right_result_icon);
            this.ourNickName = rootView.findViewById(R.id.our_nick_text);
            this.ourPanel = rootView.findViewById(R.id.our_panel);
            this.otherNickText = rootView.findViewById(R.id.other_nick_text);
            this.otherAvatar = rootView.findViewById(R.id.other_avatar);
            this.ourAvatar = rootView.findViewById(R.id.our_avatar);
            this.otherPanel = rootView.findViewById(R.id.other_panel);
            this.preStartLayout = rootView.findViewById(R.id.pre_start_layout);
            this.progressBar = rootView.findViewById(R.id.progress_bar);
            this.ourScoreText = rootView.findViewById(R.id.our_score_text);
            this.otherScoreText = rootView.findViewById(R.id.other_score_text);
            this.endIcon = rootView.findViewById(R.id.end_icon);
            this.winIconLeft = rootView.findViewById(R.id.win_icon_left);
            this.winIconRight = rootView.findViewById(R.id.win_icon_right);
            this.ourFrame = rootView.findViewById(R.id.our_frame);
            this.otherFrame = rootView.findViewById(R.id.other_frame);
            this.ourAvatarBig = rootView.findViewById(R.id.our_avatar_big);
            this.otherAvatarBig = rootView.findViewById(R.id.other_avatar_big);
            this.topLayout = rootView.findViewById(R.id.top_layout);
            this.bottomLayout = rootView.findViewById(R.id.bottom_layout);
            this.rollView = rootView.findViewById(R.id.our_roll_view);
            this.ourScoreValue = rootView.findViewById(R.id.our_score);
            this.otherScoreValue = rootView.findViewById(R.id.other_score);
            this.drawIcon = rootView.findViewById(R.id.draw_icon);
            this.countdownTextBig = rootView.findViewById(R.id.countdown_text_big);
            this.ourWinBadge = rootView.findViewById(R.id.our_win_badge);
            this.otherWinBadge = rootView.findViewById(R.id.other_win_badge);
            this.ourFollowLayout = rootView.findViewById(R.id.our_follow_layout);
            this.otherFollowLayout = rootView.findViewById(R.id.other_follow_layout);
            this.otherActionLayout = rootView.findViewById(R.id.other_action_layout);
            this.ourActionLayout = rootView.findViewById(R.id.our_action_layout);
            this.modeOneView = rootView.findViewById(R.id.mode_one_view);
            this.modeTwoView = rootView.findViewById(R.id.mode_two_view);
            this.ourBackground = rootView.findViewById(R.id.our_background);
            this.otherBackground = rootView.findViewById(R.id.other_background);
            this.dialogButton = rootView.findViewById(R.id.dialog_btn);
            this.ourPunishView = rootView.findViewById(R.id.our_punish_view);
            this.otherPunishView = rootView.findViewById(R.id.other_punish_view);
            this.otherWinText = rootView.findViewById(R.id.other_win_text);
            this.ourWinText = rootView.findViewById(R.id.our_win_text);
            this.closeButton = rootView.findViewById(R.id.close_btn);
            this.helpButton = rootView.findViewById(R.id.help_btn);
        }
    }
}
