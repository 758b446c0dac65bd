package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RoomEventHandler;
import app.chat.ui.PrivateChatPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.ImageLoader2;
import app.util.IntentHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SignTaskDialog;
import app.util.StringUtil2;
import app.util.ToastUtils;
import app.util.report.PlaybackReporter;
import b.h.b.k.wsip.WsIpConfig;
import b.h.b.k.wsip.WsIpManager;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.panel.PanelView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, RoomEventHandler.RoomEventListener, IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected ImageView backButton;
    protected int playMode;
    protected ImageView mPlayCloseIcon;
    protected int videoPermission;
    protected PlayerHandler handler;
    public GiftPagerView giftPager;
    protected BubbleView bubbleView;
    protected int likeCount;
    private TextView emptyHintView;
    protected int commentCount;
    private VerticalFlipViewWrapper verticalFlipView;
    private PrivateChatPanel activityResultListener;
    protected int mWatchCount;
    private int giftPosition;
    private View hintView;
    private View overlayView;
    protected LiveRoomConfig liveRoomConfig;
    protected Dialog commonDialog;
    private List<ImageView> guideImageList;
    protected Dialog dialogMsg2;
    private long guideTimestamp;
    public boolean isOwnRoom;
    private TextView infoTextView;
    protected ViewFlipper infoFlipper;
    private boolean redDotShown;
    protected RecyclerView commentRecyclerView;
    private boolean isLive;
    protected CommentListAdapter commentAdapter;
    private boolean playerPrepared;
    private ViewGroup rootGroup;
    protected List<NewComment> comments;
    public SignTaskDialog anchorToolsHelper;
    private List<NewComment> pendingComments;
    FrameLayout guideOverlayLayout;
    private ImageView game91Icon;
    ImageView avatarIconView;
    ImageView coverImageView;
    ImageView followIconButton;
    private int anchorFlag;
    private ImageView followedIcon;
    ImageView guideIconFifth;
    protected View countdownView;
    ImageView closeIcon;
    ImageView giftIconButton;
    private PanoPlayerSurfaceView panoSurface;
    private ImageView panoHintIcon;
    ImageView emojiIconButton;
    PanoPlayer panoPlayer;
    private ImageView floatingIcon;
    ImageView guideIconSeventh;
    private VideoPlugin videoPlugin;
    ImageView guideIconTenth;
    private boolean isPaused;
    ImageView backButton2;
    ImageView explosionIcon;
    private boolean isStopped;
    View extraPanelView;
    private boolean isKickedOut;
    private boolean isPanoramic;
    public ImageView mUpdateIcon;
    private int mCurrentSeat;
    private String extraInfo;
    protected List<WatchingUserEntity> watchingUsers;
    private WsIpConfig mPlaybackInfo;
    private KSYTextureView ksyPlayer;
    private FrameLayout playerContainer;
    private AnimationDrawable loadingAnimation;
    private View overlayView3;
    protected TextView idTextView;
    protected WatchingUserAdapter watchingAdapter;
    private View bottomPanelView;
    protected View contentView2;
    protected AppSysPrefs settingsStore;
    protected ImageView loadingImage;
    protected AnimationDrawable animationDrawable;
    protected boolean mUserNeedPay;
    private boolean hasResumed;
    private PanelView animListener;
    private TextView giftCountText;
    public VideoEntity videoEntity;
    private TextView coinText;
    private TextView nameTextView;
    private TextView fansTextView;
    protected LiveActivityEntity liveActivity;
    private RecyclerView recyclerView;
    protected String videoId = "";
    protected String lastVideoId = "";
    private boolean allowFlipVideo = false;
    private boolean coreReady = false;
    private String displayMode = "normal";
    private String lastPlayName = "";
    private int lastState = -1;
    private int orientation = 1;
    protected List<GameInPlayerEntity> gameList;

    private synchronized void stopPlayerAndShowEnd() {
        isKickedOut = true;
        LogUtils.d("PlayerActivity", "stopPlayerAndShowEndView: ");
        if (ksyPlayer == null || !playerPrepared) {
            return;
        }
        LogUtils.d("PlayerActivity", "goto stopAsync player and show end view");
        if (ksyPlayer.isPlaying()) {
            LogUtils.d("PlayerActivity", "playback event: close");
            PlaybackReporter.report(videoId, extraInfo, 7);
            ksyPlayer.stop();
        }
        dismissLoadingDialog();
        videoEntity.setWatch_count(mWatchCount);
        videoEntity.setLike_count(likeCount);
        videoEntity.setComment_count(commentCount);
        if (!liveRoomConfig.isLiveRoom()) {
            loadVideoEntity(videoEntity);
            coverImage();
        }
        releaseWakeLock();
    }

    private void pauseVideo() {
        try {
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.pause();
                ksyPlayer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAssetBalance() {
        LiveApiClient.getInstance(this).getMyAsset(new ApiCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(MyAssetEntity result) {
                if (result != null) {
                    settingsStore.putLong("key_param_asset_barley_account", result.getBarley());
                    settingsStore.putLong("key_param_asset_e_coin_account", result.getEcoin());
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void resetChatState() {
        recyclerView.setVisibility(View.INVISIBLE);
        giftPosition = 1;
        displayMode = "normal";
        findViewById(2131298255);
        hideFloatingIcon();
    }

    private void startKsyPlayback() {
        try {
            ksyPlayer.setVisibility(View.VISIBLE);
            ksyPlayer.setDataSource(lastPlayName);
            ksyPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buyMedemaGoods() {
        int memedaId = settingsStore.getInt("key_memeda", 0);
        if (memedaId <= 0) {
            ToastUtils.show(this, 2131821536);
            return;
        }

        GoodsEntity entity = ActivityLauncher.getGoodsById((Context) this, memedaId);
        if (entity == null) {
            ToastUtils.show(this, 2131821536);
            return;
        }

        if (settingsStore.getLong("key_param_asset_e_coin_account", 0L) >= entity.getCost()) {
            sendGoodsOrder(entity);
        } else {
            DialogHelper.showRechargeDialog(this);
        }
    }

    private void onBuyGoodsClick() {
        buyMedemaGoods();
    }

    private void loadVideoSource() {
        if (videoEntity == null) return;
        if (videoEntity.getExtra() != null) extraInfo = videoEntity.getExtra();
        if (videoEntity.getLiving() != 1) {
            if (lastState == 1 && ksyPlayer != null) {
                LogUtils.d("PlayerActivity", "playback event: close");
                PlaybackReporter.report(videoId, extraInfo, 7);
                ksyPlayer.stop();
            }
            if (panoSurface != null) {
                LogUtils.d("PlayerActivity", "playback event: close");
                PlaybackReporter.report(videoId, extraInfo, 7);
                if (panoPlayer != null) panoPlayer.release();
            }
            if (isPanoramic)
                startHcsPlayback(videoEntity.getHorizontal(), videoEntity.getPlay_url(), false);
            else startPlayback(videoEntity.getHorizontal(), videoEntity.getPlay_url(), false);
        } else if (TextUtils.isEmpty(lastPlayName)) {
            mPlaybackInfo = WsIpManager.getInstance(this).newConfig(videoId, videoEntity.getPlay_url());
            if (isPanoramic)
                startHcsPlayback(videoEntity.getHorizontal(), mPlaybackInfo.getHost(), true);
            else {
                LogUtils.i("mPlayUrl(setVideoPath)", mPlaybackInfo.getHost() + "\n" + videoEntity.getPlay_url());
                startPlayback(videoEntity.getHorizontal(), mPlaybackInfo.getHost(), true);
            }
        }
    }

    private void show4GTipDialog() {
        if (10 != NetworkUtils.getNetworkType(this)) {
            settingsStore.putBoolean("key_have_show_4g_tip", true);
            dialogMsg2 = DialogHelper.createWidthDialog(this);
            dialogMsg2.findViewById(2131296848).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMsg2.dismiss();
                }
            });
            dialogMsg2.findViewById(2131296849).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMsg2.dismiss();
                }
            });
            dialogMsg2.findViewById(2131296847).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMsg2.dismiss();
                    sendRefreshWatchBroadcast();
                    PlayerActivity.this.finish();
                }
            });
        }
    }

    private void showLoadingAnimation() {
        loadingImage.setImageResource(2131230866);
        animationDrawable = ((AnimationDrawable) loadingImage.getDrawable());
        if (!loadingImage.isShown()) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    private void hideFloatingIcon() {
        if (floatingIcon == null) return;
        if (isPanoramic) {
            floatingIcon.setVisibility(View.GONE);
        }
    }

    private void switchFlipperView() {
        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772029));
        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772032));
        infoFlipper.showPrevious();
        if (!isOwnRoom && (videoEntity != null && !videoEntity.getName().equals(AppSysPrefs.getInstance(getApplicationContext()).getName())))
            bubbleView.setEnabled(true);
    }

    private void setupLiveRoom() {
        isLive = false;
        setControllerShown(false);
        nameTextView.setText(2131821836);
        idTextView.setText("ID:" + videoEntity.getName());
        clearGiftQueue();
        findViewById(2131297675).setVisibility(View.VISIBLE);
        if (videoEntity.getName().equals(settingsStore.getName())) {
            bubbleView.setEnabled(false);
        }
        liveRoomConfig.setLiveRoom(true);
        initBottomPanel();
        updateHeaderInfo(false);

        List<WatchingUserEntity> list = videoEntity.getWatching_list();
        if (list != null && list.size() > 0) {
            if (videoEntity != null) watchingAdapter.setRoomId(videoEntity.getName());
            watchingAdapter.addItems(list);
            watchingAdapter.removeDuplicates();
            if (watchingUsers != null) {
                watchingUsers.clear();
                watchingUsers.addAll(watchingAdapter.getList());
            } else watchingUsers = watchingAdapter.getList();
        }
    }

    private void hideOverlay() {
        showGamePanel(false);
    }

    private void prepareGiftPager() {
        handler.sendEmptyMessage(119);
        giftPager.showGoodsPanel();
        giftPager.setVisibility(View.VISIBLE);
        giftPager.refreshPackageTools();
        if (videoEntity != null) {
            giftPager.setVideoId(videoEntity.getVid());
            giftPager.setAnchorNumber(videoEntity.getName());
        }
        disableFlip();
        giftPager.refreshAssetCounts();
        recyclerView.setVisibility(View.INVISIBLE);
        giftPosition = 1;
        displayMode = "normal";
        hideFloatingIcon();
        findViewById(2131298255);
        if (animListener != null) animListener.hide();
        commentRecyclerView.setVisibility(View.INVISIBLE);
    }

    // On a viewer's first visit to a live room, walks through the guide hints one at a time.
    private void showFirstJoinGuide() {
        boolean isFirst = settingsStore.getBoolean("IS_FIRST_JOIN_PALYER", true);
        boolean isOwner = isOwnRoom;
        if (videoEntity != null) {
            isOwner = (isOwnRoom || settingsStore.getName().equals(videoEntity.getName()));
        }
        if (videoEntity != null && isLive) {
            anchorToolsHelper = new SignTaskDialog(this, videoEntity.getName(),
                    giftPager, mUpdateIcon, false);
            anchorToolsHelper.refreshTaskStatus();
        }
        if (isLive) panoHintIcon.setVisibility(View.GONE);
        if (gameList.size() > 0 && game91Icon != null && settingsStore.getBoolean("key_show91_game", false)) {
            game91Icon.setVisibility(View.VISIBLE);
        }
        LogUtils.i("", "mIsPlayLive==" + isLive + "  isFirst==" + isFirst + "  " +
                "isAuthor=" + isOwner);
        if (!isOwner) {
            if (isFirst && isLive) {
                guideOverlayLayout.setVisibility(View.VISIBLE);
                guideImageList = new ArrayList<>();
                guideImageList.add(avatarIconView);
                if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
                    guideImageList.add(followIconButton);
                } else {
                    guideImageList.add(coverImageView);
                }
                guideImageList.add(guideIconFifth);
                guideImageList.add(closeIcon);
                guideImageList.add(giftIconButton);
                if (game91Icon != null && game91Icon.getVisibility() == View.VISIBLE) {
                    guideImageList.add(emojiIconButton);
                }
                guideImageList.add(guideIconSeventh);
                if (fansTextView != null && fansTextView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(fansTextView.getText().toString())) {
                    guideImageList.add(guideIconTenth);
                }
                if (contentView2 != null && contentView2.getVisibility() == View.VISIBLE && anchorFlag == 0) {
                    guideImageList.add(backButton2);
                }
                for (int i = 0; i < guideImageList.size(); i++) {
                    guideImageList.get(i).setVisibility(View.INVISIBLE);
                }

                guideTimestamp = System.currentTimeMillis();
                scheduleGuideTips();
                settingsStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
                handler.sendEmptyMessage(555);
                guideOverlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideImageList != null && guideImageList.size() > 0) {
                            guideImageList.get(0).setVisibility(View.GONE);
                            guideImageList.remove(0);
                        }
                        handler.removeMessages(555);
                        handler.sendEmptyMessage(555);
                    }
                });
            }
        }
    }

    private void scheduleGuideTips() {
        handler.removeMessages(555);
        if (guideImageList.size() > 0) {
            if (System.currentTimeMillis() - guideTimestamp >= 1000 * 10) {
                guideImageList.get(0).setVisibility(View.INVISIBLE);
                guideImageList.remove(0);
                if (guideImageList.size() > 0) {
                    guideImageList.get(0).setVisibility(View.VISIBLE);
                    updateFloatingIcons();
                } else {
                    guideOverlayLayout.setVisibility(View.GONE);
                    settingsStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                guideOverlayLayout.setVisibility(View.VISIBLE);
                guideImageList.get(0).setVisibility(View.VISIBLE);
                updateFloatingIcons();
            }
            guideTimestamp = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(555, 1000 * 10);
        } else {
            guideOverlayLayout.setVisibility(View.GONE);
            settingsStore.putBoolean("IS_FIRST_JOIN_PALYER", false);
        }
    }

    private void showRedDot() {
        if (isOwnRoom) return;
        if (redDotShown) return;
        if (null == explosionIcon)
            explosionIcon = (ImageView) rootGroup.findViewById(2131297406);

        explosionIcon.setVisibility(View.VISIBLE);

        redDotShown = true;
    }

    private void showCountdownView() {
        if (loadingAnimation == null) {
            ImageView img = (ImageView) countdownView.findViewById(2131297892);
            img.setImageResource(2131233518);
            loadingAnimation = (AnimationDrawable) img.getDrawable();
        }
        if (!countdownView.isShown()) {
            countdownView.setVisibility(View.VISIBLE);
            ((ImageView) countdownView.findViewById(2131297894)).setImageResource(2131233519);
            loadingAnimation.start();
        }

        Message msg = handler.obtainMessage(104, Long.valueOf(NetworkUtils.getServerTime()));
        msg.arg1 = 10;
        handler.sendMessageDelayed(msg, 1000);
    }

    private void showGiftCountInput() {
        handler.removeMessages(119);
        DialogHelper.showTextInputDialog(this, new DialogHelper.TextInputListener() {
            @Override
            public void onInput(String value) {
                int intValue = StringUtil2.toIntOrDefault(value, 1);
                if (intValue <= 1) {
                    giftCountText.setText(getResources().getText(2131822263));
                    coinText.setText("" + 1);
                    delayStatusHide(false, 1, "normal");
                } else {
                    giftCountText.setText(getResources().getText(2131822263));
                    coinText.setText("" + intValue);
                    delayStatusHide(false, intValue, "lianSong");
                }
            }

            @Override
            public void dismiss() {
                if (!handler.hasMessages(119)) handler.sendEmptyMessageDelayed(119, 5 * 1000);
            }
        });
    }

    private void setupQuickPanel() {
        overlayView3 = findViewById(2131298244);
        overlayView3.setVisibility(View.GONE);
        if (isOwnRoom) {
            overlayView3.findViewById(2131297733).setVisibility(View.VISIBLE);
            overlayView3.findViewById(2131297733).setOnClickListener(this);
        }
        overlayView3.findViewById(2131297764).setOnClickListener(this);
        overlayView3.findViewById(2131297731).setOnClickListener(this);
        inflateControlView(rootGroup);
    }

    private void refreshUpdateIcon() {
        sendBroadcast(new Intent("RecorderActivity"));
        if (mUpdateIcon == null) return;
        if (!settingsStore.getBoolean("is_ignore_update", false)) {
            if (!settingsStore.getBoolean("IS_SHOW_TASK_RED", false)) {
                mUpdateIcon.setImageResource(2131232702);
                return;
            }
            if (extraPanelView == null || extraPanelView.getVisibility() == View.VISIBLE) {
                mUpdateIcon.setImageResource(2131232702);
                return;
            }
        }
        mUpdateIcon.setImageResource(2131232703);
    }

    // Moves the queued comments to the top of the comment list.
    private void showPendingComments() {
        if (pendingComments.size() == 0) return;
        pendingComments = filterComments(pendingComments);
        comments.addAll(0, pendingComments);
        removeEmptyComments();
        LinearLayoutManager layoutManager = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
        if (comments.size() < 5) {
            if (layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(false);
            }
        } else if (!layoutManager.getStackFromEnd()) {
            layoutManager.setStackFromEnd(true);
        }
        commentAdapter.notifyDataChanged();
        commentRecyclerView.smoothScrollToPosition(0);
        pendingComments.clear();
        if (comments.size() > 0 && commentRecyclerView.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.INVISIBLE) {
            commentRecyclerView.setVisibility(View.VISIBLE);
        }
        emptyHintView.setVisibility(View.GONE);
    }

    private void initBottomPanel() {
        if (bottomPanelView == null) {
            bottomPanelView = ((ViewStub) findViewById(2131297730)).inflate();
        }
        bottomPanelView.setVisibility(View.VISIBLE);
        setupQuickPanel();
        hideQuickView();
    }

    private void startPlaybackFlow() {
        resetFlags();
        String playpass = getIntent().getStringExtra("extra_key_password");
        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.show(this, 2131821723);
            return;
        }
        if (isPanoramic) {
            initPanoPlayer();
        } else {
            setupPlayerView(false);
        }
        if (lastState == 1 && !TextUtils.isEmpty(lastPlayName)) {
            int horizontal = getIntent().getIntExtra("extra_video_horizontal", -1);
            if (horizontal == -1) {
                horizontal = videoEntity.getHorizontal();
            }
            show4GTipDialog();
            if (mPlayCloseIcon != null && liveActivity != null && !TextUtils.isEmpty(liveActivity.getThumb())) {
                if (anchorFlag == 0) {
                    mPlayCloseIcon.setVisibility(View.VISIBLE);
                } else
                    mPlayCloseIcon.setVisibility(View.GONE);
                ImageLoader2.load(this, mPlayCloseIcon, liveActivity.getThumb(), 2131232739);
            } else {
                mPlayCloseIcon.setVisibility(View.GONE);
            }
            mPlaybackInfo = WsIpManager.getInstance(this).newConfig(videoId, lastPlayName);
            if (isPanoramic)
                startHcsPlayback(horizontal, mPlaybackInfo.getHost(), true);
            else startPlayback(horizontal, mPlaybackInfo.getHost(), true);
            if (horizontal == 1 && !isPanoramic) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation = 2;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = 1;
            }
        }
        if (!liveRoomConfig.isLiveRoom()) {
            if (!IntentHelper.getBoolean(getIntent(), "extra_key_is_need_pay", false)) {
                if (lastState == 1 || !TextUtils.isEmpty(playpass)) {
                    loadVideoDetail(videoId, playpass);
                    return;
                }
                int permission = videoPermission;
                if (permission == 4 || permission == 3 || permission == 8) {
                    loadVideoDetail(videoId, playpass);
                    return;
                }
            }
            loadPrepareInfo(videoId);
        }
    }

    private void reloadVideo() {
        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.show(this, 2131821723);
            return;
        }
        if (isPanoramic) {
            initPanoPlayer();
        } else {
            setupPlayerView(false);
        }
        lastPlayName = "";
        loadVideoDetail(videoId, "");
    }

    private synchronized void stopPlayer() {
        LogUtils.d("PlayerActivity", "stopPlayer");
        if (ksyPlayer != null && playerPrepared) {
            LogUtils.d("PlayerActivity", "playback event: close");
            PlaybackReporter.report(videoId, extraInfo, 7);
            ksyPlayer.stop();
            ksyPlayer.release();
            dismissLoadingDialog();
            releaseWakeLock();
        }
        if (panoSurface != null && panoPlayer != null) {
            if (videoPlugin == null) videoPlugin = (VideoPlugin) panoPlayer.getCurPlugin();
            videoPlugin.stop();
            panoPlayer.release();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (coreReady && allowFlipVideo) {
            if ((hintView != null && hintView.isShown()) || (overlayView != null && overlayView.isShown())) {
                boolean handle = verticalFlipView.handleTouch(ev);
                if (handle) return handle;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != activityResultListener)
            activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

}
