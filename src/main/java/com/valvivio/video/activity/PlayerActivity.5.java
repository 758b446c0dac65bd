package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCacheHelper;
import app.api.ApiCallback;
import app.api.ApiEvents;
import app.api.LiveApiClient;
import app.listener.Invoker;
import app.chat.ui.GuardPanel;
import app.chat.ui.HotLiveFlipManager;
import app.chat.ui.LiveCommentManager;
import app.chat.ui.PrivateChatPanel;
import app.chat.ui.SeatClickHandler;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.dialog.MessageDialog;
import app.dialog.UserCardDialog;
import app.ui.adapter.CommentListAdapter;
import app.message.holder.CommentHolder;
import app.util.ActivityLauncher;
import app.util.IntentUtil;
import app.util.LogUtils;
import app.util.SignTaskDialog;
import app.util.ToastUtils;
import app.util.report.PlaybackReporter;
import com.ksyun.media.player.KSYTextureView;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.activity_new.gift.GiftAnimHelper;
import com.valvivio.video.app.SchemeHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.GameInPlayerEntityArray;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.gift.GiftManager;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ApiEvents.Listener, IPanoPlayerHotpotListener, IScreenShot, SoloCallView,
        GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {
    public SoloCallPresenter inputController;
    private int retryCount;
    private List<Long> clickTimestamps;

    private PkResultEntity pkResult;

    private SeatClickHandler interactionPanel;
    public LiveCommentManager comboController;

    // Use KSYTextureView for playing live
    private KSYTextureView ksyPlayer;
    //全景视频
    private VideoPlugin videoPlugin;
    PanoPlayer panoPlayer;
    private PanoPlayerSurfaceView panoSurface;
    private MediaController mediaController;
    protected List<WatchingUserEntity> watchingUsers;

    protected ImageView backButton;
    protected ClipboardManager clipboard;
    protected MyRecyclerView recyclerView;
    protected RecyclerView chatList;
    protected CommentListAdapter commentAdapter;
    protected List<NewComment> comments;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected Dialog dialog;
    protected Dialog dialogB;
    protected Dialog dialogC;
    private Dialog exitDialog;
    private Dialog loadingDialog;
    private boolean exiting;
    protected long elapsedTime;

    protected PlayerHandler handler;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    protected LotteryDrawView lotteryDrawView;

    public boolean isOwnRoom;
    protected int mCurrentSeat;
    private BroadcastReceiver closeReceiver;
    protected String videoId = "";
    private RecyclerView.OnScrollListener scrollListener;
    private AnimationDrawable loadingAnimation;
    protected LiveRoomConfig liveRoomConfig;
    protected LivePrepareConfig livePrepareConfig;
    private PlayerReceiver networkReceiver;
    private long topicId;
    private List<NewComment> pendingComments;
    private List<NewComment> pendingComments2;
    private List<Integer> giftIdList;
    protected List<GameInPlayerEntity> gameList2;
    private List<RedPackInfoEntity> redPackList;
    private List<NobleOpenMessageEntity> nobleMessages;
    protected boolean paused;
    private boolean controlsInflated;
    protected AppSysPrefs settingsStore;
    public VideoEntity videoEntity;
    private String extraInfo;
    protected SytaToManager gameManager;
    private boolean allowFlipVideo = false;
    private boolean isFromHotLive = false;
    private boolean coreReady = false;
    private boolean verticalFlipEnabled;
    private VerticalFlipViewWrapper verticalFlipView;

    private long savedPosition = 0L;
    private boolean isLive;
    private boolean flagC;
    private boolean wasPlayingOnPause;
    private PanoPlayer.PanoVideoPluginStatus pluginStatus;
    private String lastPlayName = "";
    private int lastLiveState = -1;
    private boolean hasPlayed = false;
    private GuardPanel giftController;
    private boolean isKickedOut;
    private boolean fullGameRequested;
    private Handler finishHandler;
    private HotLiveFlipManager giftRankController;
    private PrivateChatPanel activityResultListener;
    public SignTaskDialog anchorToolsHelper;
    private UserCardDialog infoDialog;
    private MessageDialog kickedDialog;
    private LevelTipDialog mLevelTipDialog;

    private boolean isPaused;
    private boolean isPaused2;
    protected PkClientViewManager pkViewManager;
    private ViewGroup rootGroup;
    private boolean isLive2;
    private GiftManager giftAnimManager;
    private boolean mFollowLatest;

    protected GameView gameView;
    private JoinAnimationView joinAnimationView;
    protected ImageView loadingImage;
    protected AnimationDrawable animationDrawable;
    private ImageView flip91GameIcon;
    private ImageView floatingIcon;
    private ImageView hintImage;
    private ImageView closeButton;
    ImageView thumbImage;
    ImageView iconImage;
    private View overlayView;
    private View placeholderView;
    private View exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        gestureDetector = new GestureDetector(this, gestureListener);
        handler = new PlayerHandler(this);
        settingsStore = AppSysPrefs.getInstance(this);
        nobleMessages = new ArrayList<>();

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        comboController = new LiveCommentManager(this);

        setContentView(R.layout.activity_video);
        registerFlipListener();
        if (YZBApplication.getInstance().isPlayerBlocked()) {
            ToastUtils.show(this, R.string.video_ended);
            finish();
            return;
        }

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ApiCacheHelper.cacheMyAsset(this);
        ApiCacheHelper.syncUserList(this);
        // 注册关闭通知广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_current_video_player_game");
        intentFilter.addAction("action_close_current_video_player");
        intentFilter.addAction("action_e_coin_change");
        intentFilter.addAction("action_show_new_message_icon");
        intentFilter.addAction("action_hide_new_message_icon");
        intentFilter.addAction("action_show_new_chat_message");
        intentFilter.addAction("action_show_group_message_changed");
        registerReceiver(closeReceiver, intentFilter);

        if (LiveSoloActivity.sLiveSoloRunning) {
            finish();
            return;
        }
        liveRoomConfig = ((LiveRoomConfig) (getIntent().getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG")));
        livePrepareConfig = ((LivePrepareConfig) (getIntent().getSerializableExtra("extra_live_config_bean")));
        if (liveRoomConfig == null) {
            liveRoomConfig = new LiveRoomConfig();
            if (SchemeHelper.hasScheme(getIntent())
                    && SchemeHelper.getSchemeUrl(getIntent()).startsWith("ymlive://live/liveroom")) {
                liveRoomConfig.setName(getIntent().getStringExtra("name"));
                liveRoomConfig.setLiveRoom(true);
                liveRoomConfig.setLive(false);
                liveRoomConfig.setSelfRoom(false);
            }
        }
        String username = getIntent().getStringExtra("username");
        flagC = ActivityLauncher.isPanoramaVideo(getIntent().getIntExtra("extra_video_mode", -1), username);
        // 连接套接字
        WebSocketClient.getInstance(this).connect();

        initViews();

        // 监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        networkReceiver = new PlayerReceiver();
        registerReceiver(networkReceiver, filter);

        interactionPanel = new SeatClickHandler(this, rootGroup, isOwnRoom);
        comments = new ArrayList<>();
        pendingComments = new ArrayList<>();
        pendingComments2 = new ArrayList<>();
        redPackList = new ArrayList<>();
        giftIdList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        chatList.setLayoutManager(layoutManager);
        chatList.setItemAnimator(new DefaultItemAnimator());
        chatList.setHasFixedSize(true);

        commentAdapter = new CommentListAdapter(this, comments);
        chatList.setAdapter(commentAdapter);
        chatList.addOnScrollListener(scrollListener);

        commentAdapter.setListener(new CommentHolder.CommentClickListener() {
            @Override
            public void onSelfClick(View v, NewComment comment) {
                if (!hasPlayed) {
                    hasPlayed = true;
                    String comment1 = comment.getContent();
                    // 内容格式: 标题:::::链接
                    if (comment1 != null) {
                        if (comment1.indexOf(":::::") != -1) {
                            String[] split = comment1.split(":::::");
                            String title = split[0];
                            String linkurl = split[1];
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("extra_key_url", linkurl);   // 自定义Url
                            intent.putExtra("extra_title", title);
                            intent.putExtra("extra_key_type", 14);
                            startActivity(intent);
                        }
                    }
                    hasPlayed = false;
                }
            }

            @Override
            public void onOtherClick(View v, NewComment comment) {
                setControllerShown(false);
                if (comment.getType() == 5) {
                    showGamePanel(isOwnRoom);
                } else if (comment.getType() == 6) {
                    openCommentVideo(comment);
                } else if (comment.getType() == 4) {
                    int redPackIndex = (int) comment.getId();
                    if (redPackIndex < redPackList.size()) {
                        Message msg = handler.obtainMessage(22, Integer.valueOf(redPackIndex));
                        handler.sendMessage(msg);
                    }
                } else {
                    if (videoEntity.getLiving() == 1) {
                        setReplyTarget(comment.getId(), comment.getName(), comment.getNickname());
                    }
                }
            }

            @Override
            public void onContentClick(View v, NewComment comment) {
                if (comment.getType() == 5) {
                    showGamePanel(isOwnRoom);
                } else if (comment.getType() == 6) {
                    openCommentVideo(comment);
                } else {
                    if (TextUtils.isEmpty(comment.getLogourl())) {
                        return;
                    }
                    loadVideoByVid(comment.getName());
                    setControllerShown(false);
                }
            }
        });

        if (!isOwnRoom) {
            if (SchemeHelper.hasScheme(getIntent())
                    && SchemeHelper.getSchemeUrl(getIntent()).startsWith("ymlive://live/watch")) {
                videoId = getIntent().getStringExtra("vid");
                lastLiveState = IntentUtil.getInt(getIntent(), "living", -1);
                mCurrentSeat = IntentUtil.getInt(getIntent(), "permission", 0);
            } else {
                videoId = getIntent().getStringExtra("extra_video_id");
                lastLiveState = getIntent().getIntExtra("extra_video_type", -1);
                mCurrentSeat = getIntent().getIntExtra("extra_video_permission", 0);
            }
            lastPlayName = getIntent().getStringExtra("extra_video_url");
            topicId = getIntent().getLongExtra("extra_topic_id", -1L);
            coreReady = getIntent().getBooleanExtra("is_roll_screen", false);
            allowFlipVideo = getIntent().getBooleanExtra("extra_key_allow_flip_video", false);
            isFromHotLive = getIntent().getBooleanExtra("extra_key_is_from_hot_live", false);
            mFollowLatest = getIntent().getBooleanExtra("extra_video_type_push", false);

            LogUtils.info("topicId222===", topicId + "mIsRollScreen=" + coreReady + "mIsFromHotLive==" + isFromHotLive + "mAllowFlipVideo==" + allowFlipVideo);

            giftRankController = new HotLiveFlipManager(getApplicationContext(), verticalFlipView, videoId, topicId, isFromHotLive);
            verticalFlipEnabled = allowFlipVideo && coreReady;
            verticalFlipView.setFlipEnabled(verticalFlipEnabled);
            if (allowFlipVideo && coreReady) {
                giftRankController.reload();
            }
            // 加载直播间信息
            if (liveRoomConfig.isLiveRoom()) {
                loadRoomInfo(0);
            } else if (videoEntity == null && videoId != null) {
                String password = getIntent().getStringExtra("extra_key_password");
                if (password == null) {
                    password = "";
                }
                fetchVideoInfo(getIntent().getStringExtra("extra_video_id"), password, new Invoker() {
                    @Override
                    public void call() {
                        playCurrentVideo();
                    }
                });
            } else {
                playCurrentVideo();
            }
        } else {
            if (findViewById(R.id.bottom_bar) != null) {
                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            }
        }
        loadGamesInPlayer();
        initPlayerControl();
        loadCurrentUser();
        startHeartbeat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coverImage();
        GiftAnimHelper.release();
        if (gameManager != null) {
            gameManager.release();
            closeAgoraSdk();
        }
        if (pkViewManager != null) {
            pkViewManager.cancelTimers(true);
        }
        if (giftController != null) {
            giftController.clearDialog();
        }
        if (anchorToolsHelper != null) {
            anchorToolsHelper.cancelPendingProgress();
        }
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        boolean isSplash = getIntent().getBooleanExtra("extra_key_is_from_splash", false);
        boolean fromPush = getIntent().getBooleanExtra("extra_key_is_from_push", false);
        if ((isSplash || fromPush) && !YZBApplication.getInstance().isMainActivityRunning()) {
            MagicMainActivity.startActivity(this);
        }
        hideLoadingView();
        if (ksyPlayer != null) {
            // 重新记录位置
            if (savedPosition == -1 && !isLive) {
                savedPosition = ksyPlayer.getCurrentPosition();
                AppSysPrefs.getInstance(getApplicationContext())
                        .putInt("last_watch_playback_position", (int) savedPosition);
                AppSysPrefs.getInstance(getApplicationContext())
                        .putString("last_watch_playback_vid", videoId);
            }
            LogUtils.debug("PlayerActivity", "playback event: close");
            PlaybackReporter.report(videoId, extraInfo, 7);
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.stop();
            }
            ksyPlayer.stop();
            ksyPlayer.release();
            handler.removeMessages(103);
            handler.removeMessages(101);
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (panoPlayer != null) {
            if (videoPlugin != null) {
                videoPlugin.stop();
                videoPlugin.release();
                videoPlugin = null;
                panoPlayer.release();
                panoPlayer = null;

            }
        }
        if (inputController != null){
            inputController.onDestroy();
        }
        dialog = null;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (dialogB != null && dialogB.isShowing()) {
            dialogB.dismiss();
        }
        dialogB = null;
        if (dialogC != null && dialogC.isShowing()) {
            dialogC.dismiss();
        }
        dialogC = null;

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (comments != null) {
            comments.clear();
        }
        if (watchingUsers != null) {
            watchingUsers.clear();
        }
        if (giftAnimManager != null) {
            giftAnimManager.reset();
        }

        if (activityResultListener != null) {
            activityResultListener.unregister();
        }

        releaseWakeLock();
        IjkMediaPlayer.native_profileEnd();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
            finishHandler = null;
        }

        YZBApplication.getInstance().setPlayerActive(false);

        if (kickedDialog != null && !isFinishing()) {
            kickedDialog.dismiss();
        }
        if (mLevelTipDialog != null) {
            mLevelTipDialog.cancelAutoDismiss();
        }
        if (gameView != null) {
            try {
                gameView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (joinAnimationView != null) {
            joinAnimationView.clearJoinState();
        }
    }

    private void checkFrequentErrors() {

        clickTimestamps.add(System.currentTimeMillis());
        long firstClickTimestamp = clickTimestamps.get(0);
        long lastClickTimestamp = clickTimestamps.get(clickTimestamps.size() - 1);
        // 出错持续超过6秒，停止当前播放并重新加载视频
        if (lastClickTimestamp - firstClickTimestamp > 6000L) {
            ToastUtils.show(getApplicationContext(), R.string.change_channel);
            isKickedOut = true;
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.stop();
            }
            loadVideoEntity(videoEntity);
        }
        // 2秒后重置播放器并重新播放
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ksyPlayer.softReset();
                startPlayback(videoEntity, true);
            }
        }, 2000L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String videoId = intent.getStringExtra("extra_video_id");
        String password = intent.getStringExtra("extra_key_password");
        switchVideo(videoId, password, 3);
    }

    //暂停
    @Override
    protected void onPause() {
        super.onPause();
        if (flagC && panoSurface != null){
            panoSurface.onPause();
            wasPlayingOnPause = mediaController.getPlayer().isPlaying();
        }
    }

    //表示Activity恢复到前台可见状态
    @Override
    protected void onResume() {
        super.onResume();
        if (flagC && panoSurface != null){
            panoSurface.onResume();
            if (pluginStatus == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PAUSE && wasPlayingOnPause){
                videoPlugin.start();
            }
        } else{
            if (fullGameRequested && isKickedOut) {
                MagicMainActivity.startActivity(this);
                finish();
            }else if (fullGameRequested) {
                if (videoEntity != null && videoEntity.getLiving() == 1 && !TextUtils.isEmpty(videoEntity
                        .getPlay_url())) {
                    playVideo(videoEntity);
                }
            }
        }
        fullGameRequested = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshAssetBalance(this);

        if (ksyPlayer != null && paused && !ksyPlayer.isPlaying()) {
            if (!isLive && savedPosition >= 0) {
                ksyPlayer.seekTo(savedPosition);
            }
            if (controlsInflated) {
                controlsInflated = false;
                if (!isFinishing()) {
                    if (exitView != null) {
                        if (exitView.getVisibility() != View.VISIBLE) {
                            showLoadingDialog(R.string.switch_video_please_wait, false, true);
                        }
                    }
                }
            }
        }

        if (ksyPlayer != null) {
            ksyPlayer.runInForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ksyPlayer != null) {
            if (exiting) {
                dismissLoadingDialog();
                hideLoadingView();
                if (ksyPlayer.isPlaying()) {
                    savedPosition = -1;
                    ksyPlayer.pause();
                } else {
                    savedPosition = ksyPlayer.getCurrentPosition();
                    controlsInflated = true;
                    LogUtils.debug("PlayerActivity", "playback event: close");
                    PlaybackReporter.report(videoId, extraInfo, 7);
                    ksyPlayer.stop();
                }
                paused = true;
            } else {
                ksyPlayer.runInBackground(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        hideGiftPager();
        resetBottomLayout();
        hideSecondPage();
        lotteryDrawView.collapse();

        if (event.getAction() == MotionEvent.ACTION_UP){
            if (!isOwnRoom) {
                comboController.hidePanel();
            } else {
                comboController.refreshPanel();
            }
            dismissDialogs();
            refreshMessageDialog();
            stopGiftTimer();
        }

        if (verticalFlipView.handleTouch(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void removeEmptyComments() {
        List<NewComment> toRemove = new ArrayList<>();
        for (NewComment c : comments) {
            if (TextUtils.isEmpty(c.getContent())) {
                toRemove.add(c);
            }
        }
        comments.removeAll(toRemove);
    }

    private void loadGamesInPlayer() {
        String vid = getVideoId();
        LiveApiClient.getInstance(this).getGamePlayers(vid, new ApiCallback<GameInPlayerEntityArray>() {
            @Override
            public void onSuccess(GameInPlayerEntityArray results) {
                if (results.getList() != null) {
                    for (GameInPlayerEntity entity : results.getList()) {
                        if (entity.getAndroid_hide() != 1 && entity.getIs_hide() != 1) {
                            gameList2.add(entity);
                        }
                    }
                    if (flip91GameIcon != null) {
                        boolean flipGameIconVisible = settingsStore.getBoolean("key_show91_game", false);
                        if (flipGameIconVisible) {
                            flip91GameIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void hideTipImage() {

        if (loadingImage == null){
            return;
        }
        if (loadingImage.isShown()) {
            loadingImage.setVisibility(View.GONE);
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private void hideCornerIcons() {
        if (floatingIcon != null) {
            floatingIcon.setVisibility(View.GONE);
        }
        if (hintImage != null) {
            hintImage.setVisibility(View.GONE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    private void refreshMessageDialog() {
        if (activityResultListener != null) {
            activityResultListener.dismissDialog();
        }
    }
}
