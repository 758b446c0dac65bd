package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import live.app.core.api.PlayerCallbacks;
import app.api.RequestUtil;
import app.chat.ui.GuardPanel;
import app.chat.ui.HotLiveFlipManager;
import app.chat.ui.LiveCommentManager;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.dialog.MessageDialog;
import app.dialog.PunishDialog;
import app.listener.SoftKeyboardWatcher;
import app.util.DisplayUtils;
import app.util.ImageLoader2;
import app.util.ToastUtils;
import app.util.UserHelper;
import live.app.core.util.ViewUtils;
import net.http.client.HttpClient;
import net.http.client.callback.ResultCallback;
import com.lanlevan.mediameta.LiveMediaInfo;
import com.lanlevan.mediameta.MediaMetaManager;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        PlayerCallbacks.Listener,
        IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback,
        SytaToManager.SytaToListener {

    protected String videoId = "";
    public VideoEntity videoEntity;

    protected MessageHandler handler;
    public boolean isFullScreen;

    //UI
    protected TextView titleView;
    protected TextView locationText;
    protected TextView fansText;

    public LiveCommentManager comboController;

    protected RecyclerView recyclerView;

    /**
     * 两页切换的viewflipper
     */
    protected ViewFlipper infoFlipper;

    protected View countdownView;

    public View bannerView;
    private RelativeLayout.LayoutParams bannerLayoutParams;

    protected List<WatchingUserEntity> watchingUsers;

    protected TextView idLabel;

    protected ClipboardManager clipboard;//复制剪切类

    private boolean isLive;

    protected LiveRoomConfig liveRoomConfig;

    protected ImageView ivTopRight;
    protected WatchingUserAdapter watchingAdapter;

    protected View bottomPanel;
    public GiftPagerView giftPager;

    protected BubbleView bubbleView;

    protected Dialog dialog;

    protected GameView gameView;
    private View overlayView3;

    private RelativeLayout bannerLayout;
    private LivePrepareInfo livePrepareInfo;

    private TextView statusText;
    private PanoPlayerSurfaceView panoSurface;
    PanoPlayer panoPlayer;
    private KSYTextureView ksyPlayer;

    private FrameLayout playerContainer;
    private FrameLayout videoContainer;
    private ImageView hintImage;

    private ViewGroup rootGroup;

    private MediaController mediaController;
    private IPanoPlayerVideoPluginListener pluginListener;
    private VideoPlugin videoPlugin;
    private MediaMetaManager metaManager;
    private LiveMediaInfo liveMediaInfo;

    private ImageView ivClose;

    private VerticalFlipViewWrapper verticalFlipView;
    private HotLiveFlipManager hotLiveFlipManager;

    private int currentIndex = -1;
    private View overlayView2;

    private GuardPanel giftController;
    private boolean hasPlayed = false;

    private MessageDialog kickedDialog;

    private AnimationDrawable loadingDrawable;

    private boolean isPlaying;
    public boolean isOwnRoom;

    private String logoUrl;

    private String hlsUrl;

    private String lastVid;
    private String avatarUrl;
    private boolean freeFlag;

    protected MyUserPhoto anchorAvatar;

    private BaseUserEntity loginUser;

    private NewComment currentComment;

    private List<NobleOpenMessageEntity> nobleMessages;
    private LevelTipDialog nobleDialog;
    private boolean isVideoChanged;
    private RecyclerView chatContainer;

    protected LotteryDrawView lotteryDrawView;

    private boolean pkPermitted;

    private int punishTime;
    private RelativeLayout bottomPanel2;
    private View bottomPanelView2;
    ImageView backButton2;
    ImageView giftIconButton;
    protected View contentView2;
    protected TextView idTextView;
    protected MyRecyclerView chatList;
    private View footerView;
    private boolean paymentPending;
    private boolean isPaused;
    private int retryCount;
    private int lastLiveState = -1;

    private PkInInfoEntity pkInInfo;
    private MediaController.ControlListener controlListener;
    private IPanoPlayerListener panoListener;

    private void showNextFlipView() {
        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772031));
        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130772030));
        infoFlipper.showNext();
        bubbleView.setEnabled(false);
    }

    private void resetBottomLayout() {
        if (bottomPanel2 != null && bottomPanel2.getVisibility() == View.VISIBLE) {
            bottomPanel2.setVisibility(View.INVISIBLE);
        }
        if (gameView != null && gameView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bannerLayoutParams != null) {
            bannerLayoutParams.bottomMargin = DisplayUtils.dpToPx(this, 12);
            bannerLayout.setLayoutParams(bannerLayoutParams);
        }
        if (bottomPanel2 != null) {
            bottomPanel2.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams rvlayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        rvlayoutParams.bottomMargin = 0;
        recyclerView.setLayoutParams(rvlayoutParams);
    }

    private void hideWatcherList() {
        chatContainer.setVisibility(View.INVISIBLE);
    }

    private void stopGiftTimer() {
        if (giftController != null) {
            giftController.dismissDialog();
        }
    }

    private void hideLoadingView() {
        View countdownView = this.countdownView;
        if (countdownView != null && countdownView.isShown()) {
            ImageView loadingImage = countdownView.findViewById(R.id.iv_loading);
            loadingImage.setImageBitmap(null);
            loadingDrawable.stop();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.player_item_fadeout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PlayerActivity.this.countdownView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            countdownView.startAnimation(animation);
        }
        handler.removeMessages(104);
    }

    private void hideTopBanner() {
        if (overlayView3 != null && overlayView3.getVisibility() == View.VISIBLE) {
            overlayView3.setVisibility(View.INVISIBLE);
        }
    }

    private void hideOverlayViews() {
        bottomPanelView2.setVisibility(View.GONE);
        hintImage.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        showQuickView();

    }

    private void hideCoverView() {
        View countdownView = this.countdownView;
        if (countdownView != null && countdownView.getVisibility() == View.VISIBLE) {
            countdownView.setVisibility(View.INVISIBLE);
        }

    }

    private void hideSecondPage() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void hideGiftPager2() {
        giftPager.setVisibility(View.INVISIBLE);
    }

    private void registerFlipListener() {
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardClosed(int keyboardSize) {
                if (comboController != null && !comboController.isEmojiShown()) comboController.hidePanel();
            }

            @Override
            public void onKeyboardOpened(int keyboardSize) {
                if (comboController != null) {
                    comboController.setKeyboardHeight(keyboardSize, isOwnRoom);
                }
            }
        });
    }

    private void initViews() {
        countdownView = findViewById(R.id.layout_loading);
        idLabel = findViewById(R.id.text_id);
        idLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getName())) {

                    ToastUtils.show(PlayerActivity.this, R.string.shared_to_clipboard);

                    clipboard.setText("易播号:" + videoEntity.getName());

                }
            }
        });
        ViewUtils.expandTouchArea(idLabel, 30, 0, 10, 10);

        // swallow touches so the loading cover blocks the views beneath it
        countdownView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        statusText = findViewById(R.id.text_status);
        infoFlipper = findViewById(R.id.layout_flipper);

        verticalFlipView = findViewById(R.id.rl_flip_view);
        verticalFlipView.setOnFlipListener(new VerticalFlipViewWrapper.FlipListener() {
            @Override
            public void onNext2() {
                switchVideo(hotLiveFlipManager.next());
            }

            @Override
            public void onPrevious2() {
                switchVideo(hotLiveFlipManager.previous());
            }
        });

        addPlayerViews();
        initWatcherList();
    }

    private void initPanoPlayer() {
        ViewStub viewStub = findViewById(R.id.surface_stub);
        if (viewStub != null) {
            View inflatedView = viewStub.inflate();
            panoSurface = inflatedView.findViewById(R.id.surface_texture);
            panoSurface.setVisibility(View.VISIBLE);
            mediaController.setAnchorView(panoSurface);
            panoPlayer = new PanoPlayer(panoSurface, this);
            metaManager = MediaMetaManager.getInstance();
            hideCornerIcons();
            initStubLayout(rootGroup);
            panoPlayer = panoSurface.getRender();
            panoPlayer.setListener(panoListener);
            panoPlayer.setHotpotListener(this);
            panoPlayer.setGyroEnable(false);
            panoPlayer.setVideoPluginListener(pluginListener);
            rootGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    disableFlip();
                    dismissDialogs();
                    refreshMessageDialog();
                    stopGiftTimer();
                    hideGiftPager2();
                    resetBottomLayout();
                    lotteryDrawView.hide();
                    if (controlListener.isPlaying()) {
                        setControllerShown(false);
                    }
                    return false;
                }
            });
            mediaController.setOutSideTouchable(false);

        }
    }

    private void initWatcherList() {
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        chatList.setLayoutManager(layoutManager);

        watchingUsers = new ArrayList<>();
        String username = "";
        if (videoEntity != null) {
            username = videoEntity.getName();
        }

        watchingAdapter = new WatchingUserAdapter(PlayerActivity.this, watchingUsers, username);
        watchingAdapter.setOnUserClickListener(new WatchingUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(View view, int position) {
                setControllerShown(false);
                if (position < watchingAdapter.getItemCount()) {
                    loadVideoByVid(watchingAdapter.getList().get(position).getName());
                }
            }
        });

        chatList.setAdapter(watchingAdapter);
    }

    private void resetGameMargin() {
        if (gameView.getVisibility() != View.VISIBLE) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        params.bottomMargin = 0;
        gameView.setLayoutParams(params);
    }

    private void updateGameMargin() {
        if (gameView.getVisibility() != View.VISIBLE) return;

        int px = getKeyboardHeight() + DisplayUtils.dpToPx(this, 52);
        if (comboController.isFirstOpenKeyboard()) {
            px = DisplayUtils.dpToPx(this, 56);
            hideMainLayout();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        params.bottomMargin = px;
        gameView.setLayoutParams(params);
    }

    private synchronized void showNobleDialog() {
        if (nobleMessages.size() <= 0) return;
        if (nobleDialog == null) {
            nobleDialog = new LevelTipDialog(hostActivity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (nobleMessages.size() > 0) {
                        nobleMessages.remove(0);
                        showNobleDialog();
                    }
                }
            });
        }
        if (!nobleDialog.isShowing()) {
            nobleDialog.showLevel(nobleMessages.get(0).getNoble_level(), nobleMessages.get(0).getNickname());
        }

    }

    private void stopLive() {
        isLive = false;
        liveRoomConfig.setLive(false);
        if (ivTopRight != null) ivTopRight.setVisibility(View.GONE);
        if (playerContainer != null) playerContainer.setVisibility(View.INVISIBLE);

        loadRoomInfo(0);
    }

    private void checkVideoStatus() {
        LiveApiClient.getInstance(this).getVideoDetailText(videoId, new ApiCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.showNetworkError(error);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onSuccess(String result) {
                paymentPending = true;
                if (lastLiveState == 1) {
                    loadVideoDetail(videoId, "");
                } else {
                    if (ksyPlayer != null) {
                        ksyPlayer.stop();
                        ksyPlayer.reset();
                    }
                    resetPlayerState();

                    loadVideoDetail(videoId, "");
                }
                onVideoUnlocked();
                if (giftPager != null) {
                    giftPager.refresh();
                }
            }
        });
    }

    private void checkViewingTicket() {

        LiveApiClient.getInstance(this).getVideoExtra(videoId, new ApiCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.showNetworkError(error);
                sendRefreshWatchBroadcast();
                finish();
            }

            @Override
            public void onSuccess(String result) {
                boolean isTicketValid = true;

                // a missing or unparsable "status" counts as not enough tickets
                try {
                    JSONObject object = new JSONObject(result);
                    isTicketValid = !object.getBoolean("status");
                } catch (JSONException e) {
                }

                if (isTicketValid) {
                    ToastUtils.showWithDuration(PlayerActivity.this, "观影券不足，请使用易币观看", 1);
                } else {
                    paymentPending = true;
                    if (lastLiveState == 1) {
                        loadVideoDetail(videoId, "");
                    } else {
                        if (ksyPlayer != null) {
                            ksyPlayer.stop();
                            ksyPlayer.reset();
                        }
                        resetPlayerState();

                        loadVideoDetail(videoId, "");
                    }
                    if (giftPager != null) {
                        giftPager.refresh();
                    }
                }
            }
        });
    }

    private void loadCurrentUser() {
        if (UserHelper.getCachedUser() != null) {
            String uName = UserHelper.getCachedUser().getName();
            LiveApiClient.getInstance(this).getUserByName(uName, new ApiCallback<User>() {
                @Override
                public void onSuccess(User response) {
                    loginUser = response;
                    if (isOwnRoom) {
                        logoUrl = response.getLogourl();
                        hlsUrl = response.getNickname();
                        if (!TextUtils.isEmpty(response.getLogourl())) {
                            ImageLoader2.loadAvatar(PlayerActivity.this, anchorAvatar, response.getLogourl());
                            avatarUrl = response.getLogourl();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    private void showShareDialog(String nickname) {
        new PunishDialog(this, videoEntity.getName(), nickname).show();
    }

    private void loadPrepareInfo(String videoId) {
        lastVid = videoId;
        this.videoId = videoId;
        LiveApiClient.getInstance(this).getLivePrepare(videoId, new ApiCallback<LivePrepareInfo>() {

            @Override
            public void onSuccess(LivePrepareInfo objects) {
                livePrepareInfo = objects;
                checkPaymentAndPlay();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                if ("E_VIDEO_NOT_EXISTS".equals(errorCode)) {
                    ToastUtils.show(PlayerActivity.this, getString(R.string.no_video_exist));
                    finish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if ("E_VIDOE_KICKED".equals(errorCode) && kickedDialog == null && !isFinishing()) {
                    kickedDialog = new MessageDialog(PlayerActivity.this, 3,
                            errorMsg);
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
        });

    }

    final void playPanoUrl(String vid_) {
        PanoPlayerUrl panoplayerurl = new PanoPlayerUrl();
        liveMediaInfo = metaManager.getLiveMetaInfo(vid_, 5000000L);
        String xmlContent = "";
        if (liveMediaInfo != null) {
            xmlContent = String.format("<DetuVr> " +
                            "<settings init=\"pano1\" " +
                            "initmode=\"default\" enablevr=\"true\" title=\"\"/><scenes> " +
                            "<scene name=\"pano1\" title=\"\" thumburl=\"\" " +
                            "><preview url=\"%s\" type=\"CUBESTRIP\" /><image type = \"%s\" url =\"%s\" " +
                            "device = \"%s\"/><view fovmin='110' fovmax='170' gyroEnable=\"false\"/></scene></scenes></DetuVr>",
                    "", "video", vid_, liveMediaInfo.getPlayerDevive());
        }
        panoplayerurl.setXmlContent(xmlContent);
        panoPlayer.play(panoplayerurl, null);
    }

    private void requestPkInInfo(String vid) {
        if (isVideoChanged) {
            GetRequest request = HttpClient.get(ApiUrls.PK_IN_INFO);
            request.tag(this);
            request.params("vid", vid);
            request.retryCount(3);
            request.execute(new ResultCallback<PkInInfoEntity>() {

                @Override
                public void onErrorInfo(String code, String msg) {
                    super.onErrorInfo(code, msg);
                    ToastUtils.show(PlayerActivity.this, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(Response<PkInInfoEntity> result) {
                    pkInInfo = result.body();
                    if (pkInInfo != null) {
                        onPkInInfo(pkInInfo);
                    }
                }
            });
        }
    }

    private void addPlayerViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup groupRoot = findViewById(android.R.id.content);
        rootGroup = (ViewGroup) inflater.inflate(R.layout.layout_player, null, true);
        overlayView2 = inflater.inflate(R.layout.player_overlay_layout2, groupRoot, false);
        infoFlipper.addView(rootGroup, 0);
        infoFlipper.addView(overlayView2, 1);
        bindViews(rootGroup);
    }

    private void requestPkPermission(String vid) {
        if (!isOwnRoom) return;
        GetRequest request = HttpClient.get(ApiUrls.PK_PERMISSION);
        request.tag(this);
        request.params("vid", vid);
        request.retryCount(3);
        request.execute(new ResultCallback<PkPermissionEntity>() {
            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                ToastUtils.show(PlayerActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<PkPermissionEntity> result) {
                PkPermissionEntity entity = result.body();
                if (entity != null && entity.isShow()) {
                    punishTime = entity.getPunishTime();
                    pkPermitted = true;
                    updateBannerView();
                } else {
                    pkPermitted = false;
                    if (bannerView != null) {
                        bannerView.setVisibility(View.GONE);
                    }
                }
                if (entity != null && entity.getPkStatus() == 2) {
                    updateLiveState(1);
                    isFullScreen = true;
                } else {
                    isFullScreen = false;
                }
            }
        });
    }

    private void reloadVideo() {
        if (ksyPlayer != null) {
            if (ksyPlayer.isPlaying()) {
                ksyPlayer.pause();
            }
        }
        freeFlag = true;
        loadPrepareInfo(lastVid);
    }
}
