package com.valvivio.video.activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GameAdapter;
import app.api.ApiCallback;
import app.api.HcsPlayer;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.chat.ui.HotLiveFlipManager;
import app.chat.ui.PrepareRoomPanel;
import app.chat.ui.PrivateChatPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.dialog.MessageDialog;
import app.listener.Invoker;
import app.listener.ValueCallback2;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.LogUtils;
import app.util.LogUtils2;
import app.util.SignTaskDialog;
import app.util.ToastUtils;
import b.h.b.k.wsip.WsIpConfig;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.panel.PanelView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, HcsPlayer.HcsListener, IPanoPlayerHotpotListener,
        IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected ImageView backButton;
    private View commentBar;
    ImageView giftIconButton;
    ImageView explosionIcon;
    ImageView guideIconFourth;
    ImageView guideIconFifth;
    private FrameLayout playerContainer;
    protected TextView titleView;
    protected ClickableRelativeLayout clickableLayout;
    private KSYTextureView ksyPlayer;
    protected RecyclerView recyclerView;
    public GiftPagerView giftPager;
    private boolean isFullScreen;
    private ImageView fullGameButton;
    PanoPlayer panoPlayer;
    private PanoPlayerSurfaceView panoSurface;
    private VideoPlugin videoPlugin;
    private boolean flagC;
    private ImageView panoHintIcon;
    private ImageView game91Icon;
    private RelativeLayout bottomPanel2;
    private View game91Panel;
    private View footerView;
    private View bottomBar2;
    private View bottomView;
    protected View contentView2;
    public boolean isHotpotEnabled;
    private ImageView anchorSoloButton;
    private View bottomView2;
    private HotLiveFlipManager giftRankController;
    private boolean isRestarting = false;
    private RelativeLayout bannerLayout;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    protected MyRecyclerView chatList;
    private ViewGroup bottomLayout;
    protected TextView coinCountText;
    protected List<NewComment> pendingComments;
    protected List<GameInPlayerEntity> gameList2;
    private GameInPlayerEntity gameEntity;
    protected GameView gameView;
    private RecyclerView gameList;
    public SignTaskDialog anchorToolsHelper;
    protected HcsPlayer chatManager;
    protected SytaToManager gameManager;
    protected BubbleView bubbleView;
    protected LiveRoomConfig liveRoomConfig;
    protected AppSysPrefs settingsStore;
    public VideoEntity videoEntity;
    public boolean isOwnRoom;
    private boolean isLive;
    private int lastLiveState = -1;
    private int playMode;

    private PrivateChatPanel activityResultListener;
    private PrepareRoomPanel livePrepareHelper;
    private LivePrepareInfo livePrepareInfo;
    private PrepareRoomPanel.PrepareRoomListener prepareListener;
    private View exitView;

    private PanelView animListener;
    private PanelView bottomPanel3;
    private PanelView actionPanelHelper;
    private MediaController mediaController;
    private ImageView floatingIcon;
    private ImageView hintImage;
    private ImageView closeButton;
    public ImageView avatarView;

    private View overlayView3;
    private NewComment currentComment;
    private GiftRankViewWrapper giftRankView;
    private boolean nobleExpireShown;
    private List<PanelView> dialogList = new ArrayList<>();
    protected boolean flagR;
    private MessageDialog kickedDialog;
    public boolean isPaused2;
    private WsIpConfig mPlaybackInfo;
    protected boolean allowMic;
    private boolean isPaused;
    protected PlayerHandler handler;

    protected String videoId = "";

    public void updateRedPackState(boolean z) {
        updateControlPanel(avatarView, z, true);
    }

    @Override
    public void onChatConnected() {
        anchorSoloButton.setImageResource(R.drawable.icon_solo_enable);
        handler.sendEmptyMessageDelayed(560, 1000L);
        updateVipEntrance(false);
    }

    @Override
    public void onChatError(String str) {
        LogUtils.d("PlayerActivity", "socket connect chat server error:  " + str);
    }

    public void updateVipEntrance(boolean z) {
        flagR = YZBApplication.getInstance().isMicEnabled() && allowMic;
        if (flagR) {
            isHotpotEnabled = true;
            contentView2.setVisibility(View.VISIBLE);
        } else {
            isHotpotEnabled = false;
            contentView2.setVisibility(View.GONE);
        }
    }

    protected void showGamePanel(final boolean isNewGame) {
        if (gameView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (gameList2 == null) {
            loadGamesInPlayer();
            return;
        }
        // Pad the grid with empty slots up to eight entries
        if (gameList2.size() < 8) {
            int size = 8 - gameList2.size();
            for (int i = 0; i < size; i++) {
                gameList2.add(new GameInPlayerEntity());
            }
        }
        bottomPanel2.setVisibility(View.VISIBLE);
        if (animListener != null) {
            animListener.show();
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = (int) ((DisplayUtils.getScreenWidthFloat(this) / 1.4) - 10.0f);
        recyclerView.setLayoutParams(layoutParams);
        gameView.setListener(new GameView.GameCloseListener() {
            @Override
            public void close() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                recyclerView.setLayoutParams(layoutParams);
                updateBottomMargin();
                resetLayoutMargins();
                setControlsVisible(false);
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.iv_close_game);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottomPanel2.getLayoutParams();
        layoutParams2.height = (int) (((double) DisplayUtils.getScreenWidthFloat(this)) / 1.4d);
        bottomPanel2.setLayoutParams(layoutParams2);
        bottomPanel2.setVisibility(View.VISIBLE);
        gameList = (RecyclerView) findViewById(R.id.rv_game_list);
        gameList.setLayoutManager(new GridLayoutManager(this, 4));
        GameAdapter gameAdapter = new GameAdapter(this, gameList2);
        gameList.setAdapter(gameAdapter);
        gameAdapter.setOnGameSelectListener(new ValueCallback2<GameInPlayerEntity>() {
            @Override
            public void onValue(GameInPlayerEntity entity) {
                if (TextUtils.isEmpty(entity.getName())) {
                    return;
                }
                gameEntity = entity;
                if (isNewGame && !getString(R.string.game_type_card).equals(entity.getName())) {
                    ToastUtils.show(PlayerActivity.this, getString(R.string.no_support_game));
                } else {
                    showGameView(isNewGame);
                }
            }
        });
    }

    private void showLivePrepareView(boolean z) {
        if (gameManager != null) {
            gameManager.resetState();
        }
        if (mediaController != null) {
            mediaController.hide();
        }
        if (livePrepareHelper == null) {
            livePrepareHelper = new PrepareRoomPanel(this, prepareListener);
        }
        if (exitView == null) {
            if (!ksyPlayer.isPlaying()) {
                ksyPlayer.stop();
            }
            exitView = ((ViewStub) findViewById(R.id.layout_avatar_exit)).inflate();
            View findViewById = exitView.findViewById(R.id.view_status);
            if (findViewById != null) {
                setStatusHeight(findViewById);
            }
        }
        livePrepareHelper.bindPrepareInfo(livePrepareInfo, exitView, z);
    }

    private void openCommentVideo(NewComment newComment) {
        if (!isOwnRoom && !videoEntity.getName().equals(newComment.getName())) {
            ActivityLauncher.openPlayer(this, newComment.getVid());
        }
    }

    private void bindControls(ViewGroup viewGroup) {
        bannerLayoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        bannerLayoutParams.addRule(12, -1);
        bannerContent = (RelativeLayout) viewGroup.findViewById(R.id.rl_banner_content);
        animListener = new PanelView(bannerLayout, bannerContent);
        dialogList.add(animListener);
        View findViewById = viewGroup.findViewById(R.id.rl_video_clickable_container2);
        View findViewById2 = viewGroup.findViewById(R.id.rl_video_full_container);
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
        }
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(this);
        }
        panoHintIcon = (ImageView) viewGroup.findViewById(R.id.iv_hint);
        if (panoHintIcon != null) {
            panoHintIcon.setOnClickListener(this);
        }
        game91Icon = (ImageView) viewGroup.findViewById(R.id.iv_full_live_hot_91);
        if (game91Icon != null) {
            game91Icon.setOnClickListener(this);
        }
        floatingIcon = (ImageView) viewGroup.findViewById(R.id.iv_shrink);
        hintImage = (ImageView) viewGroup.findViewById(R.id.iv_hint2);
        closeButton = (ImageView) viewGroup.findViewById(R.id.iv_close);
        if (floatingIcon != null) {
            floatingIcon.setOnClickListener(this);
        }
        if (hintImage != null) {
            hintImage.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        hideFloatingIcon();
        refreshIgnoreUpdateIcons();
        viewGroup.findViewById(R.id.panelBottom1).setOnClickListener(this);
        viewGroup.findViewById(R.id.iv_anchor_tool).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_bad).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_private_chat).setOnClickListener(this);
        viewGroup.findViewById(R.id.panelAction1).setOnClickListener(this);
        viewGroup.findViewById(R.id.iv_game).setOnClickListener(this);
        viewGroup.findViewById(R.id.panelBottom2).setOnClickListener(this);
        commentBar = viewGroup.findViewById(R.id.layout_comment_bar);
        bottomLayout = (ViewGroup) viewGroup.findViewById(R.id.bottom_control);
        this.commentBar.setOnClickListener(this);
        viewGroup.findViewById(R.id.panelAction2).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_share2).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_report1).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_good1).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_bad1).setOnClickListener(this);
        viewGroup.findViewById(R.id.tv_report2).setOnClickListener(this);
        bottomBar2 = viewGroup.findViewById(R.id.bottomBar2);
        bottomBar2.setOnClickListener(this);
        bottomView = viewGroup.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);
        avatarView = (ImageView) viewGroup.findViewById(R.id.ivAvatar);
        game91Panel = viewGroup.findViewById(R.id.panelGame91);
        initGuideIcons();
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
        }
        if (game91Panel != null) {
            game91Panel.setOnClickListener(this);
        }
        footerView = viewGroup.findViewById(R.id.bottomLayout);
        bottomPanel3 = new PanelView(viewGroup.findViewById(R.id.panelBottom1), viewGroup.findViewById(R.id.panelBottom2));
        actionPanelHelper = new PanelView(viewGroup.findViewById(R.id.panelAction1), viewGroup.findViewById(R.id.panelAction2));
        dialogList.add(bottomPanel3);
        dialogList.add(actionPanelHelper);
        if (isOwnRoom) {
            if (findViewById(R.id.iv_game) != null) {
                findViewById(R.id.iv_game).setVisibility(View.GONE);
            }
        } else if (liveRoomConfig.isLiveRoom()) {
            hintImage.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            animListener.hide();
            bottomPanel3.show();
            viewGroup.findViewById(R.id.panelBottom2).setVisibility(View.GONE);
            actionPanelHelper.setVisibility(View.GONE);
        } else if (animListener != null) {
            animListener.hide();
        }
        if ((videoEntity == null || videoEntity.getLiving() != 1) && (isOwnRoom || !liveRoomConfig.isLiveRoom())) {
            bottomPanel3.hide();
            floatingIcon.setVisibility(View.VISIBLE);
        } else {
            bottomPanel3.show();
        }
        if (videoEntity != null && isLive) {
            anchorToolsHelper = new SignTaskDialog(this, videoEntity.getName(), giftPager, avatarView, false);
            anchorToolsHelper.refreshTaskStatus();
        }
    }

    private RelativeLayout bannerContent;

    private void setControlsClickable(boolean clickable) {
        if (clickable) {
            if (backButton != null) {
                backButton.setClickable(false);
            }
            if (fullGameButton != null) {
                fullGameButton.setClickable(false);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(false);
            }
        } else {
            if (backButton != null) {
                backButton.setClickable(true);
            }
            if (fullGameButton != null) {
                fullGameButton.setClickable(true);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(true);
            }
        }
    }

    public void loadVideoByVid(String s) {
        showActionSheet(s, null, true);
    }

    private void updateGiftProgress(int progress) {
        if (this.activityResultListener != null) {
            this.activityResultListener.onTabSelected(progress);
        }
    }

    @Override
    public void refreshGiftRank() {
        requestLiveInfo(false, videoEntity.getName());
    }

    protected void requestLiveInfo(final boolean showRank, String name) {
        if (!TextUtils.isEmpty(name)) {
            LiveApiClient.getInstance(this).getGiftWeekly(name, new ApiCallback<GiftWeeklyEntity>() {
                @Override
                public void onFailure(String str) {
                }

                @Override
                public void onSuccess(GiftWeeklyEntity entity) {
                    updateGiftRank(entity, showRank);
                }
            });
        }
    }

    private void updateGiftRank(GiftWeeklyEntity entity, boolean showRank) {
        if (giftRankView != null) {
            giftRankView.bindRank(entity, showRank, isOwnRoom,
                    videoEntity != null && settingsStore.getName().equals(videoEntity.getName()));
        }
    }

    @Override
    public void onLeaveChannel() {
        LogUtils2.AppLog.info(" leaveChannel ---- ");
        closeAgoraSdk();
        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
        startPlayback();
    }

    protected void updateLuckyGiftRank(boolean clearOldRank, boolean isExplosed, int level, GoodsEntity goodsEntity) {
        if (clearOldRank) {
            giftRankView.removePage(1);
        }
        if (goodsEntity == null) {
            goodsEntity = giftPager.getLuckyGift();
        }
        if (giftRankView != null) {
            giftRankView.updateGiftProgress(isExplosed, level, goodsEntity);
        }
    }

    private void playVideo(VideoEntity videoEntity) {
        restartPlay(videoEntity, false);
    }

    private void addBarrageComments(List<ChatMessageEntity.BarrageEntity> list) {
        for (int i=0; i<list.size(); i++) {
            currentComment = new NewComment();
            currentComment.setContent(list.get(i).getContent());
            currentComment.setName(list.get(i).getName());
            currentComment.setNickname(list.get(i).getNickname());
            currentComment.setLevel(list.get(i).getLevel());
            currentComment.setVip_level(list.get(i).getVip_level());
            currentComment.setAnchor_level(list.get(i).getAnchor_level());
            currentComment.setLogourl(list.get(i).getLogo());
            currentComment.setGt(list.get(i).getGuardian_type());
            currentComment.setNoble_level(list.get(i).getNoble_level());
            currentComment.setLiveStealth(list.get(i).isLive_stealth());
            if (list.get(i).isLive_stealth()) {
                currentComment.setNickname(getResources().getString(R.string.live_stealth_name));
            }
            String barrageContent = list.get(i).getContent();
            if (barrageContent.indexOf("@") != -1) {
                if (barrageContent.indexOf(":") != -1) {
                    String [] str = barrageContent.split(":");
                    String nickName = str[0].substring(1, str[0].length());
                    currentComment.setReply_nickname(nickName);
                    currentComment.setContent(str[1]);
                }
            }
            onNewComment2(currentComment);
        }
    }

    private void inflateControlView(ViewGroup viewGroup) {
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_player2);
        if (viewStub != null) {
            bannerLayout = (RelativeLayout) viewStub.inflate();
            bindControls(viewGroup);
        }
    }

    protected void setTopicTitle(String str, boolean z) {
        coinCountText.setText("#" + str + "#");
        coinCountText.setVisibility(View.VISIBLE);
        if (!z && videoEntity.getTopic() != null) {
            videoEntity.getTopic().setTitle(str);
        }
    }

    private void fetchVideoInfo(String str, String str2, final Invoker a) {
        LiveApiClient.getInstance(this).getVideoWithPassword(str, str2, new ApiCallback<VideoEntity>() {
            @Override
            public void onFailure(String str) {
                RequestUtil.showNetworkError(str);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onSuccess(VideoEntity videoEntity) {
                String objectToString = String.valueOf(videoEntity);
                LogUtils.i(PlayerActivity.class, "success result: " + objectToString);
                if (videoEntity != null && !isFinishing()) {
                    if (giftRankView == null) {
                        prepareGiftRank();
                    }
                    // Lottery and luck-pool state only apply to live or robot streams
                    if (lastLiveState == 1
                            || (PlayerActivity.this.videoEntity != null && PlayerActivity.this.videoEntity.getLiving() == 1)
                            || videoEntity.getLiving() == 1 || videoEntity.is_robot_video()) {
                        if (videoEntity.getSuper_lottery_info() != null && videoEntity.getSuper_lottery_info().isExplosion()) {
                            showRedDot();
                        } else if (explosionIcon != null) {
                            explosionIcon.setVisibility(View.INVISIBLE);
                        }
                        if (videoEntity.getLuck_pool_info() != null) {
                            updateLuckyGiftRank(false, videoEntity.getLuck_pool_info().isExplosion(), videoEntity.getLuck_pool_info().getPercentage(), giftPager.getLuckyGift());
                        } else {
                            updateLuckyGiftRank(true, false, -1, null);
                        }
                    } else {
                        updateLuckyGiftRank(true, false, -1, null);
                    }
                    if (game91Icon != null && settingsStore.getBoolean("key_show91_game", false) && videoEntity.getLiving() != 0) {
                        game91Icon.setVisibility(View.VISIBLE);
                        game91Panel.setVisibility(View.VISIBLE);
                    }
                    PlayerActivity.this.videoEntity = videoEntity;
                    if (videoEntity.getNoble_expire_inform() != null && videoEntity.getNoble_expire_inform().isInform() && !nobleExpireShown) {
                        nobleExpireShown = true;
                        DialogHelper.showGiftDialog(PlayerActivity.this, giftPager, videoEntity.getNoble_expire_inform().getExpire_day(), false);
                    }
                    a.call();
                }
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if ("E_VIDOE_KICKED".equals(code) && kickedDialog == null && !isFinishing()) {
                    kickedDialog = new MessageDialog(PlayerActivity.this, 3, msg);
                    kickedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            finish();
                        }
                    });
                    kickedDialog.show();
                    scheduleFinish();
                }
            }

            @Override
            public void onError(String str) {
                super.onError(str);
                LogUtils.i(PlayerActivity.class, "error result: " + str);
                if (!isFinishing()) {
                    handleLoadError();
                }
            }
        });
    }

    private void restartPlay(VideoEntity videoEntity, boolean z) {
        if (videoEntity == null) {
            return;
        }
        LogUtils.i("PlayerActivity", "restartPlay   " + videoEntity.toString());
        // Live and robot streams restart in place; replays reload the entity
        if((this.videoEntity.getLiving() == 1) || videoEntity.is_robot_video()) {
            updateVideoInfo(videoEntity);
            if (!z) {
                loadVideoSource();
            } else {
                try {
                    ksyPlayer.setDataSource(mPlaybackInfo.getHost());
                    ksyPlayer.prepareAsync();

                    ksyPlayer.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Restart playback
                ksyPlayer.start();
            }
        } else {
            if(giftRankController != null) {
                giftRankController.removeVideoById(videoEntity.getVid());
            }
            if(ksyPlayer != null) {
                ksyPlayer.stop();
            }
            loadVideoEntity(videoEntity);
        }
        isRestarting = false;
    }

    protected void updateHcsPlayer(boolean z) {
        if (chatManager != null) {
            chatManager.setActive(z);
        } else if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getHcs_ip()) && bubbleView != null) {
            chatManager = new HcsPlayer(this, videoEntity, this);
            chatManager.setActive(z);
        }
    }

}
