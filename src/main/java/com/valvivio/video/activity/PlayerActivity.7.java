package com.valvivio.video.activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestTask;
import app.api.RequestUtil;
import app.dialog.MessageDialog;
import app.dialog.UserCardDialog;
import app.chat.ui.LiveCommentManager;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.log.AppLog;
import com.cocosw.bottomsheet.c_2;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.item.GiftAnimItem;
import com.valvivio.video.view.panel.PanelView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, RequestTask.RequestListener,
        IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback,
        SytaToManager.Callback {

    protected String videoId = "";
    protected PlayerHandler handler;
    private ImageView closeButton;
    protected ImageView backButton;
    protected ImageView actionButton;
    protected TextView idTextView;
    protected TextView titleView;
    protected TextView fansText;
    ImageView emojiIconButton;
    protected View bottomPanel;
    private UserCardDialog infoDialog;
    public GiftPagerView giftPager;
    protected MyRecyclerView chatList;
    protected BubbleView bubbleView;
    protected View contentView2;
    protected WatchingUserAdapter watchingAdapter;
    protected Dialog dialogB;
    protected AnimationDrawable animationDrawable;
    protected List<WatchingUserEntity> watchingUsers;
    protected RecyclerView recyclerView;
    protected FrameLayout bottomBar;
    private View hintView;
    private ImageView hintImage;
    private View exitView;
    protected boolean paused;
    protected c_2 bottomSheet;
    protected List<NewComment> comments;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected Dialog dialog;
    protected boolean giftActive;
    protected ClickableRelativeLayout clickableLayout;
    protected Dialog dialogC;
    protected LiveRoomConfig liveRoomConfig;
    protected RequestTask request;
    public boolean isOwnRoom;
    protected AppSysPrefs settingsStore;
    protected CommentListAdapter commentAdapter;
    protected SytaToManager gameManager;
    ImageView guideIconTenth;
    ImageView backButton2;
    ImageView coverImageView;
    public SoloCallPresenter soloCallPresenter;
    protected GameView gameView;
    public VideoEntity videoEntity;
    private String lastPlayName = "";
    private KSYTextureView ksyPlayer;
    private PowerManager.WakeLock wakeLock;
    private int lastLiveState = -1;
    private LivePrepareInfo livePrepareInfo;
    private View livePrepareView;
    private FrameLayout playerContainer;
    protected FrameLayout.LayoutParams bottomContainerParams;
    private LinearLayout llRank;
    private Handler finishHandler;
    private MessageDialog kickedDialog;
    private int retryCount;
    private rx.functions.Action1<GiftAnimItem> giftCallback;
    private TextView statusText;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private TextView commentNameView;
    private TextView giftCountText;
    private GiftManager giftAnimManager;
    private TextView coinText;
    private ViewGroup giftAnimContainer;
    private ViewGroup giftAnchorView;
    private ViewGroup rootGroup;
    private PanelView animListener;
    private View bottomView2;
    private NewComment currentComment2;
    private PanoPlayerSurfaceView panoSurface;
    private VideoPlugin videoPlugin;
    private boolean isOwnRoom1;
    private Dialog exitDialog;
    private List<RedPackInfoEntity> redPackList;
    private GiftRankViewWrapper giftRankView;
    private TextView fansTextView;
    private TextView followButton;
    private ImageView followedIcon;
    private int currentIndex = -1;
    private LinearLayout llEncourage;
    private List<NewComment> pendingComments;
    private JoinAnimationView joinAnimationView;
    private List<NewComment> pendingComments2;
    private boolean fullGameRequested;
    private boolean isAnchor;
    private int orientation = 1;
    public ImageView avatarView;
    private boolean pkPermitted;
    private String hlsUrl;
    private String logoUrl;
    private int punishTime;
    private String lastVid;
    private RelativeLayout bannerLayout;
    private RelativeLayout inputBarLayout;
    private List<PanelView> dialogList = new ArrayList<>();
    private boolean isAnchorRoom;
    private ImageView game91Icon;
    private ImageView floatingIcon;

    public GuardOptionsEntity guardOptions;
    public LiveCommentManager comboController;
    private VerticalFlipViewWrapper verticalFlipView;
    private boolean freeFlag;
    protected boolean allowFlip;
    protected boolean flagQ;
    protected boolean flagR;
    public View bannerView;
    ImageView closeIconButton;
    private BubbleFigureView mBubbleFigure;

    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = 2;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = 1;
        }
        for (PanelView dialog : dialogList) {
            dialog.setOrientation(orientation);
        }
    }

    public void stopComboGift() {
        comboController.refreshPanel();
    }

    private void setPortraitOrientation() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = 1;
            for (PanelView dialog : dialogList) {
                dialog.setOrientation(orientation);
            }
        }
    }

    public String getPlayUrl() {
        return logoUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    protected int getKeyboardHeight() {
        return cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this);
    }

    protected void bindGiftRankView() {
        if (rootGroup == null) return;
        giftRankView = (GiftRankViewWrapper) rootGroup.findViewById(R.id.gift_rank_view);
        giftRankView.setVisibility(View.VISIBLE);
        giftRankView.setCallback(this);
        giftRankView.setAnchor(isOwnRoom);
        giftRankView.startAutoSwitch();
        bottomView2 = rootGroup.findViewById(R.id.ll_bottom_2);
        mBubbleFigure = (BubbleFigureView) rootGroup.findViewById(R.id.bubble_figure);
        llRank = (LinearLayout) rootGroup.findViewById(R.id.ll_rank);
        llRank.setOnClickListener(this);
        giftCountText = (TextView) rootGroup.findViewById(R.id.top_gift_count);
        coinText = (TextView) rootGroup.findViewById(R.id.top_coin_text);
    }

    // Places each guide image next to the view it points at, when both are visible.
    public void updateFloatingIcons() {
        if (followButton != null && followButton.getVisibility() == View.VISIBLE) {
            if (coverImageView != null && coverImageView.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                followButton.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(coverImageView.getWidth(), coverImageView.getHeight());
                Rect rect1 = new Rect();
                coverImageView.getGlobalVisibleRect(rect1);
                layoutParams.leftMargin = rect.left - coverImageView.getWidth() * 60 / 473;
                layoutParams.topMargin = rect.top - coverImageView.getWidth() * 100 / 473;
                coverImageView.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.TOP;
            }
        }
        if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
            if (closeIconButton != null && closeIconButton.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                followedIcon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeIconButton.getWidth(), closeIconButton.getHeight());
                Rect rect1 = new Rect();
                closeIconButton.getGlobalVisibleRect(rect1);
                layoutParams.leftMargin = rect.left - closeIconButton.getWidth() * 60 / 473;
                layoutParams.topMargin = rect.top - closeIconButton.getWidth() * 100 / 473;
                closeIconButton.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.TOP;
            }
        }
        if (game91Icon != null && game91Icon.getVisibility() == View.VISIBLE) {
            if (emojiIconButton != null && emojiIconButton.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                game91Icon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(emojiIconButton.getWidth(), emojiIconButton.getHeight());
                Rect rect1 = new Rect();
                emojiIconButton.getGlobalVisibleRect(rect1);
                layoutParams.leftMargin = rect.left - (emojiIconButton.getWidth() * 25 / 32 - game91Icon.getWidth() / 2);
                emojiIconButton.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.BOTTOM;
            }
        }
        if (fansTextView != null && fansTextView.getVisibility() == View.VISIBLE) {
            if (guideIconTenth != null && guideIconTenth.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                fansTextView.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(guideIconTenth.getWidth(), guideIconTenth.getHeight());
                Rect rect1 = new Rect();
                guideIconTenth.getGlobalVisibleRect(rect1);
                layoutParams.topMargin = rect.top - guideIconTenth.getHeight() * 15 / 36;
                guideIconTenth.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.RIGHT;
            }
        }
        if (contentView2 != null && contentView2.getVisibility() == View.VISIBLE) {
            if (backButton2 != null && backButton2.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                contentView2.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backButton2.getWidth(), backButton2.getHeight());
                Rect rect1 = new Rect();
                backButton2.getGlobalVisibleRect(rect1);
                layoutParams.topMargin = rect.top - backButton2.getHeight() * 13 / 36;
                backButton2.setLayoutParams(layoutParams);
                layoutParams.gravity = Gravity.RIGHT;
            }
        }
    }

    public void scheduleFinish() {
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
            finishHandler = null;
        }
        finishHandler = new Handler();
        finishHandler.postDelayed(() -> {
            runOnUiThread(() -> {
                if (kickedDialog != null && !kickedDialog.isDismissed()) {
                    kickedDialog.dismiss();
                }
                finish();
            });
        }, 3000L);
    }

    @CallSuper
    protected void refreshIgnoreUpdateIcons() {
        Drawable icon;
        Drawable bgIcon;
        if (settingsStore.getBoolean("is_ignore_update", false)) {
            bgIcon = getResources().getDrawable(2131232703);
            icon = getResources().getDrawable(2131232696);
        } else {
            icon = getResources().getDrawable(2131232694);
            bgIcon = getResources().getDrawable(2131232702);
        }
        if (floatingIcon != null) {
            floatingIcon.setImageDrawable(icon);
        }
        if (hintImage != null) {
            hintImage.setImageDrawable(icon);
        }
        if (closeButton != null) {
            closeButton.setImageDrawable(icon);
        }
        if (avatarView != null) {
            avatarView.setImageDrawable(bgIcon);
        }
    }

    public void sendRefreshWatchBroadcast() {
        if (fansText == null || videoEntity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_video_watch_number");
        String watchingCountStr = fansText.getText().toString().replace(getString(2131821950), "");
        int watchingCount = 0;
        if (!TextUtils.isEmpty(watchingCountStr) && TextUtils.isDigitsOnly(watchingCountStr)) {
            watchingCount = Integer.parseInt(watchingCountStr);
        }
        intent.putExtra("extra_key_video_id", videoEntity.getVid());
        intent.putExtra("extra_key_video_watching_count", watchingCount);
        sendBroadcast(intent);
    }

    public void initPlayerControl() {
        soloCallPresenter = new SoloCallPresenter(new WeakReference<>(this), this, isOwnRoom);
    }

    public void handleAnchorMode() {
        if (isOwnRoom) {
        }
    }

    public void reloadRoomInfo() {
        gameManager.setVideo(videoEntity);
        gameManager.notifyLinkState();
    }

    public void keepScreenOn() {
        fullGameRequested = true;
        paused = false;
        ActivityLauncher.launch(this);
    }

    protected void hideMainLayout() {
        if (bannerLayout != null) bannerLayout.setVisibility(View.INVISIBLE);
    }

    public void hideGiftPager() {
        giftPager.setVisibility(View.INVISIBLE);
        if (!isOwnRoom && animListener != null) {
            animListener.show();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void showQuickView() {
        if (ksyPlayer != null) {
            ksyPlayer.setVisibility(View.VISIBLE);
        }
        if (bannerLayout != null) bannerLayout.setVisibility(View.VISIBLE);
    }

    protected void hideQuickView() {
        if (ksyPlayer != null) {
            ksyPlayer.setVisibility(View.GONE);
        }
    }

    protected void hideTipView() {
        View view = findViewById(2131298107);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected boolean isRecommendShown() {
        return hintView != null && hintView.isShown();
    }

    protected void stopGiftView() {
        giftAnimManager.pause();
        giftActive = false;
    }

    protected void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected void resetLayoutMargins() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetGameMargin();
                bottomContainerParams.bottomMargin = 0;
                bottomBar.setLayoutParams(bottomContainerParams);
                if (!isOwnRoom && liveRoomConfig.isLiveRoom()) {
                    animListener.show();
                }
                if (!isOwnRoom && verticalFlipView != null) {
                    verticalFlipView.setFlipDisabled(false);
                }
            }
        });
    }

    protected void coverImage() {
        if (request != null) {
            request.cancel();
        }
    }

    protected void updateBottomMargin() {
        if (bannerLayoutParams != null) {
            bannerLayoutParams.bottomMargin = DisplayUtils.dpToPx(this, 12);
            bannerLayout.setLayoutParams(bannerLayoutParams);
        }
    }

    private void checkPaymentAndPlay() {
        if (livePrepareInfo != null) {
            if (lastLiveState == 1) {
                if (livePrepareInfo.isPayment() || livePrepareInfo.is_manager()) {
                    loadVideoDetail(lastVid, "");
                } else if (livePrepareInfo.getPrice() != 0) {
                    showLivePrepareView(true);
                }
            } else {
                if (livePrepareInfo.isPayment() || livePrepareInfo.is_manager()) {
                    loadVideoDetail(lastVid, "");
                } else if (!freeFlag) {
                    handler.sendEmptyMessageDelayed(107, 0L);
                    loadVideoDetail(lastVid, "");
                } else {
                    if (livePrepareInfo.getPrice() != 0) {
                        showLivePrepareView(false);
                    }
                }
            }
        }
    }

    private void hideInputBar() {
        inputBarLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        recyclerView.setLayoutParams(layoutParams);
        updateBottomMargin();
        resetLayoutMargins();
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshPrepareAndGifts() {
        if (livePrepareView != null && livePrepareView.getVisibility() == View.VISIBLE) {
            loadPrepareInfo(lastVid);
        }
        if (giftPager != null) {
            giftPager.refreshGoods();
        }
    }

    protected void dismissDialogs() {
        if (bottomPanel != null) {
            bottomPanel.setVisibility(View.GONE);
        }
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "PlayerActivity");
        }

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public String getVideoId() {
        if (videoEntity != null) {
            return videoEntity.getVid();
        } else if (!TextUtils.isEmpty(videoId)) {
            return videoId;
        } else {
            return "";
        }
    }

    public void startHeartbeat() {
        if (gameManager == null) {
            gameManager = new SytaToManager(this);
        }
        gameManager.setup(102, this);
        gameManager.resetState();
        gameManager.setVideo(videoEntity);
    }

    public void closeAgoraSdk() {
        AppLog.log(" closeAgoraSDK ----  : ");
        if (isRtcEnabled()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            getRtcEngine().removePublishStreamUrl(lastPlayName);
            getWorkerThread().leaveChannel(getEngineConfig().channel, false);
            if (gameManager != null) {
                getEventHandler().removeEventHandler(gameManager.getMicCallback());
            }
            getWorkerThread().exit();
            releaseWorkerThread();
        }
    }

    public void pauseGiftEffect() {
        comboController.clearInput();
    }

    public void resetFlags() {
        allowFlip = false;
        flagQ = false;
        flagR = false;
    }

    public void exitRoom() {
        closeAgoraSdk();
        sendRefreshWatchBroadcast();
        coverImage();
        finish();
    }

    public void clearChatAndGifts() {
        comments.clear();
        watchingUsers.clear();
        watchingAdapter.retainName(settingsStore.getName());
    }

    protected void clearGiftQueue() {
        giftPager.removeRestrictedGoods();
    }

    public void disableFlip() {
        verticalFlipView.setFlipDisabled(false);
    }

    public void updateBannerView() {
        if (YZBApplication.getInstance().isPkEnabled() && bannerView != null && isOwnRoom && pkPermitted) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    protected void resumeGiftView() {
        if (giftAnimManager == null) {
            giftAnimManager = new GiftManager(giftAnchorView, giftAnimContainer, new WeakReference<>(giftCallback));
        } else {
            giftAnimManager.resume();
        }
        giftActive = true;
    }

    public void initGiftView() {
        if (giftAnimManager == null) {
            giftAnimManager = new GiftManager(giftAnchorView, giftAnimContainer, new WeakReference<>(giftCallback));
        } else {
            giftAnimManager.reset();
            giftAnimManager.init(giftAnchorView, giftAnimContainer, new WeakReference<>(giftCallback));
        }
        if (joinAnimationView != null) {
            joinAnimationView.clearJoinState();
            joinAnimationView.reset();
        }
        giftActive = true;
    }

    public int getCurrentIndex() {
        return punishTime;
    }

    public void showFlipAndGifts() {
        verticalFlipView.setFlipDisabled(true);
        comboController.showInput();
        setControllerShown(false);
    }

    public boolean isGameLayoutVisible() {
        return gameView != null && gameView.getVisibility() == View.VISIBLE;
    }

    protected void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        if (exitDialog == null) {
            exitDialog = DialogHelper.createAlertDialog(this, getResources().getString(2131821818), false, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendRefreshWatchBroadcast();
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    private void loadGuardOptions(String to_user_id) {
        LiveApiClient.getInstance(this).getGuardOptionsPaid(to_user_id, new ApiCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(GuardOptionsEntity result) {
                if (result != null) {
                    guardOptions.setOpened_peoples(result.getOpened_peoples());
                    guardOptions.setGuardian_rank(result.getGuardian_rank());
                    showGuardExpire(result);
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    private void loadReportDialog(final String uid) {
        LiveApiClient.getInstance(this).getReportInfo(new ApiCallback<ReportInfoArray>() {
            @Override
            public void onSuccess(ReportInfoArray result) {
                String[] lists = {};
                if (result != null) {
                    List<ReportInfoEntity> entities = result.getList();
                    if (entities != null && entities.size() > 0) {
                        lists = new String[entities.size()];
                        for (int i = 0; i < entities.size(); i++) {
                            lists[i] = entities.get(i).getReport_name();
                        }
                    }
                }
                dialogB = DialogHelper.createChoiceDialogByName(PlayerActivity.this, uid, lists);
            }

            @Override
            public void onFailure(String errMsg) {
                RequestUtil.showNetworkError(errMsg);
            }
        });
    }
}
