package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.module.main.adapter.base.recycler.BasePagerAdapter;
import app.ui.adapter.StringListAdapter;
import app.module.main.api.ApiHelper;
import app.chat.ui.LiveCommentManager;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;
import app.util.LogUtils;
import app.util.StringUtil2;
import app.util.ToastUtils;
import app.module.share.model.ShareContent;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.panel.PanelView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ApiHelper.ResultListener, IPanoPlayerHotpotListener, IScreenShot, SoloCallView,
        GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {
    protected ImageView backButton;
    protected int pendingCount;
    private StringListAdapter quantityAdapter;
    private View extraView;
    protected ImageView ivTopRight;
    private GiftManager giftAnimManager;
    protected FrameLayout bottomBar;
    public View bannerView;
    protected MyRecyclerView chatList;
    public GiftPagerView giftPager;
    protected FrameLayout.LayoutParams bottomContainerParams;
    private GuideTipView soloTipView;
    protected BubbleView bubbleView;
    private TextView emptyHintView;
    public int shareMode;
    private GuideTipView secondGuideTipView;
    private VerticalFlipViewWrapper verticalFlipView;
    protected ClickableRelativeLayout clickableLayout;
    private ImageView profileButton;
    protected View bottomPanel;
    protected LivePrepareConfig livePrepareConfig;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected LiveRoomConfig liveRoomConfig;
    private ViewGroup giftAnchorView;
    private RewardReceiveView rewardReceiveView;
    protected Dialog dialogB;
    private ViewGroup giftAnimContainer;
    private LinearLayout animatedLayout;
    public boolean isOwnRoom;
    private TextView commentNameView;
    protected long elapsedTime;
    protected RecyclerView recyclerView;
    protected List<NewComment> newComments;
    private JoinAnimationView joinAnimationView;
    private BarrageAnimationView barrageAnimationView;
    private AllChannelGiftAnimation allChannelGiftAnimation;
    private LevelNoticeAnimationView levelNoticeView;
    private RelativeLayout bottomPanel2;
    private boolean verticalFlipEnabled;
    protected GameView gameView;
    public LiveCommentManager comboController;
    protected LotteryDrawView lotteryDrawView;
    FrameLayout guideOverlayLayout;
    private ImageView game91Icon;
    ImageView avatarIconView;
    protected ImageView anchorLiveIcon;
    ImageView coverImageView;
    private MarqueeView marqueeView;
    ImageView closeIconButton;
    private int anchorFlag;
    private ImageView followedIcon;
    ImageView guideIconFifth;
    private TextView followButton;
    ImageView closeIcon;
    ImageView giftIconButton;
    private PanoPlayerSurfaceView panoSurface;
    ImageView emojiIconButton;
    PanoPlayer panoPlayer;
    ImageView followIconButton;
    private VideoPlugin videoPlugin;
    ImageView guideIconTenth;
    private boolean thumbShown;
    private boolean panoEnabled;
    ImageView backButton2;
    public boolean isFullScreen;
    private ImageView fullGameButton;
    ImageView explosionIcon;
    private boolean fullGameRequested;
    private boolean panoPlaying;
    View extraPanelView;
    public ImageView avatarView;
    private int panoMode;
    protected View contentView;
    private MediaController mediaController;
    private ImageView anchorSoloButton;
    private GifImageView gifImageView;
    protected TextView idTextView;
    protected WatchingUserAdapter watchingAdapter;
    private View coverView;
    protected View contentView2;
    protected TextView fansText;
    protected AppSysPrefs settingsStore;
    protected ImageView loadingImage;
    private RelativeLayout bannerLayout;
    protected ImageView mMicIcon;
    protected TextView titleView;
    protected View loadingView;
    protected TextView locationText;
    protected boolean paused;
    protected View rightPanelView;
    protected TextView coinCountText;
    private boolean playbackStarted;
    protected View bottomRightView;
    private TextView giftCountText;
    protected TextView titleText;
    public VideoEntity videoEntity;
    protected TextView bottomTextView;
    private TextView coinText;
    private TextView nameTextView;
    private TextView guideTextView;
    private PanelView actionPanelHelper;
    private TextView fansTextView;
    protected MyUserPhoto anchorAvatar;
    protected LiveActivityEntity liveActivity;
    private RecyclerView chatContainer;
    private TextView timeText;
    private boolean bannerShown = false;
    private rx.functions.Action1<NotificationAction> giftCallback;
    private GiftPagerView.OnViewClickListener giftPagerListener;
    protected List<GameInPlayerEntity> gameList2;
    private MediaController.PlayerControl controlListener;
    private LiveCommentManager.CommentListener commentListener;

    private void bindViews(ViewGroup viewGroup) {
        guideOverlayLayout = viewGroup.findViewById(2131297105);
        avatarIconView = viewGroup.findViewById(2131297111);
        coverImageView = viewGroup.findViewById(2131297102);
        closeIconButton = viewGroup.findViewById(2131297109);
        guideIconFifth = viewGroup.findViewById(2131297108);
        closeIcon = viewGroup.findViewById(2131297104);
        giftIconButton = viewGroup.findViewById(2131297113);
        emojiIconButton = viewGroup.findViewById(2131297106);
        followIconButton = viewGroup.findViewById(2131297107);
        guideIconTenth = viewGroup.findViewById(2131297103);
        backButton2 = viewGroup.findViewById(2131297110);
        explosionIcon = viewGroup.findViewById(2131297406);
        extraPanelView = viewGroup.findViewById(2131298951);
        setStatusHeight(viewGroup.findViewById(2131299445));

        backButton = viewGroup.findViewById(2131297059);
        fullGameButton = viewGroup.findViewById(2131297383);
        if (fullGameButton != null) {
            if (settingsStore.getBoolean("key_param_show_full_game", false) && !isOwnRoom) {
                fullGameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullGameRequested = true;
                        paused = false;
                        ActivityLauncher.startFullGame(PlayerActivity.this);
                    }
                });
            } else {
                fullGameButton.setVisibility(View.GONE);
            }
        }
        contentView = viewGroup.findViewById(2131298554);

        anchorSoloButton = viewGroup.findViewById(2131297549);
        fansTextView = viewGroup.findViewById(2131299199);
        profileButton = viewGroup.findViewById(2131297546);
        soloTipView = viewGroup.findViewById(2131298852);
        secondGuideTipView = viewGroup.findViewById(2131298857);
        contentView2 = viewGroup.findViewById(2131296980);
        gifImageView = viewGroup.findViewById(2131297461);
        mMicIcon = viewGroup.findViewById(2131297437);
        bottomTextView = viewGroup.findViewById(2131298998);
        loadingView = viewGroup.findViewById(2131298537);
        bottomRightView = viewGroup.findViewById(2131297342);
        rightPanelView = viewGroup.findViewById(2131299101);
        bannerView = viewGroup.findViewById(2131296988);
        timeText = viewGroup.findViewById(2131299145);
        extraView = viewGroup.findViewById(2131297701);

        updateBannerView();

        //创建模式为7时，无法双播， 判断是中断导致的不显示双播按钮
        if (isOwnRoom && livePrepareConfig.getVideoLimitType() != 7
                && (!livePrepareConfig.isContinueRecord()
                || !settingsStore.getBoolean("last_live_interrupt_pay", false))) {
            anchorSoloButton.setVisibility(View.VISIBLE);
            if (YZBApplication.getInstance().isSoloLiveOpen()) {
                anchorSoloButton.setImageResource(2131231943);
            } else {
                anchorSoloButton.setImageResource(2131231939);
                if (!settingsStore.getBoolean("key_show_anchor_solo_tip", false)) {
                    if (YZBApplication.getInstance().isSoloEnabled()) {
                        soloTipView.setControlKey("key_show_anchor_solo_tip");
                        soloTipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (!YZBApplication.getInstance().isSoloEnabled()) {
            anchorSoloButton.setVisibility(View.GONE);
        }
        profileButton.setOnClickListener(this);
        anchorSoloButton.setOnClickListener(this);
        fansTextView.setOnClickListener(this);
        mMicIcon.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        ivTopRight = viewGroup.findViewById(2131296424);
        marqueeView = viewGroup.findViewById(2131297956);
        marqueeView.setOnTopMessageListener(new MarqueeView.TopMessageListener() {
            @Override
            public void onTopMessage(ChatMessageEntity.TopRunway msg) {
                if (msg.getType() == 1) {
                    if ((!isOwnRoom && game91Icon != null &&
                            game91Icon.getVisibility() == View.VISIBLE)
                            || (isOwnRoom && (anchorLiveIcon != null && anchorLiveIcon.getVisibility() == View.VISIBLE))) {
                        if (gameView != null && gameView.getVisibility() != View.VISIBLE && gameList2.size() > 0) {
                            showGamePanel(isOwnRoom);
                        }
                    }
                } else if (!isOwnRoom && msg.getType() == 3) {
                    if (settingsStore.getBoolean("key_param_show_full_game", false)) {
                        if (!isOwnRoom) {
                            fullGameRequested = true;
                            paused = false;
                            ActivityLauncher.startFullGame(PlayerActivity.this);
                        }
                    }
                }
            }

            @Override
            public void dismiss() {
                if (ivTopRight != null) {
                    if (liveActivity != null &&
                            !TextUtils.isEmpty(liveActivity.getThumb()) &&
                            !TextUtils.isEmpty(liveActivity.getH5())) {
                        if (anchorFlag == 0) {
                            ivTopRight.setVisibility(View.VISIBLE);
                        } else {
                            ivTopRight.setVisibility(View.GONE);
                        }
                        thumbShown = true;
                    }
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (videoEntity != null) {
                        String url = videoEntity.getAnchor_mall();
                        if (!TextUtils.isEmpty(url)) {
                        }
                    }
                }
            }

            @Override
            public void show() {
                ivTopRight.setVisibility(View.INVISIBLE);
            }
        });
        clickableLayout = viewGroup.findViewById(2131297679);

        anchorAvatar = viewGroup.findViewById(2131298266);
        bottomPanel = viewGroup.findViewById(2131297751);
        // Swallows touches so they don't reach the views below the panel
        bottomPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        titleView = viewGroup.findViewById(2131298263);
        titleText = viewGroup.findViewById(2131299414);
        coinCountText = viewGroup.findViewById(2131299415);
        locationText = viewGroup.findViewById(2131297905);
        nameTextView = viewGroup.findViewById(2131298259);
        idTextView = viewGroup.findViewById(2131298269);
        fansText = viewGroup.findViewById(2131297664);
        updateWatchingCount(0, 0, 0);
        chatList = viewGroup.findViewById(2131299485);

        recyclerView = viewGroup.findViewById(2131299400);

        animatedLayout = viewGroup.findViewById(2131299350);
        LayoutTransition laytout = new LayoutTransition();
        Animator popLeftAnim = AnimatorInflater.loadAnimator(this,
                com.google.android.apps.lightcycle.R.drawable.arrow_left);
        laytout.setAnimator(LayoutTransition.APPEARING, popLeftAnim);
        Animator popRightAnim = AnimatorInflater.loadAnimator(this,
                com.google.android.apps.lightcycle.R.drawable.arrow_right);
        laytout.setAnimator(LayoutTransition.DISAPPEARING, popRightAnim);
        animatedLayout.setLayoutTransition(laytout);
        commentNameView = viewGroup.findViewById(2131299351);
        bubbleView = viewGroup.findViewById(2131296636);
        loadingImage = viewGroup.findViewById(2131296476);
        bottomBar = viewGroup.findViewById(2131296772);
        bottomContainerParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        LinearLayout.LayoutParams liveChatListParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        RelativeLayout.LayoutParams bubbleViewParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();

        switchToPortrait();

        giftPager = viewGroup.findViewById(2131296941);
        giftPager.setOnViewClickListener(giftPagerListener);
        gameView = viewGroup.findViewById(2131297034);
        lotteryDrawView = viewGroup.findViewById(2131297909);

        bottomPanel2 = viewGroup.findViewById(2131298521);
        guideTextView = viewGroup.findViewById(2131298487);
        guideTextView.setText(getString(2131822201, 0));
        giftAnchorView = viewGroup.findViewById(2131296454);
        giftAnimContainer = viewGroup.findViewById(2131296455);
        giftAnimManager = new GiftManager(giftAnchorView, giftAnimContainer, new WeakReference<>(giftCallback));
        rewardReceiveView = viewGroup.findViewById(2131298386);
        chatContainer = viewGroup.findViewById(2131297050);

        backButton.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);

        List<String> quantities = StringUtil2.split(AppSysPrefs.getInstance(this).getString("key_param_goods_send_quantity"), ",");
        quantities.add(getString(2131822260));

        quantityAdapter = new StringListAdapter(this, quantities);

        chatContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, true));
        chatContainer.setAdapter(quantityAdapter);

        quantityAdapter.setItemClickListener(new BasePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position < quantityAdapter.getItemCount()) {
                    String num = (String) quantityAdapter.getItems().get(position);

                    if (getString(2131822260).equals(num)) {
                        showCustomQuantityDialog();
                    } else {
                        int quantity = StringUtil2.toInt(num, 1);

                        giftCountText.setText(getResources().getText(2131822263));
                        coinText.setText("" + quantity);

                        if (quantity > 1) {
                            delayStatusHide(false, quantity, "lianSong");
                        } else {
                            delayStatusHide(false, quantity, "normal");
                        }
                    }
                    hideWatcherList();
                }
            }
        });

        joinAnimationView = viewGroup.findViewById(2131298686);
        joinAnimationView.prepare();

        barrageAnimationView = viewGroup.findViewById(2131298684);
        allChannelGiftAnimation = viewGroup.findViewById(2131298683);
        levelNoticeView = viewGroup.findViewById(2131297632);

        mediaController = new MediaController(PlayerActivity.this);
        mediaController.setMediaPlayer(controlListener);
        followedIcon = findViewById(2131297392);
        followButton = findViewById(2131298233);
        followedIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
        anchorAvatar.setOnClickListener(this);
        View userInfoView = viewGroup.findViewById(2131298232);
        userInfoView.setOnClickListener(this);
        emptyHintView = viewGroup.findViewById(2131296757);
        emptyHintView.setSelected(false);
        emptyHintView.setOnClickListener(this);

        mediaController.setPositionChangeListener(new MediaController.PositionChangeListener() {
            @Override
            public void onPositionChanged(SeekBar bar, long position, boolean fromUser) {
                if (videoEntity != null) {
                    elapsedTime = DateTimeUtil.parseToMillis(videoEntity.getLive_start_time()) + position;
                    LogUtils.d("mStartTime1", "" + elapsedTime);
                }
            }
        });
        if (!isOwnRoom) {
            if (liveRoomConfig.isLiveRoom()) {
                startLiveRoomPlayback();
            } else {
                startReplayPlayback();
            }
        } else {
            followedIcon.setVisibility(View.VISIBLE);
        }
        guideTextView.setOnClickListener(this);

        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingCount = which;
                if (pendingCount == 2131297991 && videoEntity != null) {
                    ActivityLauncher.copyText(getApplicationContext(), videoEntity.getShare_url());
                } else if (!(pendingCount == 2131297998 || pendingCount == 2131297992)) {
                    if (!isOwnRoom) {

                        if (videoEntity == null) {
                            return;
                        }
                        boolean isFollowed = videoEntity.getName().equals(settingsStore.getName());
                        int shareType = liveRoomConfig.isLiveRoom() ? 7 :
                                (videoEntity.getLiving() == 1 ? 1 :
                                        (isFollowed ? 2 : 3));
                        String[] shareString = ActivityLauncher.getShareText(PlayerActivity.this, shareType, videoEntity.getNickname(), videoEntity.getTitle(), videoEntity.getName(), "");
                        shareToPlatform(shareString[0], shareString[1], videoEntity.getShare_url(), videoEntity.getShare_thumb_url());
                    } else {
                        shareMode = 2;
                        shareToPlatform("", "", "", YZBApplication.getCurrentUser().getLogourl());
                    }
                } else {
                    String promotionUrl = settingsStore.getString("key_param_promotion_url");
                    if (TextUtils.isEmpty(promotionUrl)) {
                        ToastUtils.show(PlayerActivity.this, getString(2131822318));
                        return;
                    }
                    String iconPath = getFilesDir() + File.separator + "app_logo_3.png";
                    String[] shareString = ActivityLauncher.getShareText(PlayerActivity.this, 15,
                            settingsStore.getNickname(), "", "", "");
                    ShareContent share;
                    if (shareString == null) {
                        share = new ShareContent(getString(2131822694),
                                getString(2131820937, settingsStore.getNickname()), promotionUrl, iconPath);
                    } else {
                        share = new ShareContent(shareString[0], shareString[1], promotionUrl, iconPath);
                    }
                    if (pendingCount == 2131297998) {
                        ActivityLauncher.share(PlayerActivity.this, "weixin", share, "video");
                    } else {
                        ActivityLauncher.share(PlayerActivity.this, "weixin_circle", share, "video");
                    }
                    dismissLoadingDialog();
                }
            }
        };
        if (isOwnRoom) {
            verticalFlipEnabled = false;
            verticalFlipView.setFlipEnabled(verticalFlipEnabled);
        }

        LinearLayout rootView = findViewById(2131298111);
        comboController.bindViews(rootView);
        comboController.setListener(commentListener);
    }

    private void initStubLayout(@NonNull ViewGroup rootView) {
        ViewStub playerStub = findViewById(2131296402);
        if (playerStub != null) {
            bannerLayout = (RelativeLayout) playerStub.inflate();
            initPlayerViews(rootView);

            if (bannerLayout != null) {
                bannerLayout.findViewById(2131298235).setVisibility(View.VISIBLE);
                bannerLayout.findViewById(2131298257).setVisibility(View.VISIBLE);
                bannerLayout.findViewById(2131298239).setVisibility(View.VISIBLE);
            }
            actionPanelHelper.setPanelVisibility(View.GONE);
        }
    }
}
