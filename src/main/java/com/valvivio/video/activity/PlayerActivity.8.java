package com.valvivio.video.activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.WatchingUserAdapter;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.api.LiveSocketEvents;
import app.chat.ui.GuardPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.net.HttpClient;
import app.net.callback.JsonCallback;
import app.util.Analytics;
import app.util.ImageLoader2;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.stats.StatsReporter;
import b.h.b.k.wsip.WsIpConfig;
import b.h.b.k.wsip.WsIpManager;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.model.Response;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.panel.PanelView;
import java.util.Iterator;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveSocketEvents.Listener,
        IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback,
        SytaToManager.SytaToListener {
    protected int pendingCount;
    protected PlayerHandler handler;
    protected BubbleView bubbleView;
    private LivePrepareInfo livePrepareInfo;
    private String logoUrl;
    private String hlsUrl;
    private boolean paymentPending;
    protected Dialog dialogC;
    protected boolean isPkMode;
    protected PkClientViewManager pkViewManager;
    private boolean isLive;
    private String avatarUrl;
    private ViewGroup rootGroup;
    private long mPlayStartTime;
    private long bufferStartTime;
    private PkInInfoEntity pkInInfo;
    ImageView backButton;
    private GuardPanel giftController;
    public GuardOptionsEntity guardOptions;
    private PanoPlayerSurfaceView panoSurface;
    private VideoPlugin videoPlugin;
    private boolean isPaused;
    ImageView backButton2;
    public boolean isFullScreen;
    private View bottomBar2;
    private boolean isPaused2;
    private boolean isKickedOut;
    private boolean controlsInflated;
    private int selectedPosition;
    private String extraInfo;
    private View footerView;
    private WsIpConfig mPlaybackInfo;
    private KSYTextureView ksyPlayer;
    private MediaController mediaController;
    private ImageView anchorSoloButton;
    private FrameLayout playerContainer;
    protected WatchingUserAdapter watchingAdapter;
    private View overlayView;
    protected AppSysPrefs settingsStore;
    protected AnimationDrawable animationDrawable;
    protected boolean paused;
    private boolean isStopped;
    public VideoEntity videoEntity;
    private PanelView bottomPanel;
    protected MyUserPhoto anchorAvatar;
    private int currentIndex = -1;
    protected String videoId = "";
    protected String mPeerUserId = "";
    private String lastPlayName = "";
    private int mPlayState = 0;
    private List<Long> clickTimestamps;

    private void initPlayerView(boolean dialog) {
        inflateControlView(rootGroup);
        ViewStub hichatAuthSdkStub = (ViewStub) findViewById(R.id.vsHichatAuthSdk);
        if (hichatAuthSdkStub == null) {
            return;
        }
        View playerViewRoot = hichatAuthSdkStub.inflate();
        ksyPlayer = (KSYTextureView) playerViewRoot.findViewById(R.id.surfaceView);
        playerContainer = (FrameLayout) playerViewRoot.findViewById(R.id.fl_player_container);
        pkViewManager = (PkClientViewManager) playerViewRoot.findViewById(R.id.layout_pk);
        if (pkInInfo != null) {
            onPkInInfo(pkInInfo);
        }
        ksyPlayer.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(ksyPlayer);
        ksyPlayer.pause();
        ksyPlayer.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ksyPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (findViewById(R.id.view_layout_chat).getVisibility() != View.VISIBLE) {
                    setControllerShown(false);
                } else {
                    if (videoEntity != null && !videoEntity.getName().equals(settingsStore.getName())) {
                        bubbleView.hide();
                    }
                }
                return false;
            }
        });

        ksyPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (ksyPlayer != null) {
                    ksyPlayer.setVideoScalingMode(2);
                }
                if (videoEntity == null) {
                    return;
                }
                // Resume a replay from the position saved for the same video
                if (!isLive) {
                    String lastVid = AppSysPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVid)) {
                        int position = AppSysPrefs.getInstance(getApplicationContext()).getInt("last_watch_playback_position", -1);
                        if (position > 0) {
                            ksyPlayer.seekTo(position);
                        }
                    }
                }
                // A paid replay stays paused until it has been paid for
                if (videoEntity.getLiving() == 0
                        && livePrepareInfo != null && livePrepareInfo.getPrice() > 0 && !livePrepareInfo.isPayment() && !livePrepareInfo.is_manager()) {
                    if (!paymentPending) {
                        ksyPlayer.pause();
                    } else {
                        ksyPlayer.start();
                    }
                } else {
                    ksyPlayer.start();
                }

                hideLoadingView();
                dismissLoadingDialog();
                Analytics.onEvent("player_start");
                LogUtils.d("PlayerActivity", "playback event: prepared");
                StatsReporter.reportEvent(videoId, extraInfo, 3,
                        (int) (System.currentTimeMillis() - mPlayStartTime));
                handler.sendEmptyMessageDelayed(666, 1000L);
            }
        });

        ksyPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (isPkMode && animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (isFinishing()) {
                    return;
                }
                if (isLive) {
                    LogUtils.d("PlayerActivity", "Receive complete event when living, try to reconnect !");
                    setPortraitOrientation();
                } else {
                    releaseWakeLock();
                    LogUtils.d("PlayerActivity", "playback event: close");
                    StatsReporter.reportEvent(videoId, extraInfo, 7);
                    String lastVid = AppSysPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVid)) {
                        AppSysPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                        AppSysPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    }
                    if (bottomPanel != null) {
                        bottomPanel.setState(View.GONE);
                    }
                }
                isKickedOut = true;
                loadVideoEntity(videoEntity);
            }
        });

        ksyPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUtils.d("PlayerActivity", "what: " + what + ", extra: " + extra);

                switch (what) {
                    case 701:
                        LogUtils.d("PlayerActivity", "playback event: buffering start");
                        bufferStartTime = System.currentTimeMillis();
                        StatsReporter.reportEvent(videoId, extraInfo, 4);
                        paused = true;
                        if (ksyPlayer.isPlaying()) {
                            ksyPlayer.pause();
                        }

                        // Buffering during a live show may mean the show has ended
                        if (isLive) {
                            LogUtils.d("PlayerActivity", "buffering start, it may live end, check show end view or not");
                            checkLiveEnd();
                        }
                        break;
                    case 702:
                        LogUtils.d("PlayerActivity", "playback event: buffering end");
                        StatsReporter.reportBufferingEnd(videoId, extraInfo, (int) (System.currentTimeMillis() - bufferStartTime));

                        if (paused) {
                            ksyPlayer.start();
                        }
                        dismissLoadingDialog();
                        break;
                    case 50001:
                        clickTimestamps.clear();
                        break;
                    case 1:
                    case 100:
                    case -110:
                        Analytics.onEvent("player_error");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        ksyPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                LogUtils.d("PlayerActivity", "playback event: drag");
                StatsReporter.reportEvent(videoId, extraInfo, 9);
            }
        });
        ksyPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                StatsReporter.reportError(videoId, extraInfo, what, extra);
                switch (what) {
                    case -1004:
                        checkFrequentErrors();
                        break;
                    default:
                        LoginCache loginCache = new LoginCache(getApplicationContext());
                        AppServerConfigInfo config = loginCache.getConfig();
                        if (config != null && !config.isVerifying2()) {
                            isKickedOut = true;

                            ToastUtils.show(getApplicationContext(), R.string.player_open_video_fail);
                            loadVideoEntity(videoEntity);
                        }
                        break;
                }
                return true;
            }
        });

    }

    private void loadPlaybackInfo(String host) {
        mPlaybackInfo = WsIpManager.getInstance(this).newConfig(videoId, host);
        if (lastPlayName.equals(mPlaybackInfo.getHost())) {
            return;
        }
        if (ksyPlayer.isPlaying()) {
            ksyPlayer.stop();
        }
        startPlayback(mPlayState, mPlaybackInfo.getHost(), isLive);
    }

    private void updateStatusView(int statusCode) {
        hideQuickView();
        clearState();
        resetControls();
        TextView statusView = (TextView) overlayView.findViewById(R.id.statusTextView);
        if (statusCode == 1) {
            statusView.setText(R.string.message_status_loading_video);
        } else {
            statusView.setText(R.string.message_status_exception);
            bottomBar2.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void freezeUser(final String name) {
        HttpClient.<BaseEntity>get(ApiUrls.FREEZE_USER_URL).tag(this).params("name", name)
                .params("freez", "1").execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.show(activity, R.string.toast_error_freeze_fail);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity bean = response.body();
                if (isFinishing() || bean == null) {
                    return;
                }

                if ("ok".equals(bean.getRetval())) {
                    ToastUtils.show(activity, R.string.toast_freeze_complete);
                    Iterator<WatchingUserEntity> iterator = watchingAdapter.getList().iterator();
                    while (iterator.hasNext()) {
                        WatchingUserEntity watchingUserEntity = iterator.next();
                        if (name != null && name.equals(watchingUserEntity.getName())) {
                            iterator.remove();
                            watchingAdapter.removeDuplicates();
                            break;
                        }
                    }
                } else {
                    ToastUtils.show(activity, bean.getReterr());
                }
            }
        });
    }

    private void loadUserDetail(String nickname) {
        LiveApiClient.getInstance(this).getUserByName(nickname, new ApiCallback<User>() {
            @Override
            public void onSuccess(User result) {
                ChatUserUtil.saveUserinfoToCache(result);
                mPeerUserId = result.getNew_imuser();
                logoUrl = result.getLogourl();
                hlsUrl = result.getNickname();
                anchorAvatar.setIsVip(result.getVip());
                if (!TextUtils.isEmpty(result.getLogourl())) {
                    ImageLoader2.load(PlayerActivity.this, anchorAvatar, result.getLogourl());
                    avatarUrl = result.getLogourl();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    public void fetchGuardOptions(final String uid) {
        if (TextUtils.isEmpty(uid)) return;
        LiveApiClient.getInstance(this).getGuardOptions(uid, new ApiCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(GuardOptionsEntity result) {
                if (result != null) {
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setDefault_image_pic(result.getDefault_image_pic());
                    guardOptions.setList(result.getList());
                    guardOptions.setOpened_peoples(result.getOpened_peoples());
                    fetchGuardList(uid);
                    showGuardExpire(result);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    public void fetchGuardList(final String uid) {
        LiveApiClient.getInstance(this).getAnchorGuardList(uid, 0, 20, new ApiCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(GuardListEntityArray result) {
                if (result != null) {
                    guardOptions.setOpened_peoples(result.getTotal());
                    if (giftController != null) {
                        giftController.setOptions(guardOptions);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    public void onSoloReady() {
        anchorSoloButton.setImageResource(R.drawable.solo_end_selector);
        handler.sendEmptyMessageDelayed(560, 1000L);

        updateVipEntrance(true);
    }
}
