package com.valvivio.video.activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.SocketClient;
import app.callback.UserCardCallback;
import app.chat.ui.HotLiveFlipManager;
import app.chat.ui.LiveCommentManager;
import app.chat.ui.PlayEndPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.dialog.UserCardDialog;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.util.UserHelper;
import b.h.b.k.bitmap.BitmapTransformer;
import b.h.b.k.executor.AsyncExecutor;
import app.util.log.AppLog;
import lib.share.ShareContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.panel.PanelView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        SocketClient.SocketListener, IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback,
        SytaToManager.SytaToListener {

    protected ImageView backButton;
    protected int pendingCount;
    private View bottomPanelView;
    private UserCardDialog infoDialog;
    protected ImageView ivTopRight;
    private GiftManager giftAnimManager;
    protected MyRecyclerView chatList;
    protected MessageHandler handler;
    public GiftPagerView giftPager;
    protected BubbleView bubbleView;
    protected int likeCount;
    private VerticalFlipViewWrapper verticalFlipView;
    protected int mWatchCount;
    private int giftPosition;
    private View hintView;
    protected int mWatchingCount;
    protected long mRoomRiceRollCount;
    private View overlayView;
    protected Dialog dialog;
    protected LiveRoomConfig liveRoomConfig;
    protected Dialog dialogC;
    public boolean isOwnRoom;
    protected PkClientViewManager pkViewManager;
    protected SytaToManager gameManager;
    protected RecyclerView recyclerView;
    private boolean isLive;
    private String avatarUrl;
    protected CommentListAdapter commentAdapter;
    private boolean playCompleted;
    private ViewGroup rootGroup;
    protected List<NewComment> comments;
    private NewComment currentComment2;
    private boolean verticalFlipEnabled;
    private PlayEndPanel giftPanel;
    protected GameView gameView;
    private HotLiveFlipManager giftRankController;
    public LiveCommentManager comboController;
    ImageView giftIconButton;
    protected SocketClient chatManager;
    private int anchorFlag;
    ImageView explosionIcon;
    protected View countdownView;
    ImageView coverImageView;
    private PanoPlayerSurfaceView panoSurface;
    public boolean isHotpotEnabled;
    private GuideTipView guideTipView;
    PanoPlayer panoPlayer;
    private GuideTipView followTipView;
    private VideoPlugin videoPlugin;
    private GuideTipView guardTipView;
    ImageView guideIconFirst;
    public boolean isFullScreen;
    private ImageView fullGameButton;
    ImageView guideIconFifth;
    private boolean panoMode;
    private boolean isKickedOut;
    private boolean flagC;
    private int retryCount;
    protected List<WatchingUserEntity> watchingUsers;
    protected View contentView;
    private KSYTextureView ksyPlayer;
    private MediaController mediaController;
    private ImageView anchorSoloButton;
    private GifImageView gifImageView;
    protected WatchingUserAdapter watchingAdapter;
    private View effectModeLayout;
    protected View contentView2;
    protected AppSysPrefs settingsStore;
    protected ImageView mMicIcon;
    protected View loadingView;
    protected View rightPanelView;
    private Dialog loadingDialog;
    private PanelView animListener;
    protected View bottomRightView;
    public VideoEntity videoEntity;
    protected LiveActivityEntity liveActivity;
    private TextView timeText;
    protected String videoId = "";
    private boolean allowFlipVideo = false;
    private boolean fallbackAllowed = false;
    private boolean coreReady = false;
    private String displayMode = "normal";
    private boolean isAttention = false;
    private List<PanelView> dialogList = new ArrayList<>();
    private int cardMode = 1;
    private boolean hasPendingMic;
    private int gameResult;
    private PlayEndPanel.PlayEndListener giftListener;
    private List<Long> followUserIds;

    public void showUserInfoDialog(String name, UserCardCallback callback, boolean fromList) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (this.giftPanel == null) {
            this.giftPanel = new PlayEndPanel(this, this.videoEntity, this.giftListener);
        }
        if (this.cardMode == 1 && name.equals(this.videoEntity.getName())) {
            this.resetPanels();
            this.showBottomPanel(false);
            this.dismissDialogs();
            this.closeInputPanel();
        }
        if (((RelativeLayout.LayoutParams) this.gameView.getLayoutParams()).bottomMargin > 0) {
            return;
        }
        if (this.infoDialog == null) {
            this.infoDialog = new UserCardDialog(this);
        }
        if (!this.infoDialog.isShowing()) {
            this.infoDialog.dismiss();
        }
        this.infoDialog.setPlayEndListener(this.giftListener);
        this.infoDialog.showUser(new WeakReference<Activity>(this), this.videoEntity, name, this.isOwnRoom,
                this.liveRoomConfig.isSelfRoom(), this.liveRoomConfig.isLiveRoom(), this.chatManager, this.giftListener,
                this.cardMode, callback, fromList);
    }

    public void updateLiveState(int state) {
        this.anchorFlag = state;
        switch (state) {
            case 0:
                this.bottomPanelView.setVisibility(View.VISIBLE);
                if (this.ivTopRight != null) {
                    this.ivTopRight.setVisibility(View.VISIBLE);
                }

                if (this.isOwnRoom) {
                    if (this.isFullScreen) {
                        this.timeText.setVisibility(View.VISIBLE);
                        this.contentView2.setVisibility(View.GONE);
                    } else {
                        this.timeText.setVisibility(View.GONE);
                        this.anchorSoloButton.setVisibility(View.VISIBLE);
                        if (this.isHotpotEnabled) {
                            this.contentView2.setVisibility(View.VISIBLE);
                        } else {
                            this.contentView2.setVisibility(View.GONE);
                        }
                    }
                }

                if (!this.isOwnRoom && this.pkViewManager != null) {
                    this.pkViewManager.setVisibility(View.GONE);
                    this.pkViewManager.resetState();
                }
                break;
            case 1:
                this.anchorSoloButton.setVisibility(View.GONE);
                this.bottomPanelView.setVisibility(View.VISIBLE);
                if (this.isOwnRoom) {
                    this.timeText.setVisibility(View.VISIBLE);
                    this.contentView2.setVisibility(View.GONE);
                }

                if (!this.isOwnRoom && this.pkViewManager != null) {
                    this.pkViewManager.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (this.ivTopRight != null) {
                    this.ivTopRight.setVisibility(View.GONE);
                }

                this.bottomPanelView.setVisibility(View.GONE);
        }
    }

    protected void shareToPlatform(final String title, final String content, final String shareUrl, final String imageUrl) {
        this.showLoadingDialog(R.string.tip_downloading_image, false, true);
        (new AsyncTask<Object, Integer, String>() {
            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                String localImage = TextUtils.isEmpty(imagePath)
                        ? PlayerActivity.this.getFilesDir() + File.separator + "app_logo_3.png" : imagePath;
                ShareContent shareContent = new ShareContent(title, content, shareUrl, localImage);
                PlayerActivity activity = PlayerActivity.this;
                ActivityLauncher.share(activity, activity.pendingCount, shareContent, "video");
                PlayerActivity.this.dismissLoadingDialog();
            }

            @Override
            protected String doInBackground(Object... params) {
                return params != null && params.length > 0 ? ActivityLauncher.downloadImage(params[0].toString()) : "";
            }
        }).execute(imageUrl);
    }

    private void setReplyTarget(long commentId, String replyName, String replyNickname) {
        if (this.videoEntity.getLiving() == 1 || this.liveRoomConfig.isLiveRoom()) {
            this.comboController.showInput();
            String inputText;
            if (AppSysPrefs.getInstance(this.getApplicationContext()).getName().equals(replyName)) {
                ToastUtils.show(this.getApplicationContext(), this.getString(R.string.report_self_tip));
                inputText = "";
            } else {
                this.currentComment2 = new NewComment();
                this.currentComment2.setId(commentId);
                this.currentComment2.setReply_name(replyName);
                this.currentComment2.setReply_nickname(replyNickname);
                this.currentComment2.setVid(this.videoEntity.getVid());
                inputText = "@" + UserHelper.getRemarkOrDefault(this.getApplicationContext(), replyName, replyNickname) + ":";
            }

            this.comboController.getCommentInput().setText(inputText);
            Editable text = this.comboController.getCommentInput().getText();
            Selection.setSelection(text, text.length());
        }
    }

    protected void loadVideoEntity(VideoEntity entity) {
        this.hideQuickView();
        this.dismissDialogs();
        FrameLayout layout = this.gameView;
        if (layout != null && layout.getVisibility() == View.VISIBLE && !this.isOwnRoom) {
            this.setupLiveRoom();
            return;
        }
        this.refreshMessageDialog();
        this.hideInputMethod();
        this.hideTopBanner();
        this.hideCoverView();
        this.stopGiftTimer();
        this.setPortraitOrientation();
        if (entity == null) {
            this.sendRefreshWatchBroadcast();
            this.finish();
            return;
        }
        boolean isWatchingLive = this.videoEntity.getLiving() == 1
                && !this.videoEntity.getName().equals(AppSysPrefs.getInstance(this).getName());
        if (this.giftPanel == null) {
            this.giftPanel = new PlayEndPanel(this, this.videoEntity, this.giftListener);
        } else {
            this.giftPanel.setVideoEntity(this.videoEntity);
        }

        if (this.mediaController != null) {
            this.mediaController.reset();
            if (this.animListener != null) {
                this.animListener.hide();
            }

            if (this.mediaController.getPopupWindow() != null && this.mediaController.getPopupWindow().isShowing()) {
                this.mediaController.getPopupWindow().dismiss();
            }
        }

        if (!isWatchingLive && (!this.coreReady || this.allowFlipVideo)) {
            if (this.overlayView == null) {
                this.overlayView = ((ViewStub) this.findViewById(R.id.stub_flip_overlay)).inflate();
                this.overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return !PlayerActivity.this.coreReady || !PlayerActivity.this.allowFlipVideo;
                    }
                });
                View statusView = this.overlayView.findViewById(2131297669);
                if (statusView != null) {
                    this.setStatusHeight(statusView);
                }
            } else {
                this.overlayView.setVisibility(View.VISIBLE);
            }

            this.giftPanel.showPlayEndView(this.overlayView, this.mRoomRiceRollCount, this.avatarUrl);
        } else {
            if (this.hintView == null) {
                this.hintView = ((ViewStub) this.findViewById(R.id.stub_flip_hint)).inflate();
                this.hintView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return !PlayerActivity.this.coreReady || !PlayerActivity.this.allowFlipVideo;
                    }
                });
                View statusView = this.hintView.findViewById(2131297668);
                if (statusView != null) {
                    this.setStatusHeight(statusView);
                }
            } else {
                this.hintView.setVisibility(View.VISIBLE);
            }

            this.giftPanel.showLivePlayEndView(this.hintView, this.mRoomRiceRollCount, this.coreReady && this.allowFlipVideo, this.hasPendingMic);
        }
    }

    private void showGuideTips(String name, boolean isGuardTip) {
        if (!this.isOwnRoom && !this.settingsStore.getName().equals(name)) {
            this.followTipView = (GuideTipView) this.rootGroup.findViewById(R.id.vp_guide_guest);
            this.guardTipView = (GuideTipView) this.rootGroup.findViewById(R.id.vp_guide_support);
            this.guideTipView = (GuideTipView) this.rootGroup.findViewById(R.id.vp_guide_gift);
            GuideTipView shareTipView = (GuideTipView) this.rootGroup.findViewById(R.id.vp_guide_share);
            boolean focusTipShown = this.settingsStore.getBoolean("key_show_focus_tip", false);
            boolean guardTipShown = this.settingsStore.getBoolean("key_show_guard_tip", false);
            this.settingsStore.getBoolean("key_show_gift_tip", false);
            this.settingsStore.getBoolean("key_show_share_tip", false);

            if (!focusTipShown && !isGuardTip) {
                this.followTipView.setControlKey("key_show_focus_tip");
                this.followTipView.setContent(this.getString(R.string.follow_tip));
                this.followTipView.setVisibility(View.VISIBLE);
            } else if (!guardTipShown && isGuardTip) {
                this.guardTipView.setControlKey("key_show_guard_tip");
                this.guardTipView.setContent(this.getString(R.string.guardian));
                this.guardTipView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onUserLeaveList(List<WatchingUserEntity> leftUsers) {
        LogUtils.info("PlayerActivity", "socket onUserLeaveList(), " + leftUsers);
        if (leftUsers != null) {
            List removed = new ArrayList<>();
            if (this.watchingUsers != null && leftUsers != null) {
                int size = this.watchingUsers.size();

                for (int index = 0; index < size; ++index) {
                    for (WatchingUserEntity user : leftUsers) {
                        if (user.getName().equals(this.watchingUsers.get(index).getName())) {
                            removed.add(this.watchingUsers.get(index));
                        }
                    }
                }
            }

            if (this.watchingUsers != null) {
                this.watchingUsers.removeAll(removed);
            }

            if (this.watchingAdapter != null && this.watchingAdapter.getList() != null) {
                this.watchingAdapter.getList().removeAll(removed);
            }

            if (this.watchingAdapter != null) {
                this.watchingAdapter.removeDuplicates();
            }

            this.updateWatchingCount(this.mWatchCount, this.mWatchingCount + leftUsers.size(), this.likeCount);
        }

    }

    public void loadCoverImage(VideoEntity entity) {
        if (entity != null) {
            this.countdownView.setVisibility(View.VISIBLE);
            final ImageView coverImage = (ImageView) this.countdownView.findViewById(R.id.iv_cover_image);
            coverImage.setVisibility(View.GONE);
            ((RequestBuilder<Bitmap>) Glide.with(this).asBitmap().load(entity.getLogourl()).b())
                    .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                        boolean isFirstResource) {
                    coverImage.setImageResource(R.drawable.loading_background);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source,
                        boolean isFirstResource) {
                    BitmapTransformer bitmapTransformer = new BitmapTransformer(bitmap);
                    coverImage.setVisibility(View.VISIBLE);
                    coverImage.setImageBitmap(bitmapTransformer.apply(2));
                    PlayerActivity.this.countdownView.findViewById(R.id.countdown_msg).setVisibility(View.GONE);
                    return true;
                }
            }).into(coverImage);
        }
    }

    @Override
    public void onTopicUpdate(String topic) {
        LogUtils.info("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (!isFinishing()) {
            setTopicTitle(topic, false);
        }
    }

    public void setControlsVisible(boolean visible) {
        this.setControlsClickable(visible);
    }

    @Override
    public void onGetComments(List<NewComment> comment) {
        LogUtils.info("PlayerActivity", "socket onGetComments(), " + comment);
        if (this.comments != null && comment != null && comment.size() > 0) {
            this.comments.addAll(this.filterComments(comment));
            this.removeEmptyComments();
            this.commentAdapter.refresh();
        }

    }

    @Override
    public void onLike(int count) {
        LogUtils.info("PlayerActivity", "socket onLike(), " + count);
        if (!this.isFinishing()) {
            this.bubbleView.addLikes(count);
        }

    }

    private void showRedPack2(RedPackInfoEntity entity) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        this.loadingDialog = DialogHelper.createRedPackDialog(this, entity, this.videoId, new DialogHelper.RedPackListener() {
            Dialog dialog;

            {
                Activity activity = PlayerActivity.this;
                dialog = DialogHelper.createLoadingDialog(activity, activity.getString(R.string.getting_red_pack), false, true);
            }

            @Override
            public void onRedPackAction() {
                dialog.show();
            }

            @Override
            public void onRedPackSecondAction() {
                dialog.dismiss();
                PlayerActivity.this.giftPager.refreshAssetCounts();
            }

            @Override
            public void onRedPackThirdAction() {
                dialog.dismiss();
                ToastUtils.show(PlayerActivity.this, R.string.grabbed_red_pack);
            }
        });
        this.loadingDialog.show();
    }

    private void delayStatusHide(boolean show, int position, String mode) {
        this.giftPosition = position;
        this.displayMode = mode;
        this.handler.removeMessages(119);
        this.handler.sendEmptyMessageDelayed(119, 5000L);
    }

    private void loadMeta(int type, String url, boolean force) {
        AsyncExecutor.getInstance().execute(new LoadMetaTask(this, url));
    }

    @Override
    public void onMicStartResult(boolean result) {
        if (result) {
            this.gifImageView.setVisibility(View.VISIBLE);

            try {
                GifDrawable drawable = new GifDrawable(this.getResources(), R.drawable.greenwave);
                this.gifImageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.mMicIcon.setImageResource(R.drawable.icon_voice_row_is_start);
            this.loadingView.setVisibility(View.VISIBLE);
            this.bottomRightView.setVisibility(View.VISIBLE);
            this.rightPanelView.setVisibility(View.GONE);
            this.handler.sendEmptyMessageDelayed(558, 5000L);
            this.contentView.setVisibility(View.GONE);
        } else {
            this.gifImageView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.mMicIcon.setImageResource(R.drawable.icon_voice_row_is_stop);
            this.contentView.setVisibility(View.VISIBLE);
        }
        this.mMicIcon.setClickable(true);
    }

    private void onOrientationChanged(Configuration configuration) {
        LogUtils.debug("PlayerActivity", "handleScreenOrientationChange: " + configuration.orientation);
        if (ksyPlayer != null) {
            ksyPlayer.setVideoScalingMode(2);
        }
        for (PanelView panel : this.dialogList) {
            panel.relayout();
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DisplayUtils.dpToPx(this.getApplicationContext(), 78);
            this.recyclerView.setLayoutParams(layoutParams);
            this.backButton.setVisibility(View.GONE);
            this.fullGameButton.setVisibility(View.GONE);
            this.giftAnimManager.setNotificationsPaused(true);
            this.verticalFlipEnabled = false;
            this.verticalFlipView.setFlipEnabled(this.verticalFlipEnabled);
            this.giftPager.setLandscapeMode(true);
            this.verticalFlipView.requestLayout();
            this.verticalFlipView.invalidate();
            if (this.comboController != null) {
                this.comboController.hideEmojiButton();
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(this.getApplicationContext(), 240);
            layoutParams.height = DisplayUtils.dpToPx(this.getApplicationContext(), 127);
            this.recyclerView.setLayoutParams(layoutParams);
            VideoEntity entity = this.videoEntity;
            if (entity != null) {
                TextUtils.isEmpty(entity.getAnchor_mall());
            }
            if (this.settingsStore.getBoolean("key_param_show_full_game", false)) {
                boolean ownRoom = this.isOwnRoom;
            }
            this.giftAnimManager.setNotificationsPaused(false);
            this.verticalFlipEnabled = !this.allowFlipVideo || !this.coreReady ? false : true;
            this.verticalFlipView.setFlipEnabled(this.verticalFlipEnabled);
            LogUtils.warn("PlayerActivity6", "allowFlip = " + this.verticalFlipEnabled);
            this.giftPager.setLandscapeMode(false);
            this.verticalFlipView.requestLayout();
            this.verticalFlipView.invalidate();
            if (this.comboController != null) {
                this.comboController.showEmojiButton();
            }
        }
        if (this.flagC) {
            this.findViewById(R.id.cover_view2).setVisibility(View.GONE);
        }
    }

    public void startNewVideo(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        LogUtils.debug("PlayerActivity", "startNewVideo   " + entity.toString());
        if (this.videoEntity.getLiving() != 1 && !entity.is_robot_video()) {
            if (this.giftRankController != null) {
                this.giftRankController.removeVideoById(entity.getVid());
            }

            if (this.ksyPlayer != null) {
                this.ksyPlayer.stop();
            }
            loadVideoEntity(entity);
        } else {
            if (this.chatManager != null) {
                this.chatManager.switchVideo(entity);
            } else {
                this.updateHcsPlayer(true);
            }

            this.updateVideoInfo(entity);
            if (this.ksyPlayer != null) {
                this.ksyPlayer.stop();
                this.ksyPlayer.reset();
            }
            loadVideoSource();
        }

        this.fallbackAllowed = false;
    }

    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        AppLog.print(" onJoinChannelResult ---- channel : " + channel);
        getMicSession().getConfig().uid = uid;
    }

    @Override
    public void onStatusUpdate(int status, int reason) {
        LogUtils.info("PlayerActivity", "socket onStatusUpdate(), " + status);

        if (status == 1 && reason == 1 && this.isFinishing()) {
            LogUtils.warn("TAG", "TAG");
        }

        if (!this.isFinishing() && !this.isOwnRoom) {
            if (status == 0 && this.isLive) {
                this.playCompleted = true;
                this.isKickedOut = true;
                LogUtils.debug("PlayerActivity", "receive live end from server, check show end view or not");
                this.gameManager.release();
                if (this.liveRoomConfig.isLiveRoom() && this.liveRoomConfig.isLive()) {
                    this.prepareLiveEnd();
                    this.handleLiveStatus(status);
                    this.stopLive();
                    this.setPortraitOrientation();
                } else {
                    this.showEndView();
                }
            }

            if (reason == 2) {
                ToastUtils.show(this.getApplicationContext(), R.string.kicked_out_for_pornography);
            }

            if (status == 1 && this.liveRoomConfig.isLiveRoom() && !this.liveRoomConfig.isLive()) {
                this.followUserIds.add(Long.valueOf(System.currentTimeMillis()));
                // Ignore repeated start notifications that arrive within 6 s of the first one
                if (this.followUserIds.size() != 1) {
                    List<Long> timestamps = this.followUserIds;
                    if (timestamps.get(timestamps.size() - 1).longValue() - this.followUserIds.get(0).longValue() <= 6000L) {
                        return;
                    }
                }

                this.handleLiveStatus(status);
                AsyncExecutor.getInstance().execute(new DelayedUpdateTask(this, status));
            }
        }

    }

    @Override
    public void onJoinOK(JoinOk joinOk) {
        LogUtils.info("PlayerActivity", "socket onJoinOK(), " + joinOk);
        if (joinOk != null && joinOk.getWatching_list() != null && !this.isFinishing()) {
            this.giftAnimManager.setPrefix(this.chatManager.getPrefix());
            this.giftAnimManager.setSuffix(this.chatManager.getSuffix());
            this.comments.clear();
            if (joinOk.getComments() != null) {
                this.comments.addAll(this.filterComments(joinOk.getComments()));
            }

            this.removeEmptyComments();
            if (this.giftPager.getVisibility() == View.INVISIBLE) {
                this.recyclerView.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager commentLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            if (this.comments.size() < 5) {
                if (commentLayoutManager.getStackFromEnd()) {
                    commentLayoutManager.setStackFromEnd(false);
                }
            } else if (!commentLayoutManager.getStackFromEnd()) {
                commentLayoutManager.setStackFromEnd(true);
            }

            this.commentAdapter.refresh();
            this.recyclerView.scrollToPosition(0);
            this.watchingUsers.clear();
            joinOk.getWatching_list();
            this.watchingUsers.addAll(joinOk.getWatching_list());
            if (this.videoEntity != null) {
                this.watchingAdapter.setRoomId(this.videoEntity.getName());
            }

            this.watchingAdapter.clearItems();
            if (joinOk.getWatching_list() != null) {
                this.watchingAdapter.addItems(joinOk.getWatching_list());
            }

            this.watchingAdapter.removeDuplicates();
            LinearLayoutManager chatLayoutManager = (LinearLayoutManager) this.chatList.getLayoutManager();
            chatLayoutManager.setReverseLayout(true);
            chatLayoutManager.setStackFromEnd(true);
            if (this.isOwnRoom && joinOk.getVideo_info() != null) {
                this.bubbleView.addLikes(joinOk.getVideo_info().getLike_count());
            }

            this.loadRiceRollRank(this.videoEntity);
        }
    }

}
