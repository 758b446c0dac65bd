package com.valvivio.video.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.api.RoomEventListener;
import app.dialog.MessageDialog;
import app.chat.ui.GuardPanel;
import app.chat.ui.SeatClickHandler;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.ImageLoader2;
import app.util.LogUtils;
import app.util.ToastUtils;
import b.h.b.k.bitmap.BitmapTransformer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.panel.PanelView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener
        , RoomEventListener.Listener, IPanoPlayerHotpotListener
        , IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {
    protected ImageView backButton;
    protected ClickableRelativeLayout clickableLayout;
    protected View countdownView;
    protected TextView titleView;
    protected TextView idLabel;
    protected ImageView ivTopRight;
    protected View controlOverlay;
    public VideoEntity videoEntity;
    public GiftPagerView giftPager;
    protected WatchingUserAdapter watchingAdapter;
    protected LiveActivityEntity liveActivity;
    ImageView explosionIcon;
    protected LiveRoomConfig liveRoomConfig;
    protected PlayerHandler handler;
    protected AppSysPrefs settingsStore;
    private ImageView followedIcon;
    private TextView followButton;
    private TextView nameTextView;
    private KSYTextureView ksyPlayer;
    private MediaController mediaController;
    protected boolean isPkMode;
    private VideoPlugin videoPlugin;
    PanoPlayer panoPlayer;
    private PanoPlayerSurfaceView panoSurface;
    private VerticalFlipViewWrapper verticalFlipView;
    private View game91Panel;
    private ImageView game91Icon;
    private int anchorFlag;
    private boolean thumbShown;
    private boolean hasPendingMic;
    private int pendingMicAction;
    private MessageDialog kickedDialog;
    private int giftPosition;
    private SeatClickHandler seatClickHandler;
    private boolean paymentPending;
    private boolean nobleExpireShown;
    protected List<NewComment> commentList;
    private SeatInfoEntity seatInfo;
    private boolean verticalFlipEnabled;
    private GuardPanel giftRankController;
    private boolean isPanoVideo;
    ImageView lotteryIcon;
    private boolean surfaceReady;
    private boolean isPaused2;
    private int playerState;
    private View anchorHeaderView;
    private View overlayView3;
    private PanelView animListener;
    private GiftRankViewWrapper giftRankView;
    private RecyclerView chatContainer;
    private int selectedPosition = -1;
    private boolean allowFlipVideo = false;
    private boolean fallbackAllowed = false;
    private boolean coreReady = false;
    private String displayMode = "normal";
    private int lastLiveState = -1;
    private int orientation = 1;
    private boolean isRestarting = false;
    protected boolean allowMic;

    private void loadVideoDetail(final String videoId, String videoPassword) {
        Analytics.onEvent("play_video");
        LiveApiClient.getInstance(this).getVideoWithPassword(videoId, videoPassword, new ApiCallback<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity result) {
                LogUtils.log(PlayerActivity.class, "success result: " + result);
                if (result != null && !isFinishing()) {
                    if (result.getNoble_expire_inform() != null && result.getNoble_expire_inform().isInform() && nobleExpireShown) {
                        DialogHelper.showNobleExpireDialog(PlayerActivity.this, giftPager, result.getNoble_expire_inform().getExpire_day(), false);
                    }
                    if (game91Icon != null && settingsStore.getBoolean("key_show91_game", false)) {
                        if (result.getLiving() != 0) {
                            game91Icon.setVisibility(View.VISIBLE);
                            game91Panel.setVisibility(View.VISIBLE);
                        }
                    }
                    liveActivity = result.getLive_activity();
                    if (result.getMode() == 0 || result.getMode() == 1 || result.getMode() == 2) {
                        videoEntity = result;
                        if (TextUtils.isEmpty(result.getAnchor_mall())) {
                            backButton.setVisibility(View.GONE);
                        }
                        showGuideTips(result.getName(), result.isFollowed() == 1);
                        if (result.getMode() == 1) {
                            verticalFlipView.lockFlipping();
                        }
                        setVideoName(videoEntity.getName());
                        if (liveActivity == null || TextUtils.isEmpty(liveActivity.getThumb()) || TextUtils.isEmpty(liveActivity.getH5())) {
                            if (ivTopRight != null) {
                                ivTopRight.setVisibility(View.GONE);
                            }
                        } else {
                            if (ivTopRight != null) {
                                if (anchorFlag == 0) {
                                    ivTopRight.setVisibility(View.VISIBLE);
                                } else {
                                    ivTopRight.setVisibility(View.GONE);
                                }
                            }
                            thumbShown = true;
                            ImageLoader2.loadImage(PlayerActivity.this, ivTopRight, liveActivity.getThumb(), R.drawable.yzb_image_bg_color2);

                        }

                        requestLiveInfo(true, videoEntity.getName());
                        requestRoomInfo(videoEntity.getVid(), videoEntity.getName());
                        idLabel.setText("ID:" + result.getName());
                        if (videoEntity.getIs_sunktv() == 1) {
                            giftPager.loadCooperationGoods();
                        }
                        if (allowFlipVideo && coreReady && fallbackAllowed) {
                            startNewVideo(result);
                        } else {
                            if (isRestarting) {
                                playVideo(result);
                            } else {
                                if (result.getLiving() != 1) {
                                    verticalFlipEnabled = false;
                                    verticalFlipView.setFlipEnabled(verticalFlipEnabled);
                                }
                                updateHcsPlayer(false);
                                loadVideoSource();
                                updateVideoInfo(result);
                            }
                        }
                        if (videoEntity.getHorizontal() == 1 && !isPaused2) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            orientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientation = Configuration.ORIENTATION_PORTRAIT;
                        }
                        loadRiceRollRank(videoEntity);
                        if (giftRankView == null) {
                            initRankView();
                        }
                        // Lottery and lucky-pool state only apply to live or robot videos
                        if (lastLiveState == 1 || (videoEntity != null && videoEntity.getLiving() == 1) || result.getLiving() == 1 || result.is_robot_video()) {
                            if (result.getSuper_lottery_info() != null && result.getSuper_lottery_info().isExplosion()) {
                                showRedDot();
                            } else {
                                if (explosionIcon != null) {
                                    explosionIcon.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (result.getLuck_pool_info() != null) {
                                updateLuckyGiftRank(false, result.getLuck_pool_info().isExplosion(), result.getLuck_pool_info().getPercentage(), giftPager.getLuckyGift());
                            } else {
                                updateLuckyGiftRank(true, false, -1, null);
                            }
                        }
                    } else {
                        ToastUtils.showToast(PlayerActivity.this, getString(R.string.yzb_play_restrict_tip));
                        finish();
                        updateLuckyGiftRank(true, false, -1, null);
                    }
                    allowMic = result.isAllowMic();
                    loadRoomInfo(0);
                }
                if (hasPendingMic) {
                    if (pendingMicAction == 1) {
                        updatePkBadge(true, false);
                    } else if (pendingMicAction == 2) {
                        updatePkBadge(false, false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                LogUtils.log(PlayerActivity.class, "error result: " + error);
                if (isFinishing()) {
                    return;
                }
                if ("E_VIDEO_NOT_EXISTS".equals(error)) {
                    if (allowFlipVideo && coreReady && fallbackAllowed) {
                        fallbackAllowed = false;
                        if (giftRankController != null) {
                            giftRankController.removeVideo(videoId);
                        }
                        loadVideoEntity(videoEntity);
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                        }
                    } else {
                        DialogHelper.createMessageDialog(PlayerActivity.this, getResources().getString(R.string.yzb_player_video_status_no_exists), false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                                sendRefreshWatchBroadcast();
                                finish();
                            }
                        }).show();
                    }
                } else if ("E_VIDEO_WRONG_PASSWORD".equals(error)) {
                    final Intent intent = new Intent(getApplication(), SetPasswordActivity.class);
                    intent.putExtra("extra_video_id", videoId);
                    startActivity(intent);
                    sendRefreshWatchBroadcast();
                    finish();
                } else if ("E_PAYMENT".equals(error)) {
                    if (paymentPending) {
                        checkVideoStatus();
                    }
                } else if (!"E_VIDOE_KICKED".equals(error)) {
                    sendRefreshWatchBroadcast();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorType) {
                RequestUtil.showNetworkError(errorType);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onError(String error, String errorMessage) {
                super.onError(error, errorMessage);
                if ("E_VIDOE_KICKED".equals(error)) {
                    if (kickedDialog == null) {
                        kickedDialog = new MessageDialog(PlayerActivity.this, 3, errorMessage);
                        kickedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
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

    private void loadRiceRollRank(VideoEntity videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getName())) {
            return;
        }
        LiveApiClient.getInstance(getApplicationContext()).getRiceRollContributors(videoEntity.getName(), 0, 3, new ApiCallback<RiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(RiceRollContributorEntityArray result) {
                if (result != null && result.getUsers() != null) {
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < result.getUsers().size(); i++) {
                        if (i >= 3) {
                            break;
                        }
                        names.add(result.getUsers().get(i).getName());
                        //实时更新奉献榜的排名数据
                        String liveName = result.getUsers().get(i).getName();
                        if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(liveName)) {
                            if (liveName.equals(seatInfo.getLevel1().getName())) {
                                seatInfo.getLevel1().setRice_ranking(i + 1);
                                if (seatClickHandler != null) {
                                    seatClickHandler.updateSeatInfo(seatInfo);
                                }
                            }
                        }
                    }
                    if (PlayerActivity.this.videoEntity != null) {
                        watchingAdapter.setRoomId(PlayerActivity.this.videoEntity.getName());
                    }
                    watchingAdapter.setRankNames(names);

                }
            }

            @Override
            public void onFailure(String errorType) {
            }

        });
    }

    private void applyRankCount(int count) {
        loadRoomInfo(count);
    }

    private void setControllerShown(boolean shown) {
        if (mediaController == null || (ksyPlayer == null && panoSurface == null) || liveRoomConfig.isLiveRoom()) {
            return;
        }
        if (shown) {
            if (animListener != null) {
                animListener.show();
            }
            mediaController.show();
        } else {
            if (animListener != null) {
                animListener.hide();
            }
            mediaController.hide();
        }
    }

    protected void updateHeaderInfo(boolean updateLogo) {
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.tv_play_name).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_name).setVisibility(View.VISIBLE);
        if (updateLogo) {
            ActivityLauncher.setTextDrawable(PlayerActivity.this, nameTextView, R.drawable.yzb_video_default_name);
        } else {
            clickableLayout.findViewById(R.id.header_layout).setOnClickListener(this);
            final ImageView logoView = (ImageView) countdownView.findViewById(R.id.logo_image_view);
            Glide.with(PlayerActivity.this).asBitmap().load(videoEntity.getLogourl()).b().b(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    BitmapTransformer transformer = new BitmapTransformer(resource);
                    logoView.setImageBitmap(transformer.apply(2));
                    countdownView.findViewById(R.id.bottom_circle).setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }
            }).into(logoView);
            if (liveRoomConfig.isLiveRoom()) {
                final ImageView smallImage = (ImageView) anchorHeaderView.findViewById(R.id.logo_image_view);
                Glide.with(PlayerActivity.this).asBitmap().load(videoEntity.getLogourl()).b().b(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        smallImage.setImageResource(R.drawable.yzb_personal_info_logo_bg);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        BitmapTransformer transformer = new BitmapTransformer(resource);
                        smallImage.setImageBitmap(transformer.apply(2));
                        countdownView.findViewById(R.id.bottom_circle).setVisibility(View.GONE);
                        return true;
                    }
                }).into(smallImage);
            }
            findViewById(R.id.follow_button).setVisibility(View.VISIBLE);
            followButton.setOnClickListener(this);
            if (videoEntity.isFollowed() == 1 || settingsStore.getName().equals(videoEntity.getName())) {
                followButton.setVisibility(View.GONE);
                followedIcon.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followedIcon.setVisibility(View.GONE);
            }
        }
        if (isPkMode) {
            showLoadingAnimation();
        } else {
            hideTipImage();
        }
    }

    protected void setOnlineCount(int onlineCount) {
        TextView onlineCountTextView = (TextView) findViewById(R.id.tv_online_count);
        if (onlineCountTextView != null) {
            if (onlineCount > 0) {
                onlineCountTextView.setText(String.valueOf(onlineCount));
            }
            onlineCountTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwitch() {
        displayMode = "lucky_gift";
        giftRankView.setVisibility(View.INVISIBLE);
        giftPager.selectLuckyGift();
        giftPosition = 1;
        overlayView3.setVisibility(View.VISIBLE);
        chatContainer.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(119, 5000L);
    }

}
