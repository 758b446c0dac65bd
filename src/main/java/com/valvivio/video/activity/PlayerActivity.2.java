package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.adapter.CommentListAdapter;
import app.api.ApiUrls;
import app.live.common.api.ChatManager;
import app.listener.BooleanCallback;
import app.listener.VoidCallback;
import app.chat.ui.LiveCommentManager;
import app.chat.ui.PlayEndPanel;
import app.chat.ui.PrepareRoomPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.LogUtils;
import app.live.common.util.StringUtils;
import app.util.ToastUtils;
import app.live.share.model.ShareModel;
import app.net.http.HttpClient;
import app.net.http.callback.AppJsonCallback;
import com.cocosw.bottomsheet.BottomSheet;
import com.lanlevan.mediameta.LiveMediaInfo;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.model.Response;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.NotificationAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.functions.Action1;
import tv.danmaku.ijk.media.player.StatisticsData;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatManager.ChatListener, IPanoPlayerHotpotListener, IScreenShot,
        SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {
    protected BubbleView bubbleView;
    ImageView closeIcon;
    public ImageView avatarView;
    public boolean isOwnRoom;
    public VideoEntity videoEntity;
    public GiftPagerView giftPager;
    protected String videoId = "";
    protected int infoPage = 0;
    protected boolean paused;
    protected boolean isPkMode;
    protected TextView titleView;
    private ImageView followedIcon;
    ImageView backIcon;
    ImageView shareIcon;
    protected Dialog dialog;
    protected Dialog dialogB;
    protected BottomSheet bottomSheet;
    protected PlayerHandler handler;
    protected List<NewComment> comments;
    protected CommentListAdapter commentAdapter;
    protected ViewFlipper infoFlipper;
    protected GameView gameView;
    protected int pendingCount;
    protected View contentView2;
    protected View bottomPanel;
    private View bottomView2;
    protected RecyclerView recyclerView;
    protected AppSysPrefs settingsStore;
    protected boolean allowMic = false;
    private boolean flagC;
    protected boolean flagR = false;
    protected boolean flagQ = false;
    protected ChatManager chatManager;
    private PanoPlayerSurfaceView panoSurface;
    private LiveMediaInfo liveMediaInfo;
    private TextView followButton;
    private int currentIndex = -1;
    private String displayMode = "normal";
    private LinearLayout llRank;
    private RecyclerView chatContainer;
    private GiftRankViewWrapper giftRankView;
    private KSYTextureView ksyPlayer;
    private View overlayView3;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    private int lastLiveState = -1;
    private boolean hasPlayed = false;

    private TextView emptyHintView;

    private boolean hasPendingMic = false;

    private AllChannelGiftAnimation allChannelGiftAnimation;

    private LivePrepareInfo livePrepareInfo;

    private View exitView;
    private int pendingMicAction = 0;

    private boolean paymentPending;

    private String pkId = "";

    private int punishTime = 30;

    private boolean assetStale;

    private boolean isVideoChanged = true;

    protected boolean giftActive = true;

    private boolean pkActive;

    private boolean isPaused2;

    private boolean thumbShown;

    private int retryCount;

    private int giftPosition;

    private boolean goodsPanelShown;

    public boolean isForeground;

    private PanoPlayer.PanoVideoPluginStatus pluginStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;
    PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("action_close_current_video_player")) {
                if (!isFinishing()) {
                    sendRefreshWatchBroadcast();
                }
            } else if (intent != null && intent.getAction().equals("action_close_current_video_player_game")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (intent != null && intent.getAction().equals("action_e_coin_change")) {
                dismissOverlays();
            } else if (intent != null && "action_show_new_message_icon".equals(intent.getAction())) {
                refreshIgnoreUpdateIcons();
            } else if (intent != null && "action_hide_new_message_icon".equals(intent.getAction())) {
                refreshIgnoreUpdateIcons();
            } else if (intent != null && intent.getAction().equals("action_show_new_chat_message")) {
                updateGiftProgress(0);
            } else if (intent != null && intent.getAction().equals("action_show_group_message_changed")) {
                updateGiftProgress(1);
            }
        }
    };
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                if (gameView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (e1.getY() - e2.getY() > 80.0F) {
                    //上滑
                    if (allChannelGiftAnimation.getVisibility() == View.VISIBLE) {
                        allChannelGiftAnimation.setVisibility(View.GONE);
                    }
                }
                if (isOwnRoom) {
                    return false;
                }
                if (isPkMode) {
                    return false;
                }
                if (e1.getX() - e2.getX() > 120.0F) {
                    //左滑
                    if (infoPage < 1) {
                        infoPage++;
                        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772031));
                        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772030));
                        infoFlipper.showNext();
                        bubbleView.setEnabled(false);
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > 120.0F) {
                    //右滑
                    if (infoPage > 0) {
                        infoPage--;
                        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772029));
                        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772032));
                        infoFlipper.showPrevious();
                        if (!isOwnRoom && videoEntity != null && !videoEntity.getName().equals(AppSysPrefs
                                .getInstance(getApplicationContext()).getName())) {
                            bubbleView.setEnabled(true);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    };
    private Action1<NotificationAction> giftCallback = new Action1<NotificationAction>() {
        @Override
        public void call(NotificationAction giftAction) {
            if (giftAction.getAnimType() == AnimType.EMOJI) {
                if (giftAction.getFromType() == FromType.LOCAL) {
                    bubbleView.addBubble(giftAction.getGoodsAni().getImage(), 1);
                } else {
                    bubbleView.addBubble(giftAction.getGoodsAni().getImage(), giftAction.getIndex() + 1);
                }
            }
            updateGiftComment2(giftAction);
        }
    };
    private GiftPagerView.GiftActionListener giftPagerListener = new GiftPagerView.GiftActionListener() {
        @Override
        public void onVideoNameChanged(String name) {
            if (videoId != null && videoId.equals(videoEntity.getName())) {
                if (!TextUtils.isEmpty(name)) {
                    videoId = name;
                    videoEntity.setName(name);
                }
            }
        }

        @Override
        public void onGiftClicked(ChatGiftEntity giftInfo, String name, int count) {
        }

        @Override
        public void onHideGiftPanel(GoodsEntity goodsEntity) {
            hideGiftPager();
            displayMode = "normal";
            goodsPanelShown = false;
            giftPosition = 1;
            giftRankView.setVisibility(View.INVISIBLE);
            bottomView2.setVisibility(View.VISIBLE);
            llRank.setVisibility(View.VISIBLE);
            if (goodsEntity != null) {
                if (goodsEntity.getAnitype() != 4) {
                    chatContainer.setVisibility(View.VISIBLE);
                }
            }
            handler.sendEmptyMessageDelayed(119, 5000L);
        }

        @Override
        public void onInteractionEnded() {
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onInteractionStarted() {
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onGiftSelected(int anitype, ChatGiftEntity giftInfo, String name, int count) {
        }

        @Override
        public void onSendGift(ChatGiftEntity giftInfo, String name, int count) {

            Map<String, String> params = new HashMap<>();
            params.put("goodsid", giftInfo.getGdid() + "");
            params.put("vid", videoId);
            params.put("name", videoEntity.getName());
            params.put("number", giftInfo.getGcnt() + "");
            if (pkActive && !TextUtils.isEmpty(pkId)) {
                params.put("pk_id", pkId);
            }
            HttpClient.<MyAssetEntity>post(ApiUrls.SEND_GIFT)
                    .tag(this)
                    .params(params)
                    .execute(new AppJsonCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(Response<MyAssetEntity> response) {
                            final MyAssetEntity assetInfo = response.body();
                            if (!isFinishing() && assetInfo != null) {
                                assetStale = false;
                                settingsStore.putLong("key_param_asset_barley_account", assetInfo.getBarley());
                                settingsStore.putLong("key_param_asset_e_coin_account", assetInfo.getEcoin());
                                giftPager.refreshAssetCounts();
                                giftPager.resetComboCount();
                            }
                        }


                        @Override
                        protected boolean isSilent() {
                            return true;
                        }
                    });
        }

        @Override
        public void onGiftLongClicked(ChatGiftEntity giftInfo, String name, int count) {
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisible;
        private long lastItemId = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && commentAdapter.getItemCount() >= 10 &&
                    lastVisible + 1 == commentAdapter.getItemCount()) {
                if (commentAdapter.getItemId(commentAdapter.getItemCount() - 1) == lastItemId) {
                    return;
                }
                lastItemId = commentAdapter.getItemId(commentAdapter.getItemCount() - 1);
                chatManager.loadHistory(lastItemId);
            }
            if (((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition() == 0 && emptyHintView.getVisibility() == View.VISIBLE) {
                hideNewCommentTip();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
        }
    };
    private PlayEndPanel.PlayEndListener playEndListener = new PlayEndPanel.PlayEndListener() {
        @Override
        public boolean isSameUser(String name, String byUserName) {
            return StringUtils.matches(name, byUserName);
        }

        @Override
        public void onUnfollowed() {
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            followButton.setVisibility(View.VISIBLE);
            if (followedIcon != null) {
                followedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReport(String videoId) {
            loadReportDialog(videoId);
            dismissDialogs();
        }

        @Override
        public void onShare(String shareUrl) {
            dismissDialogs();
            showShareDialog(shareUrl);
        }

        @Override
        public void onFollow(String videoId, boolean isFollowed, BooleanCallback callback) {
            chatManager.followUser(videoId, isFollowed, callback);
            dismissDialogs();
        }

        @Override
        public void onShowChoiceDialog(String videoId) {
            dialogB = DialogHelper.createChoiceDialog(PlayerActivity.this, videoId);
            dismissDialogs();
        }

        @Override
        public void onReply(long shareId, String byUserName, String shareUrl) {
            setReplyTarget(0L, byUserName, shareUrl);
            dismissDialogs();
        }

        @Override
        public void onShowUser(String nickname) {
            showUserCard(nickname);
            dismissDialogs();
        }

        @Override
        public void onFollowed() {
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            followButton.setVisibility(View.GONE);
            if (followedIcon != null) {
                followedIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    private IPanoPlayerListener panoListener = new IPanoPlayerListener() {
        @Override
        public void PanoPlayOnEnter(PanoramaData panoramaData) {
            LogUtils.debug("PlayerActivity", "PanoPlayOnEnter");
        }

        @Override
        public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode iErr) {
            LogUtils.error("PlayerActivity", "PanoPlayOnError: " + iErr);
            DialogHelper.createAlertDialog(PlayerActivity.this,
                    getString(2131821684) + ", err_code: " + iErr, false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            sendRefreshWatchBroadcast();
                            finish();
                        }
                    }).show();
        }

        @Override
        public void PanoPlayOnLeave(PanoramaData panoramaData) {
            LogUtils.debug("PlayerActivity", "PanoPlayOnLeave");
        }

        @Override
        public void PanoPlayOnLoaded() {
            LogUtils.debug("PlayerActivity", "PanoPlayOnLoaded");
            hideLoadingView();
            panoPlayer.setGyroEnable(true);
            Plugin plugin = panoPlayer.getCurPlugin();
            if (plugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) plugin;
            }
        }

        @Override
        public void PanoPlayOnLoading() {
            if (liveMediaInfo != null) {
                panoPlayer.getCurrentPanoramaData().image.Parser(liveMediaInfo.getCalibration());

                if (liveMediaInfo.getPlayerDevive().equals("2002")) {
                    panoPlayer.getCurrentPanoramaData().image.rz = -180;
                }
            }
        }
    };
    private IPanoPlayerVideoPluginListener pluginListener = new IPanoPlayerVideoPluginListener() {

        @Override
        public void PluginVideoOnProgressChanged(int curPosition, int duration, int state) {
            // do nothing
        }

        @Override
        public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus errorStatus,
                                               String errorText) {
            LogUtils.error("PlayerActivity", "PluginVideOnPlayerError: " + errorText);
            DialogHelper.createAlertDialog(PlayerActivity.this,
                    TextUtils.isEmpty(errorText) ? getString(2131821684)
                            : errorText, false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            sendRefreshWatchBroadcast();
                            finish();
                        }
                    }).show();
        }

        @Override
        public void PluginVideoOnSeekFinished() {
            // do nothing
        }

        @Override
        public void PluginVideoOnStatisticsChanged(StatisticsData statisticsData) {
            // do nothing
        }

        @Override
        public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
            pluginStatus = status;
            switch (status) {
                case VIDEO_STATUS_PAUSE:
                    isPaused2 = true;
                    break;
                case VIDEO_STATUS_STOP:
                    isPaused2 = true;
                    break;
                case VIDEO_STATUS_PLAYING:
                    isPaused2 = false;
                    break;
                case VIDEO_STATUS_FINISH:
                    loadVideoEntity(videoEntity);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void PluginVideoOnInit() {
            Plugin plugin = panoPlayer.getCurPlugin();
            if (plugin != null && plugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) plugin;
                videoPlugin.setLogLevel(1);
            }
        }
    };
    private MediaController.ControlListener controlListener = new MediaController
            .ControlListener() {
        @Override
        public boolean canPause() {
            if (flagC) {
                return !isPaused2;
            }
            return ksyPlayer.canPause();
        }

        @Override
        public int getBufferPercentage() {
            if (flagC) {
                return videoPlugin != null ? videoPlugin.getreadBufferingPercent() : 0;
            }
            return ksyPlayer.getBufferPercentage();
        }

        @Override
        public int getCurrentPosition() {
            if (flagC) {
                return videoPlugin != null ? videoPlugin.getCurPosition() : 0;
            }
            return ksyPlayer != null ? (int) ksyPlayer.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            if (flagC) {
                return videoPlugin != null ? videoPlugin.getDuration() : 0;
            }
            return ksyPlayer != null ? (int) ksyPlayer.getDuration() : 0;
        }

        @Override
        public boolean isPlaying() {
            if (flagC) {
                return !isPaused2;
            }
            return ksyPlayer.isPlaying();
        }

        @Override
        public void pause() {
            if (flagC) {
                videoPlugin.pause();
            } else {
                ksyPlayer.pause();
            }
        }

        @Override
        public void seekTo(long arg0) {
            if (flagC) {
                videoPlugin.seekTo((int) arg0);
            } else {
                ksyPlayer.seekTo(arg0);
            }
            if (lastLiveState != 1 && !videoEntity.isPayment()) {
                handler.sendEmptyMessage(107);
            }
        }

        @Override
        public void start() {
            if (flagC) {
                videoPlugin.start();
            } else {
                ksyPlayer.start();
            }
        }
    };
    private List<Long> clickTimestamps = new ArrayList<>();
    private List<Long> followUserIds = new ArrayList<>();
    private PrepareRoomPanel.PrepareRoomListener prepareListener = new PrepareRoomPanel
            .PrepareRoomListener() {
        @Override
        public void onUseTicket() {
            if (livePrepareInfo != null && livePrepareInfo.getShadow_ticket() >= livePrepareInfo
                    .getUse_shadow_ticket()) {
                exitView.setVisibility(View.GONE);
                if (!livePrepareInfo.isPayment()) {
                    checkViewingTicket();
                }
            } else {
                if (!livePrepareInfo.isPayment()) {
                    ToastUtils.show(getApplicationContext(), 2131822105);
                }
            }
        }

        @Override
        public void onExit() {
            sendRefreshWatchBroadcast();
            finish();
        }

        @Override
        public void onPayCoins() {
            if (livePrepareInfo != null && livePrepareInfo.getEcoin() >= livePrepareInfo.getPrice()) {
                exitView.setVisibility(View.GONE);
                if (lastLiveState == 1) {
                    paymentPending = true;
                }
                if (!livePrepareInfo.isPayment()) {
                    checkVideoStatus();
                }
            } else {
                if (!livePrepareInfo.isPayment()) {
                    DialogHelper.showRechargeTip(PlayerActivity.this, false);
                }
            }
        }

        @Override
        public void onRecharge() {
            MagicRechargeActivity.startActivity(PlayerActivity.this);
        }

        @Override
        public void onShare(String bundleShareData) {
            BottomSheet.Builder builder = new BottomSheet.Builder(PlayerActivity.this);
            builder.b();
            builder.a(com.google.android.apps.lightcycle.R.id.camera_switcher);
            builder.b(2131822300);
            builder.a((dialogInterface, which) -> {
                pendingCount = which;
                if (pendingCount == 2131297991 && videoEntity != null) {
                    ActivityLauncher.copyLink(getApplicationContext(), videoEntity.getShare_url());
                } else {
                    ShareModel shareModel = null;
                    final String localPath = getFilesDir() + File.separator + "app_logo_3.png";
                    String[] text = ActivityLauncher.getShareContent(PlayerActivity.this, 16, settingsStore.getNickname(), "", "", "");
                    if (text == null) {
                        shareModel = new ShareModel(getString(2131822694), getString(2131820937, settingsStore.getNickname()), bundleShareData, localPath);
                    } else {
                        shareModel = new ShareModel(text[0], text[1], bundleShareData, localPath);
                    }
                    ActivityLauncher.share(PlayerActivity.this, which, shareModel, "notice");
                }
            });
            bottomSheet = builder.a();
            bottomSheet.show();
        }
    };
    private LiveCommentManager.CommentListener commentListener = new LiveCommentManager.CommentListener() {
        @Override
        public void onLayoutChanged(View listView) {
            adjustBottomMargin(listView);
        }

        @Override
        public void onLayoutReset() {
            resetLayoutMargins();
        }

        @Override
        public void onSend(String message, boolean showEmotionBar) {
            sendMessage2(message, showEmotionBar);
        }
    };
    private VoidCallback guardDialogCallback = new VoidCallback() {
        @Override
        public void onCall() {
            showGuardDialog(currentIndex);
        }
    };

}
