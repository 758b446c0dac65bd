package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.ApiCallback;
import app.api.ChatManager;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.chat.ui.GuardPanel;
import app.chat.ui.InteractionPanel;
import app.chat.ui.LiveCommentManager;
import app.chat.ui.PlayEndPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.dialog.MessageDialog;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.ImageLoader2;
import app.util.LogUtils;
import app.util.SignTaskDialog;
import app.util.UserHelper;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.panel.PanelView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatManager.ChatListener, IPanoPlayerHotpotListener,
        IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected ImageView backButton;
    private GameInPlayerEntity gameEntity;
    protected MessageHandler handler;
    public GiftPagerView giftPager;
    protected BubbleView bubbleView;
    private MessageDialog kickedDialog;
    private InteractionPanel interactionPanel;
    private View hintView;
    private boolean coinEnabled;
    private View overlayView;
    protected LiveRoomConfig liveRoomConfig;
    private String logoUrl;
    private String lastPlayName;
    protected boolean isPkMode;
    public boolean isOwnRoom;
    protected PkClientViewManager pkViewManager;
    private TextView messageText;
    protected long elapsedTime;
    protected SytaToManager gameManager;
    private boolean isLive;
    private String avatarUrl;
    protected CommentListAdapter commentAdapter;
    protected List<NewComment> commentBuffer;
    public SignTaskDialog anchorToolsHelper;
    private List<NewComment> pendingComments;
    private SeatInfoEntity seatInfo;
    private List<NewComment> pendingComments2;
    private List<RedPackInfoEntity> redPackList;
    private RelativeLayout liveContentLayout;
    private List<Integer> giftIdList;
    private PlayEndPanel playEndPanel;
    protected GameView gameView;
    public LiveCommentManager commentController;
    private boolean isPk;
    private ImageView game91Icon;
    protected ChatManager chatManager;
    private String lastRoomName;
    ImageView videoCover;
    private GuardPanel giftController;
    protected TextView idLabel;
    public GuardOptionsEntity guardOptions;
    private PanoPlayerSurfaceView panoSurface;
    PanoPlayer panoPlayer;
    private ImageView floatingIcon;
    private VideoPlugin videoPlugin;
    private GuideTipView guardTipView;
    private boolean isPaused;
    ImageView closeIcon;
    private View bottomBar2;
    private boolean hasPlayed;
    private View bottomView;
    private boolean flagC;
    public ImageView avatarView;
    private ViewGroup bottomLayout;
    private int retryCount;
    private View commentBar;
    private View game91Panel;
    public SoloCallPresenter inputController;
    protected List<WatchingUserEntity> watchingUsers;
    private View footerView;
    private KSYTextureView ksyPlayer;
    protected TextView idTextView;
    protected WatchingUserAdapter watchingAdapter;
    private View soloSetView;
    protected TextView fansText;
    protected AppSysPrefs settingsStore;
    private RelativeLayout bannerLayout;
    protected TextView titleView;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    protected TextView locationText;
    private Dialog loadingDialog;
    private PanelView panelAnim;
    protected TextView titleText;
    public VideoEntity videoEntity;
    private PanelView hintPanel;
    private TextView nameTextView;
    private PanelView endPanel;
    private GiftRankViewWrapper giftRankView;
    protected MyUserPhoto anchorAvatar;
    protected LiveActivityEntity liveActivity;
    private RecyclerView chatContainer;
    private int currentIndex = -1;
    protected String videoId = "";
    protected String mPeerUserId = "";
    private boolean fallbackAllowed = false;
    private String hlsUrl = "";
    private int lastLiveState = -1;
    private boolean isPlaySucceed = false;
    private List<PanelView> dialogList = new ArrayList<>();
    private boolean isVideoChanged;
    private PlayEndPanel.PlayEndListener playEndListener;
    protected boolean allowMic;

    public void updateVideoInfo(VideoEntity video) {
        if (liveRoomConfig.isLiveRoom()) {
            videoId = (video instanceof LiveRoomEntity) ? ((LiveRoomEntity) video).getRoom() : video.getVid();
            lastLiveState = video.getLiving_status();
            hlsUrl = video.getPlay_url();
        }
        String name = settingsStore.getName();
        boolean isFollow = flagC;
        if (!TextUtils.isEmpty(video.getLogourl())) {
            logoUrl = video.getLogourl();
            ImageLoader2.loadAvatar(this, anchorAvatar, video.getLogourl());
            avatarUrl = video.getLogourl();
        }
        anchorAvatar.setIsVip(video.getVip());
        String tvTitle = UserHelper.getRemarkOrDefault(getApplicationContext(), video.getName(), video.getNickname());
        titleView.setText(tvTitle);
        locationText.setText(video.getLocation());
        isPkMode = (video.getMode() == 1);
        updateWatchingCount(video.getWatch_count(), video.getWatching_count(), video.getLike_count());
        titleText.setText(video.getTitle());
        if (video.getTopic() != null && !TextUtils.isEmpty(video.getTopic().getTitle())) {

            setTopicTitle(video.getTopic().getTitle(), true);

        }
        if (commentBar != null) {
            if (((video.getLiving() == 1 || video.is_robot_video()) && !isOwnRoom) && settingsStore.isLotteryLimited()) {
                commentBar.setVisibility(View.VISIBLE);
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                commentBar.setVisibility(View.GONE);
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        if (video.getLiving() == 1) {
            isLive = true;
        }
        if (video.getLiving() != 1 && !video.is_robot_video()) {
            isLive = false;
            if (liveRoomConfig.isLiveRoom()) {
                setControllerShown(true);
            }
            if (bottomBar2 != null) {
                bottomBar2.setVisibility(View.GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }

            if (video.getLive_start_time() != null) {
                elapsedTime = DateTimeUtil.parseToMillis(video.getLive_start_time());
                LogUtils.debug("mStartTime3", "" + elapsedTime);
                final String userName = video.getNickname();
                lastPlayName = userName;
                if (userName != null && userName.length() > 4) {
                    nameTextView.setText(userName.substring(0, 4) + "...");
                } else {
                    nameTextView.setText(userName);
                }
                idTextView.setText("ID:" + video.getName());

            } else {
                nameTextView.setText(2131821836);
                idTextView.setText("ID:" + video.getName());
                if (bottomBar2 != null) {
                    bottomBar2.setVisibility(View.VISIBLE);
                }
                if (avatarView != null) {
                    avatarView.setVisibility(View.VISIBLE);
                }
            }
            refreshOwnerInfo();

            if (!liveRoomConfig.isLiveRoom()) {
                findViewById(2131298240).setVisibility(View.GONE);
                findViewById(2131298241).setVisibility(View.GONE);
            }

            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }

            if (bottomView != null) {
                bottomView.setVisibility(View.GONE);
            }


        } else {

            if (hintPanel != null) {
                hintPanel.setPanelVisibility(View.GONE);
            }
            if (floatingIcon != null) {
                floatingIcon.setVisibility(View.GONE);
            }
            if (flagC) {
                if (bannerLayout != null) {
                    bannerLayout.findViewById(2131298235).setVisibility(View.VISIBLE);
                    bannerLayout.findViewById(2131298257).setVisibility(View.VISIBLE);
                    bannerLayout.findViewById(2131298239).setVisibility(View.VISIBLE);
                }
            }

            elapsedTime = video.getLive_start_time_span() * 1000L;
            LogUtils.debug("mStartTime2", "" + elapsedTime);
            final String userName = video.getNickname();
            lastPlayName = userName;
            if (userName != null && userName.length() > 4) {
                nameTextView.setText(userName.substring(0, 4) + "...");
            } else {
                nameTextView.setText(userName);
            }
            idTextView.setText("ID:" + video.getName());

            if (video.getPermission() == 2 || video.getPermission() == 4) {
                refreshOwnerInfo();
            }
            if (dialogList != null && hintPanel != null) {

                dialogList.remove(hintPanel);
                hintPanel.setPanelVisibility(View.GONE);
            }
        }
        if (findViewById(2131297675) != null) {
            findViewById(2131297675).setVisibility(View.VISIBLE);
        }

        if (video.getName().equals(name)) {
            bubbleView.setEnabled(false);
        }

        updateHeaderInfo(false);

        List<WatchingUserEntity> watchingList = video.getWatching_list();
        if (watchingList != null && watchingList.size() > 0) {
            if (videoEntity != null) {
                watchingAdapter.setRoomId(videoEntity.getName());
            }
            watchingAdapter.addItems(watchingList);
            watchingAdapter.removeDuplicates();
            watchingUsers.clear();
            watchingUsers.addAll(watchingAdapter.getList());
        }

        if (video.getLiving() == 1 && video.getMode() == 0) {
            requestPkInInfo(videoId);
        }
    }


    protected void loadRoomInfo(final int loadType) {
        if (TextUtils.isEmpty(liveRoomConfig.getName())) {
            sendRefreshWatchBroadcast();
            finish();
            return;
        }

        if (game91Icon != null) {
            if (settingsStore.getBoolean("key_show91_game", false)) {
                game91Icon.setVisibility(View.VISIBLE);
                game91Panel.setVisibility(View.VISIBLE);
            }

        }

        LiveApiClient.getInstance(this).getLiveRoom(liveRoomConfig.getName(), new ApiCallback<LiveRoomEntity>() {
            @Override
            public void onSuccess(final LiveRoomEntity video) {
                if (isFinishing() || video == null) {
                    return;
                }
                allowMic = video.isAllowMic();

                loadRoomByName(liveRoomConfig.getName());

                if (giftRankView == null) {
                    initGiftRankView();
                }
                liveActivity = video.getLive_activity();

                String tempUrl = video.getAnchor_mall();
                if (TextUtils.isEmpty(tempUrl)) {
                    backButton.setVisibility(View.GONE);
                }

                watchingUsers.clear();
                if (videoEntity == null) {
                    videoEntity = video;
                    videoEntity.setVid(video.getRoom());
                } else {
                    chatManager.reset();
                    videoEntity.setName(video.getName());
                    videoEntity.setHorizontal(video.getHorizontal());
                    videoEntity.setPlay_url(video.getPlay_url());
                    videoEntity.setLiving(video.getLiving());
                    videoEntity.setVid(video.getRoom());
                    videoEntity.setExtra(video.getExtra());
                    videoEntity.setHcs_ip(video.getHcs_ip());
                    videoEntity.setHcs_port(video.getHcs_port());
                }

                showGuideTips(video.getName(), video.isFollowed() == 1);
                requestRoomInfo(videoEntity.getVid(), videoEntity.getName());
                requestLiveInfo(true, videoEntity.getName());
                setRoomName(videoEntity.getName());

                videoId = videoEntity.getVid();
                if (giftPager != null) {
                    giftPager.setVideoId(videoId);
                }

                lastLiveState = videoEntity.getLiving_status();

                hlsUrl = videoEntity.getPlay_url();

                String videoName = videoEntity.getName();
                int mode = videoEntity.getMode();
                flagC = ActivityLauncher.isAllowed(mode, videoName);

                if (!isOwnRoom) {

                    updateVideoInfo(video);
                    liveRoomConfig.setLive(video.getRoomstatus() == 1);
                    if (liveRoomConfig.isLive()) {

                        if (idLabel != null) {
                            idLabel.setText("ID:" + video.getName());
                        }
                        setupLiveViews();
                        loadVideoSource();
                        startCountdown();

                        hideOverlayViews();

                    } else if (endPanel != null) {
                        endPanel.setPanelVisibility(View.GONE);
                    }
                }

                if (giftRankView == null) {
                    initGiftRankView();
                }

                if (video.getRoomstatus() != 1) {
                    updateLuckyGiftRank(true, false, -1, null);
                } else if (lastLiveState == 1 || (videoEntity != null && videoEntity.getLiving() == 1)
                        || video.getLiving() == 1) {
                    // 有幸运奖池信息时按奖池更新
                    if (video.getLuck_pool_info() != null) {

                        updateLuckyGiftRank(false, video.getLuck_pool_info().isExplosion(),
                                video.getLuck_pool_info().getPercentage(), giftPager.getLuckyGift());

                    } else {
                        updateLuckyGiftRank(true, false, -1, null);
                    }

                }
                updateRoomState(true);

            }

            @Override
            public void onError(String result) {
                super.onError(result);
                LogUtils.error(PlayerActivity.class, "error result: " + result);
                if (isFinishing()) {
                    return;
                }
                if ("E_VIDEO_NOT_EXISTS".equals(result)) {
                    DialogHelper.createAlertDialog(PlayerActivity.this, getResources().getString(2131821844), false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            sendRefreshWatchBroadcast();
                            finish();
                        }
                    }).show();
                } else {
                    if (!"E_VIDOE_KICKED".equals(result)) {
                        sendRefreshWatchBroadcast();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                RequestUtil.showNetworkError(result);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onError(String s, String message) {
                super.onError(s, message);
                if ("E_VIDOE_KICKED".equals(s)) {
                    if (kickedDialog == null && !isFinishing()) {
                        kickedDialog = new MessageDialog(PlayerActivity.this, 3, message);
                        kickedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        kickedDialog.show();
                        scheduleFinish();
                    }
                }
            }
        });
    }

    // 过滤掉系统账号（name 为 "0"）发出的斗地主消息
    private List<NewComment> filterComments(List<NewComment> comments) {
        List<NewComment> commentList = new ArrayList<>();
        for (NewComment comment : comments) {
            if (TextUtils.isEmpty(comment.getName())
                    || !comment.getName().equals("0")
                    || !comment.getContent().startsWith("(斗地主)")) {
                commentList.add(comment);
            }
        }
        return commentList;
    }


    //游戏界面的显示
    private void showGameView(boolean isHost) {
        liveContentLayout.setVisibility(View.INVISIBLE);
        gameView.setVisibility(View.VISIBLE);

        BaseUserEntity userEntity = YZBApplication.getCurrentUser();

        if (bannerLayoutParams != null) {
            bannerLayoutParams.bottomMargin = (int) (DisplayUtils.getScreenWidth(this) / 1.4)
                    + DisplayUtils.dpToPx(this, 4);
            bannerLayout.setLayoutParams(bannerLayoutParams);
            panelAnim.updateLayout();
        }

        prepareGameLayout();
        gameView.setSignKeys(settingsStore.getString("key_encrypt_key"), settingsStore.getString("key_encrypt_iv"));
        gameView.startGame(userEntity.getName(), videoEntity.getName(), userEntity.getNickname(), isHost, gameEntity);
    }


    private void showGuardDialog(int index) {
        if (guardOptions != null && videoEntity != null) {
            if (giftController == null) {
                boolean isEnable = isOwnRoom || settingsStore.getName().equals(videoEntity.getName());
                giftController = new GuardPanel(this, videoEntity, isEnable);
            }
            giftController.setOptions(guardOptions);


            //关闭守护这个tip
            if (guardTipView != null && guardTipView.getVisibility() == View.VISIBLE) {
                guardTipView.setVisibility(View.GONE);
            }


            giftController.setAnchorName(lastPlayName);
            giftController.setAvatarUrl(logoUrl);

            giftController.showDialog();
            if (index > -1) {
                giftController.selectLevel(index);
            }

        }
    }


    public void requestRoomInfo(final String room_name, final String userName) {
        String loginName;
        if (isOwnRoom) {
            loginName = settingsStore.getName();
        } else {
            if (videoEntity != null) {
                loginName = videoEntity.getName();
                videoEntity.getLiving();
            } else {
                loginName = "";
            }
        }


        final boolean isPlaying = (videoEntity != null && videoEntity.getLiving() == 1
                && !TextUtils.isEmpty(room_name));

        LiveApiClient.getInstance(this).getRoomInfo(loginName, room_name, new ApiCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(RoomInfoEntity result) {
                //普通用户才需要这个
                if (!isOwnRoom) {
                    if (result != null && result.getGuardian_options() != null) {

                        commentController.setRoomInfo(result);

                        if (guardOptions == null) {
                            guardOptions = new GuardOptionsEntity();
                        }
                        guardOptions.setDefault_image_pic(result.getDefault_image_pic());

                        guardOptions.setList(result.getGuardian_options());
                        if (giftController != null) {
                            giftController.setOptions(guardOptions);
                        }
                        loadGuardOptions(userName);
                    }
                    if (result != null) {
                        inputController.setSoloData(result.getSolo_data());
                    }

                }

                if (isPlaying && result != null && result.getSeat_info() != null) {
                    if (isOwnRoom) {
                        interactionPanel.setRoomId(settingsStore.getName());
                    } else if (videoEntity != null) {
                        interactionPanel.setRoomId(videoEntity.getName());
                    } else {
                        interactionPanel.setRoomId("");
                    }
                    if (videoEntity != null && !isOwnRoom) {
                        interactionPanel.setTargetId(videoEntity.getVid());
                    }

                    seatInfo = result.getSeat_info();
                    interactionPanel.showSeat(seatInfo);
                }
                if (result != null) {
                    isPk = result.isPk();
                    lastRoomName = room_name;
                    requestPkPermission(room_name);
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private boolean canAffordGoods(String goodsName) {
        for (GoodsEntity goodsEntity : ActivityLauncher.getGoodsList(this)) {
            if (goodsName.equals(goodsEntity.getName())
                    && (settingsStore.getLong("key_param_asset_e_coin_account", 0L) >= 0L
                    || goodsEntity.getCosttype() == 0 || !coinEnabled)) {
                return true;
            }
        }
        return false;
    }


    public void switchVideo(VideoEntity video) {

        if (video != null) {
            gameManager.resetState();
            gameManager.setVideo(video);

            if (overlayView != null && overlayView.isShown()) {
                overlayView.setVisibility(View.GONE);
            }

            if (hintView != null && hintView.isShown()) {
                hintView.setVisibility(View.GONE);
            }

            fallbackAllowed = true;
            resetPlayer();

            videoId = video.getVid();
            videoEntity = video;
            setVideoName(videoEntity.getName());
            requestLiveInfo(false, videoEntity.getName());
            giftController = null;
            commentBuffer.clear();
            pendingComments.clear();
            pendingComments2.clear();
            redPackList.clear();
            giftIdList.clear();

            //切换房间时刷新评论
            commentAdapter.refresh();
            if (videoEntity != null) {
                watchingAdapter.setRoomId(videoEntity.getName());
            }
            watchingAdapter.notifyDataSetChanged();

            handler.removeCallbacksAndMessages(null);
            loadCoverImage(video);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            refreshOwnerInfo();
            if (playEndPanel == null) {
                playEndPanel = new PlayEndPanel(this, videoEntity, playEndListener);
            } else {
                playEndPanel.setVideoEntity(videoEntity);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ksyPlayer != null) {
                        ksyPlayer.stop();
                    }
                    restartPlayback();
                }
            });

            startHeartbeat();

            isVideoChanged = true;

            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.resetState();
                pkViewManager.hidePkViews(true);
            }


            if (null != anchorToolsHelper) {
                anchorToolsHelper.reset();
            }

            handler.sendEmptyMessage(119);


        }
    }
}
