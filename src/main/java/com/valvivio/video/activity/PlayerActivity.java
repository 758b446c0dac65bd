package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.ui.adapter.StringListAdapter;
import app.chat.ui.GuardPanel;
import app.chat.ui.HotLiveFlipManager;
import app.chat.ui.LiveCommentManager;
import app.chat.ui.PlayEndPanel;
import app.chat.ui.PrepareRoomPanel;
import app.chat.ui.PrivateChatPanel;
import app.chat.ui.SeatClickHandler;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.dialog.GoodsListDialog;
import app.dialog.MessageDialog;
import app.dialog.UserCardDialog;
import app.listener.VoidCallback;
import app.util.SignTaskDialog;
import b.h.b.k.wsip.WsIpConfig;
import com.cocosw.bottomsheet.BottomSheet;
import com.lanlevan.mediameta.LiveMediaInfo;
import com.lanlevan.mediameta.MediaMetaManager;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkController;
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
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.panel.PanelView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.api.ApiUrls;
import app.listener.BooleanCallback;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.LogUtils;
import app.util.ToastUtils;
import app.net.http.callback.AppJsonCallback;
import com.lzy.okgo.model.Response;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.Plugin;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import rx.functions.Action1;
import tv.danmaku.ijk.media.player.StatisticsData;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.ViewStub;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.ImageLoader2;
import app.util.NetworkUtils;
import app.util.StringUtil2;
import b.h.b.k.wsip.WsIpManager;
import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import app.api.RequestUtil;
import app.dialog.RiceRollRankDialog;
import app.module.main.util.permission.PermissionRequester;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.player.panoplayer.ViewMode;
import io.reactivex.functions.Consumer;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.api.ApiCacheHelper;
import app.listener.Invoker;
import app.message.holder.CommentHolder;
import com.valvivio.video.R;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.gift.GiftAnimHelper;
import com.valvivio.video.app.SchemeHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.GameInPlayerEntityArray;
import com.valvivio.video.chat.socket.WebSocketClient;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import app.dialog.PunishDialog;
import app.listener.SoftKeyboardWatcher;
import app.util.DisplayUtils;
import app.util.UserHelper;
import live.app.core.util.ViewUtils;
import net.http.client.callback.ResultCallback;
import com.lzy.okgo.request.GetRequest;
import com.player.panoplayer.PanoPlayerUrl;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.user.User;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import androidx.annotation.CallSuper;
import app.util.log.AppLog;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import java.lang.ref.WeakReference;
import android.media.AudioManager;
import app.util.Analytics;
import app.util.stats.StatsReporter;
import com.ksyun.media.player.IMediaPlayer;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import java.util.Iterator;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import androidx.annotation.NonNull;
import app.adapter.base.pager.BasePagerAdapter;
import app.util.DateTimeUtil;
import app.module.share.model.ShareContent;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import b.h.b.k.bitmap.BitmapTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import app.api.ChatManager;
import app.api.PermissionChecker;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.video.LiveRoomEntity;
import androidx.recyclerview.widget.GridLayoutManager;
import app.adapter.GameAdapter;
import app.listener.ValueCallback2;
import app.util.LogUtils2;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import java.io.IOException;
import android.app.Activity;
import app.util.HashUtils2;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import app.util.callback.StatusListener;
import b.h.b.k.executor.AsyncExecutor;
import com.bumptech.glide.RequestBuilder;
import com.valvivio.video.bean.socket.JoinOk;
import pl.droidsonroids.gif.GifDrawable;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.SurfaceView;
import app.util.ManagerStateHelper;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import java.io.FileNotFoundException;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.net.NetworkInfo;
import android.view.animation.LinearInterpolator;
import app.util.IntentUtils;
import com.lzy.okgo.request.PostRequest;
import com.player.data.panoramas.Hotspot;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.pk.PkEntity;
import net.http.HttpClient;
import net.http.callback.JsonCallback;
import android.os.SystemClock;
import java.lang.ref.SoftReference;

public class PlayerActivity extends BasePlayerActivity
        implements
        View.OnClickListener,
        ChatManager.ChatListener,
        IPanoPlayerHotpotListener,
        IScreenShot,
        SoloCallView,
        GiftRankViewWrapper.RankCallback,
        SytaToManager.SytaToListener {



    protected int screenWidth;

    private StringListAdapter stringListAdapter;

    private View levelTipView;

    private GoodsListDialog goodsListDialog;

    protected ImageView ivShare;

    protected int screenHeight;

    private GiftManager giftManager;

    protected FrameLayout bottomContainer;

    public View bannerView;

    private GameInPlayerEntity currentGame;

    protected MyRecyclerView watchingRecyclerView;

    protected PlayerHandler handler;

    public GiftPagerView giftPager;

    protected FrameLayout.LayoutParams bottomContainerParams;

    private GuideTipView guideTipView;

    private NewComment pendingComment;

    protected BubbleView bubbleView;

    protected int videoWidth;

    private TextView giftCountText;

    public int shareMode;

    private GuideTipView secondGuideTipView;

    protected TextView idLabel;

    protected int videoHeight;

    private VerticalFlipViewWrapper verticalFlipView;

    private PrivateChatPanel privateChatPanel;

    private MessageDialog messageDialog;

    LiveMediaInfo mediaInfo;

    protected ClickableRelativeLayout clickableLayout;

    protected int surfaceWidth;

    private int giftPosition;

    private LiveCommentManager liveCommentManager;

    private LivePrepareInfo livePrepareInfo;

    protected View topBar;

    protected int surfaceHeight;

    private boolean guideShown;

    private ImageView ivGuard;

    private GuardPanel guardPanel;

    protected View loadingView;

    protected long liveStartTime;

    private boolean playerPrepared;

    String roomTag;

    private LiveSignInFragment signInFragment;

    private View overlayView;

    protected BottomSheet shareSheet;

    protected long watchStartTime;

    protected View seekBarLayout;

    protected LivePrepareConfig livePrepareConfig;

    private Handler delayHandler;

    private View overlayView2;

    protected DialogInterface.OnClickListener shareSheetClickListener;

    protected long videoDuration;

    protected SeekBar seekBar;

    private UserCardDialog userCardDialog;

    private BaseUserEntity loginUser;

    private String hlsUrl = "";

    protected Dialog kickedDialog;

    protected LiveRoomConfig liveRoomConfig;

    protected ViewGroup rootGroup;

    private RewardReceiveView rewardReceiveView;

    private String peerUserId;


    private boolean isVideoChanged = true;

    protected Dialog exitDialog;

    protected ClipboardManager clipboard;

    private ViewGroup giftAnimContainer;

    private List<ImageView> seatImageViews;

    private String peerUserUrl;

    private boolean nobleExpired;

    protected Dialog loadingDialog;

    public boolean isFullScreen;

    private GestureDetector gestureDetector;

    protected long elapsedTime;

    protected PkController pkController;

    private LinearLayout commentCountLayout;

    public boolean isOwnRoom;

    private List<NobleOpenMessageEntity> nobleMessages;

    protected PkClientViewManager pkViewManager;

    private TextView commentCountText;

    protected long lastRiceRollCount;

    protected ViewFlipper viewFlipper;

    private boolean nobleExpireShown;

    protected SytaToManager sytaToManager;


    private boolean isPaused;

    protected View gamePanel;


    private boolean hasPendingMic = false;

    private String lastVid;

    protected CommentListAdapter commentAdapter;

    private boolean isKickedOut;

    private ViewGroup redPackContainer;

    private boolean pkPermitted;

    protected List<NewComment> comments;

    private boolean coinEnabled;

    private FrameLayout guideOverlayLayout;

    public SignTaskDialog signTaskDialog;

    private List<NewComment> pendingComments;

    private JoinAnimationView joinAnimationView;

    private SeatInfoEntity seatInfo;

    private List<NewComment> bufferedComments;

    private BarrageAnimationView barrageAnimationView;

    private RecyclerView gameList;

    private NewComment currentComment;

    private AllChannelGiftAnimation allChannelGiftAnimation;

    private List<RedPackInfoEntity> redPackList;

    private LevelNoticeAnimationView levelNoticeView;

    private boolean isPkTriggered;

    private RelativeLayout bannerContent;

    private List<Integer> giftIdList;

    private boolean fullGameRequested;

    private PlayEndPanel playEndPanel;

    protected GameView gameView;

    private HotLiveFlipManager hotLiveFlipManager;

    public PrepareRoomPanel prepareRoomPanel;

    private boolean pkStarted;

    protected LotteryDrawView lotteryDrawView;

    private long lastTapTime;

    FrameLayout seatLayout;

    private boolean hasPlayed = false;

    private ImageView gameIcon;

    private long lastVisitTime;

    ImageView coverImage;

    private PkInInfoEntity pkInInfo;

    protected ImageView ivTopRight;

    ImageView vrModeIcon;

    private MarqueeView marqueeView;


    ImageView gyroIcon;


    private int punishTime = 30;

    private ImageView ivRedStar;

    private PlayerReceiver playerReceiver;

    ImageView soundIcon;


    private String pkId = "";

    private TextView marqueeText;

    protected View bottomPanel;

    ImageView screenshotIcon;

    private PkMatchEntity pkMatch;

    private SeatClickHandler seatClickHandler;

    protected TextView bottomText;

    ImageView fullScreenIcon;

    private PkResultEntity pkResult;

    public GuardOptionsEntity guardOptions;

    private PanoPlayerSurfaceView panoSurfaceView;

    private ImageView ivFollow;

    ImageView playIcon;

    public boolean isPkInitiator;

    private GuideTipView guardTipView;

    PanoPlayer panoPlayer;

    private ImageView ivFollowed;

    ImageView pauseIcon;

    private GuideTipView soloTipView;

    private VideoPlugin videoPlugin;

    private ImageView ivFloating;

    ImageView replayIcon;

    private boolean pkModeRequested;

    private GuideTipView sytaToTipView;

    private boolean isPanoVideo;

    private ImageView ivPanoHint;

    ImageView qualityIcon;

    public boolean pkMode;

    private ImageView ivHint;

    private boolean isPlaying;

    private View followTipLayout;

    ImageView backIcon;

    private LevelTipDialog levelTipDialog;

    private boolean redDotShown;

    private boolean isLooping;

    private View guardTipLayout;

    View panoControlLayout;

    private boolean thumbShown;

    private boolean isBuffering;

    public ImageView avatarView;

    private boolean isCompleted;

    private ViewGroup giftLayout;

    private int playState;

    private View exitView;

    private long topicId;

    private View hintView;

    private String lastRoomName;

    public SoloCallPresenter soloCallPresenter;

    private PowerManager.WakeLock wakeLock;

    protected List<WatchingUserEntity> watchingUsers;

    private View hintView2;

    private WsIpConfig wsIpConfig;

    protected View tipView;

    private boolean isSafeModeOpen;

    private KSYTextureView textureView;

    private MediaController mediaController;

    private ImageView portraitIcon;

    private MediaMetaManager mediaMetaManager;

    private FrameLayout videoContainer;

    protected AnimationDrawable animationDrawable;

    private View clickView;

    private GifImageView gifImageView;

    private LiveMediaInfo lastMediaInfo;

    protected TextView nicknameText;

    protected WatchingUserAdapter watchingAdapter;

    private View loadingLayout;

    protected View rightPanelView;

    private View premiumLayout;

    protected TextView watchCountText;

    protected AppSysPrefs prefs;

    protected ImageView loadingImage;

    private RelativeLayout bannerLayout;

    protected ImageView anchorLiveIcon;

    private boolean premiumSuccess;

    protected TextView riceRollText;

    protected AnimationDrawable loadingAnimation;

    private RelativeLayout.LayoutParams bannerLayoutParams;

    protected View bottomRightView;

    private LinearLayout animatedLayout;

    protected TextView timeText;

    protected boolean paused;

    private Dialog dialog;

    private RelativeLayout bannerLayout2;

    protected View contentView;

    private BubbleFigureView bubbleFigureView;

    protected TextView emptyHintView;

    private boolean anchorOnline;

    private Dialog exitConfirmDialog;

    private PanelView actionPanel;

    protected View commentBar;

    private TextView statusText;

    protected TextView followButton;

    public VideoEntity videoEntity;

    private ViewGroup bottomToolLayout;

    private View bottomPanelView;

    protected TextView commentTextView;

    private TextView fansTextView;

    private TextView followTipText;

    private TextView coinText;

    private PanelView animPanelView;

    private TextView guideTextView;

    private GiftRankViewWrapper giftRankView;

    protected MyUserPhoto userPhoto;

    protected LiveActivityEntity liveActivity;

    private RecyclerView recyclerView;

    private TextView guardTipText;

    private int currentSeat = -1;

    protected String videoId = "";

    protected String anchorName = "";

    private boolean isReconnecting = false;

    private boolean isRetrying = false;

    private boolean isPlayCompleted = false;

    private boolean isPlayError = false;

    private long savedPosition = 0L;

    private String displayMode = "normal";

    protected int currentPage = 0;

    private String pendingVideoId = "";

    private int livePanelMode = -1;

    private int retryCount = 0;

    private boolean allowFlipVideo = false;

    private List<PanelView> panelViews = new ArrayList<>();

    private int pageIndex = 1;

    private boolean coreReady = false;

    private boolean isPkOpen;

    private int pkStatus;

    private String pkTopic;

    private int pkCount;

    private boolean playerReleased;

    protected boolean soundEnabled;


    private PanoPlayer.PanoVideoPluginStatus pluginStatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;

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
                loadAssetBalance();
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
                        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
                        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
                        infoFlipper.showNext();
                        bubbleView.setEnabled(false);
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > 120.0F) {
                    //右滑
                    if (infoPage > 0) {
                        infoPage--;
                        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
                        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));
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

    private Action1<NotificationAction> notificationAction;

    private RecyclerView.OnScrollListener commentScrollListener;


    protected List<GameInPlayerEntity> games;

    private PlayEndPanel.PlayEndListener playEndListener = new PlayEndPanel.PlayEndListener() {
        @Override
        public void onRoomClosed() {
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            followButton.setVisibility(View.GONE);
            if (followedIcon != null) {
                followedIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBackPressed() {
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            followButton.setVisibility(View.VISIBLE);
            if (followedIcon != null) {
                followedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLiveEnded(long commentId, String name, String nickname) {
            setReplyTarget(commentId, name, nickname);
            dismissDialogs();
        }

        @Override
        public void onVideoSelected(String videoId) {
            dialogB = DialogHelper.createChoiceDialog(PlayerActivity.this, videoId);
            dismissDialogs();
        }

        @Override
        public void onPlaybackRequested(String vid, boolean needBuy, BooleanCallback callback) {
            dismissDialogs();
            loadVideoDetail(vid, "");
            if (callback != null) {
                callback.onToggle(true);
            }
        }

        @Override
        public boolean onReportRequested(String vid, String info) {
            loadReportDialog(vid);
            dismissDialogs();
            return true;
        }

        @Override
        public void onFollowRequested(final String name) {
            HttpClient.<BaseEntity>get(ApiUrls.USER_FOLLOW).tag(PlayerActivity.this)
                    .params("name", name)
                    .params("action", "follow")
                    .execute(new JsonCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(Response<BaseEntity> response) {
                            if (!isFinishing() && videoEntity != null && name.equals(videoEntity.getName())) {
                                videoEntity.setFollowed(1);
                                onRoomClosed();
                            }
                        }
                    });
            dismissDialogs();
        }

        @Override
        public void onTalkRequested(String name) {
            showActionSheet(name, null, false);
            dismissDialogs();
        }

        @Override
        public void onDeleteRequested(String name) {
            dismissDialogs();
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

    private List<Long> lotteryIds;

    private List<Long> redPackIds;


    private PrepareRoomPanel.PrepareRoomListener prepareListener = new PrepareRoomPanel.PrepareRoomListener() {
        @Override
        public void onBuyTicket() {
            if (livePrepareInfo != null && livePrepareInfo.getShadow_ticket() >= livePrepareInfo
                    .getUse_shadow_ticket()) {
                exitView.setVisibility(View.GONE);
                if (!livePrepareInfo.isPayment()) {
                    checkViewingTicket();
                }
            } else {
                if (livePrepareInfo != null && !livePrepareInfo.isPayment()) {
                    ToastUtils.show(getApplicationContext(), 2131822105);
                }
            }
        }

        @Override
        public void onCloseClick() {
            sendRefreshWatchBroadcast();
            finish();
        }

        @Override
        public void onAvatarClick() {
            if (livePrepareInfo != null && livePrepareInfo.getEcoin() >= livePrepareInfo.getPrice()) {
                exitView.setVisibility(View.GONE);
                if (lastLiveState == 1) {
                    paymentPending = true;
                }
                if (!livePrepareInfo.isPayment()) {
                    checkVideoStatus();
                }
            } else {
                if (livePrepareInfo != null && !livePrepareInfo.isPayment()) {
                    DialogHelper.showRechargeTip(PlayerActivity.this, false);
                }
            }
        }

        @Override
        public void onFollowClick() {
            MagicRechargeActivity.startActivity(PlayerActivity.this);
        }

        @Override
        public void onShareTicket(final String shareUrl) {
            BottomSheet.Builder builder = new BottomSheet.Builder(PlayerActivity.this);
            builder.grid();
            builder.sheet(R.menu.share_live);
            builder.title(2131822300);
            builder.listener((dialogInterface, which) -> {
                pendingCount = which;
                if (pendingCount == 2131297991 && videoEntity != null) {
                    ActivityLauncher.copyText(getApplicationContext(), videoEntity.getShare_url());
                } else {
                    ShareContent shareContent;
                    final String localPath = getFilesDir() + File.separator + "app_logo_3.png";
                    String[] text = ActivityLauncher.getShareText(PlayerActivity.this, 16, settingsStore.getNickname(), "", "", "");
                    if (text == null) {
                        shareContent = new ShareContent(getString(2131822694), getString(2131820937, settingsStore.getNickname()), shareUrl, localPath);
                    } else {
                        shareContent = new ShareContent(text[0], text[1], shareUrl, localPath);
                    }
                    ActivityLauncher.share(PlayerActivity.this, getSharePlatform(which), shareContent, "notice");
                }
            });
            bottomSheet = builder.build();
            bottomSheet.show();
        }
    };

    private VoidCallback callback;

    protected boolean isSytaToOn;

    protected boolean isSytaToRequested;

    protected boolean isSytaToConnecting;

    ImageView closeIcon;

    protected int infoPage = 0;

    protected boolean isPkMode;

    protected TextView titleView;

    private ImageView followedIcon;

    ImageView shareIcon;

    protected Dialog dialogB;

    protected BottomSheet bottomSheet;

    protected ViewFlipper infoFlipper;

    protected int pendingCount;

    protected View contentView2;

    private View bottomView2;

    protected AppSysPrefs settingsStore;

    protected boolean allowMic = false;

    private boolean flagC;

    protected boolean flagR = false;

    protected boolean flagQ = false;

    protected ChatManager chatManager;

    private PanoPlayerSurfaceView panoSurface;

    private LiveMediaInfo liveMediaInfo;

    private int currentIndex = -1;

    private LinearLayout llRank;

    private RecyclerView chatContainer;

    private KSYTextureView ksyPlayer;

    private View overlayView3;

    private int lastLiveState = -1;

    private int pendingMicAction = 0;


    private boolean paymentPending;


    private boolean assetStale;


    protected boolean giftActive = true;


    private boolean pkActive;


    private boolean isPaused2;


    private boolean goodsPanelShown;


    public boolean isForeground;

    private Action1<NotificationAction> giftCallback = new Action1<NotificationAction>() {
        @Override
        public void call(NotificationAction giftAction) {
            if (giftAction.getAnimType() == AnimType.EMOJI) {
                if (giftAction.getFromType() == FromType.LOCAL) {
                    bubbleView.addBubble(giftAction.getGoodsAni().getUrl(), 1);
                } else {
                    bubbleView.addBubble(giftAction.getGoodsAni().getUrl(), giftAction.getIndex() + 1);
                }
            }
            updateGiftComment2(giftAction);
        }
    };

    private GiftPagerView.GiftActionListener giftPagerListener = new GiftPagerView.GiftActionListener() {
        @Override
        public void onUserNumberChanged(String name) {
            if (videoId != null && videoId.equals(videoEntity.getName())) {
                if (!TextUtils.isEmpty(name)) {
                    videoId = name;
                    videoEntity.setName(name);
                }
            }
        }

        @Override
        public void onGiftBatchSent(ChatGiftEntity giftInfo, String giftMode, int comboCount) {
        }

        @Override
        public void onGoodsSelected(GoodsEntity goodsEntity) {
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
        public void onComboEnd() {
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onGiftSent(ChatGiftEntity giftInfo, String giftMode, int comboCount) {
            if (!handler.hasMessages(119)) {
                handler.sendEmptyMessageDelayed(119, 5000L);
            }
        }

        @Override
        public void onGiftSend(int count, ChatGiftEntity giftInfo, String giftMode, int comboCount) {
        }

        @Override
        public void onGiftQueued(ChatGiftEntity giftInfo, String giftMode, int comboCount) {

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
        public void onBalanceInsufficient() {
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

    private List<Long> clickTimestamps = new ArrayList<>();

    private List<Long> followUserIds = new ArrayList<>();

    private LiveCommentManager.CommentListener commentListener = new LiveCommentManager.CommentListener() {
        @Override
        public void onKeyboardShown(View listView) {
            adjustBottomMargin(listView);
        }

        @Override
        public void onPanelHidden() {
            resetLayoutMargins();
        }

        @Override
        public void onCommentSend(String message, boolean showEmotionBar) {
            sendMessage2(message, showEmotionBar);
        }
    };

    private VoidCallback guardDialogCallback = new VoidCallback() {
        @Override
        public void onCall() {
            showGuardDialog(currentIndex);
        }
    };


    protected ImageView backButton;

    protected int playMode;

    protected ImageView mPlayCloseIcon;

    protected int videoPermission;

    protected int likeCount;

    protected int commentCount;

    private PrivateChatPanel activityResultListener;

    protected int mWatchCount;

    protected Dialog commonDialog;

    private List<ImageView> guideImageList;

    protected Dialog dialogMsg2;

    private long guideTimestamp;

    private TextView infoTextView;

    private boolean isLive;

    public SignTaskDialog anchorToolsHelper;

    private ImageView game91Icon;

    ImageView avatarIconView;

    ImageView coverImageView;

    ImageView followIconButton;

    private int anchorFlag;

    ImageView guideIconFifth;

    protected View countdownView;

    ImageView giftIconButton;

    private ImageView panoHintIcon;

    ImageView emojiIconButton;

    private ImageView floatingIcon;

    ImageView guideIconSeventh;

    ImageView guideIconTenth;

    ImageView backButton2;

    ImageView explosionIcon;

    private boolean isStopped;

    protected View extraPanelView;


    public ImageView mUpdateIcon;

    private int mCurrentSeat;

    private String extraInfo;

    private WsIpConfig mPlaybackInfo;

    private FrameLayout playerContainer;

    protected TextView idTextView;

    protected boolean mUserNeedPay;

    private boolean hasResumed;

    private PanelView animListener;

    protected TextView nameTextView;

    protected String lastVideoId = "";

    private String lastPlayName = "";

    private int lastState = -1;

    private int orientation = 1;


    private synchronized void stopPlayerAndShowEnd() {
        isKickedOut = true;
        LogUtils.d("PlayerActivity", "stopPlayerAndShowEndView: ");
        if (ksyPlayer == null || !playerPrepared) {
            return;
        }
        LogUtils.d("PlayerActivity", "goto stopAsync player and show end view");
        if (ksyPlayer.isPlaying()) {
            LogUtils.d("PlayerActivity", "playback event: close");
            StatsReporter.reportEvent(videoId, extraInfo, 7);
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
                StatsReporter.reportEvent(videoId, extraInfo, 7);
                ksyPlayer.stop();
            }
            if (panoSurface != null) {
                LogUtils.d("PlayerActivity", "playback event: close");
                StatsReporter.reportEvent(videoId, extraInfo, 7);
                if (panoPlayer != null) panoPlayer.release();
            }
            if (flagC)
                loadMeta(videoEntity.getHorizontal(), videoEntity.getPlay_url(), false);
            else startPlay(videoEntity.getHorizontal(), videoEntity.getPlay_url(), false);
        } else if (TextUtils.isEmpty(lastPlayName)) {
            mPlaybackInfo = WsIpManager.getInstance(this).newConfig(videoId, videoEntity.getPlay_url());
            if (flagC)
                loadMeta(videoEntity.getHorizontal(), mPlaybackInfo.getHost(), true);
            else {
                LogUtils.i("mPlayUrl(setVideoPath)", mPlaybackInfo.getHost() + "\n" + videoEntity.getPlay_url());
                startPlay(videoEntity.getHorizontal(), mPlaybackInfo.getHost(), true);
            }
        }
    }


    private void show4GTipDialog() {
        if (10 != NetworkUtils.getNetworkType(this)) {
            settingsStore.putBoolean("key_have_show_4g_tip", true);
            dialogMsg2 = DialogHelper.createWidthDialog(this);
            dialogMsg2.setContentView(R.layout.dialog_mobile_network_tip);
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
            dialogMsg2.show();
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
        if (flagC) {
            floatingIcon.setVisibility(View.GONE);
        }
    }


    private void switchFlipperView() {
        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));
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
        recyclerView.setVisibility(View.INVISIBLE);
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
        if (gameList2.size() > 0 && game91Icon != null && settingsStore.getBoolean("key_show91_game", false)) {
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
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (comments.size() < 5) {
            if (layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(false);
            }
        } else if (!layoutManager.getStackFromEnd()) {
            layoutManager.setStackFromEnd(true);
        }
        commentAdapter.notifyDataChanged();
        recyclerView.smoothScrollToPosition(0);
        pendingComments.clear();
        if (comments.size() > 0 && recyclerView.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.INVISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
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
        if (flagC) {
            initPanoPlayer();
        } else {
            initPlayerView(false);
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
            if (flagC)
                loadMeta(horizontal, mPlaybackInfo.getHost(), true);
            else startPlay(horizontal, mPlaybackInfo.getHost(), true);
            if (horizontal == 1 && !flagC) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation = 2;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = 1;
            }
        }
        if (!liveRoomConfig.isLiveRoom()) {
            if (!IntentUtils.getBoolean(getIntent(), "extra_key_is_need_pay", false)) {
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
        if (flagC) {
            initPanoPlayer();
        } else {
            initPlayerView(false);
        }
        lastPlayName = "";
        loadVideoDetail(videoId, "");
    }


    private synchronized void stopPlayer() {
        LogUtils.d("PlayerActivity", "stopPlayer");
        if (ksyPlayer != null && playerPrepared) {
            LogUtils.d("PlayerActivity", "playback event: close");
            StatsReporter.reportEvent(videoId, extraInfo, 7);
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

    private List<PanelView> dialogList = new ArrayList<>();

    protected MyRecyclerView chatList;

    protected List<NewComment> commentList;

    protected DialogInterface.OnClickListener dialogClickListener;

    protected boolean exiting;

    protected TextView coinCountText;

    ImageView closeIconButton;

    private boolean vrModeEnabled;


    private BubbleFigureView bubbleFigure;

    private GuideTipView giftTipView;

    private GuideTipView followTipView;

    protected  List<GameInPlayerEntity> gameList2 = new ArrayList<>();

    protected long mRiceRollCount;

    private RiceRollRankDialog infoDialog2;



    @Override
    public void onBackPressed() {
        if (!isOwnRoom && gameView.getVisibility()==View.VISIBLE) {
            DialogHelper.createConfirmDialog(this, this.getString(2131821375),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlayerActivity.this.finish();
                        }
                    }).show();
            return;
        }

        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setPortraitOrientation();
            return;
        }
        refreshMessageDialog();
        stopGiftTimer();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else if (this.giftPager.isShown()) {
            hideGiftPager();
        } else if (!this.liveRoomConfig.isLiveRoom() || this.flagC) {
            if (this.flagC && this.overlayView2.getVisibility() == View.VISIBLE) {
                switchFlipperView();
            } else if (this.exitView == null || this.exitView.getVisibility() != View.VISIBLE) {
                this.exiting = true;
                super.onBackPressed();
            } else {
                this.finish();
            }
        } else if (this.rootGroup != null && !this.rootGroup.isShown()) {
            switchFlipperView();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case 2131296424:{
                if (liveActivity != null && !TextUtils.isEmpty(liveActivity.getH5())) {
                    Intent intent = new Intent(PlayerActivity.this, WebViewActivity.class);
                    intent.putExtra("extra_title", getString(2131822410));
                    intent.putExtra("extra_key_url", liveActivity.getH5());
                    startActivity(intent);
                }
                break;
            }
            case 2131296640: {
                mBubbleFigure.showBubble(giftPosition, 2000);
                giftPager.sendGift(giftPosition, displayMode);
                // message 119 hides the bubble figure again
                handler.removeMessages(119);
                handler.sendEmptyMessageDelayed(119, 5000L);
                onGiftPagerShown();
                break;
            }
            case 2131296757:
                showPendingComments();
                break;
            case 2131296988: {
                if (pkManager != null) {
                    pkManager.showWaitingDialog(false);
                } else {
                    hideTopBanner();
                }
                break;
            }
            case 2131297059:
                new GoodsListDialog(this, videoEntity.getAnchor_mall(), videoEntity.getName(), isOwnRoom).show();
                break;
            case 2131297345:
                showActionSheet(videoEntity.getName(), null, false);
                break;
            case 2131297392:
                showGuardDialog(-1);
                break;
            case 2131297437:
                onSytaToClicked();
                break;
            case 2131297546:{
                signInFragment = new LiveSignInFragment();
                String key = videoEntity != null ? videoEntity.getVid() : (this.liveRoomConfig == null ? "" : this.liveRoomConfig.getName());
                Bundle bundle = new Bundle();
                bundle.putString("vid",key);
                signInFragment.setArguments(bundle);
                signInFragment.show(getSupportFragmentManager(), "");
                break;
            }
            case 2131297549:
                soloCallPresenter.startCall(anchorFlag);
                break;
            case 2131297662:
                closeAgoraSdk();
                if(this.getIntent().getBooleanExtra("extra_is_push",false)){
                    sendRefreshWatchBroadcast();
                    finish();
                    MagicMainActivity.startActivity(this);
                }else{
                    sendRefreshWatchBroadcast();
                    finish();
                }
                break;
            case 2131297675:
            case 2131297676:
            case 2131297731:{
                GuideTipView giftTipView = this.giftTipView;
                if (giftTipView != null) {
                    giftTipView.setVisibility(View.GONE);
                }
                //查询充值信息
                LiveApiClient.getInstance(PlayerActivity.this).getMyAsset(new ApiCallback<MyAssetEntity>() {
                    @Override
                    public void onSuccess(MyAssetEntity jsonInfo) {
                        if (jsonInfo != null) {
                            AppSysPrefs.getInstance(PlayerActivity.this).putLong("key_param_asset_barley_account", jsonInfo.getBarley());
                            AppSysPrefs.getInstance(PlayerActivity.this).putLong("key_param_asset_e_coin_account", jsonInfo.getEcoin());
                        }
                        if (null != giftPager) {
                            giftPager.refreshAssetCounts();
                        }
                        prepareGiftPager();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        prepareGiftPager();
                    }

                    @Override
                    public void onFailure(String error) {
                        prepareGiftPager();
                    }
                });
                break;
            }
            case 2131297733:
                DialogHelper.createCoinExchangeDialog(PlayerActivity.this, this.videoId);
                break;
            case 2131297764:{
                BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(this);
                sheetBuilder.grid();
                sheetBuilder.sheet(R.menu.share_live);
                sheetBuilder.title(2131822300);
                sheetBuilder.listener(this.dialogClickListener);
                sheetBuilder.build().show();
                break;
            }
            case 2131298235: {
                if(panoPlayer != null){
                    isPaused = !isPaused;
                    panoPlayer.setGyroEnable(isPaused);
                }

                if (!findViewById(2131298235).isSelected()) {
                    findViewById(2131298235).setSelected(true);
                } else {
                    findViewById(2131298235).setSelected(false);
                }
                break;
            }
            case 2131298266:{
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    break;
                }

                if (videoEntity != null){
                    loadVideoByVid(isOwnRoom ? settingsStore.getName() : videoEntity.getName());
                }
                break;
            }
            case 2131298487:{
                if (this.mRiceRollCount > 0) {
                    boolean living = videoEntity.getLiving() == 1;
                    Configuration mConfiguration = getResources().getConfiguration();
                    int ori = mConfiguration.orientation;
                    infoDialog2 = new RiceRollRankDialog(PlayerActivity.this, videoEntity.getName(), ori, living);
                    infoDialog2.show();
                }
                break;
            }
            case 2131299199:
                if (TextUtils.isEmpty(fansTextView.getText().toString())) {
                    soloCallPresenter.checkPermissionAndCall();
                }
                break;
            case 2131298232:
                pauseVideo();
                DialogHelper.showVideoDialog(this, videoEntity.getVid());
                break;
            case 2131298233:{
                if (followTipView != null) {
                    followTipView.setVisibility(View.GONE);
                }

                final ApiCallback<String> apiCallback = new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String jsonInfo) {
                        videoEntity.setFollowed(1);
                        ToastUtils.show(getApplicationContext(), 2131821622);
                        v.setVisibility(View.GONE);
                        followedIcon.setVisibility(View.VISIBLE);

                        if (!settingsStore.getBoolean("key_show_guard_tip", false) &&  guardTipView!= null) {
                            guardTipView.setControlKey("key_show_guard_tip");
                            guardTipView.setContent(getString(2131820927));
                            guardTipView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFailure(String msg) {
                        RequestUtil.showNetworkError(msg);
                    }
                };

                LiveApiClient.getInstance(PlayerActivity.this).setNameActionWithVid(videoEntity.getName(), "follow",videoEntity.getVid(), apiCallback);
                break;
            }
            case 2131298238:
                showChatDialog(null, null);
                break;
            case 2131298239: {
                if (!findViewById(2131298239).isSelected()) {
                    findViewById(2131298239).setSelected(true);
                    ToastUtils.show(this, 2131822195);
                    showNextFlipView();
                } else {
                    findViewById(2131298239).setSelected(false);
                    ToastUtils.show(this, 2131822195);
                    switchFlipperView();
                }
                break;
            }
            case 2131298240:
            case 2131298241: {
                toggleOrientation();
                break;
            }
            case 2131298242:
            case 2131299080: {
                hideSecondPage();
                if (gameView != null && gameList2.size() > 0 && gameView.getVisibility() != View.VISIBLE) {
                    showGamePanel(isOwnRoom); // the game list; a game chosen there opens the game page
                    break;
                }
                if (gameView != null && gameView.getVisibility() != View.VISIBLE) {
                    ToastUtils.show(this, getString(2131821414));
                }
                break;
            }
            case 2131298243: {
                sendRefreshWatchBroadcast();
                this.finish();
                break;
            }
            case 2131298245:
            case 2131298246:
                showShareDialog();
                break;
            case 2131298247: {
                VideoEntity videoEntity = this.videoEntity;
                String roomName = videoEntity != null ? videoEntity.getName() : this.liveRoomConfig.getName();
                if (anchorToolsHelper == null) {
                    anchorToolsHelper = new SignTaskDialog(this, roomName, giftPager, avatarView,false);
                }
                DialogHelper.showPlayerMenu(this,settingsStore,dialogClickListener,anchorToolsHelper);
                break;
            }
            case 2131298248:
            case 2131298249:
                showWatcherList();
                break;
            case 2131298250:
            case 2131298251:{
                setControllerShown(true);
                break;
            }
            case 2131298252:
            case 2131298253:
            case 2131299081:
                hideSecondPage();
                showChatDialog(null, null);
                break;
            case 2131298254:
            case 2131299082: {
                hideSecondPage();
                VideoEntity videoEntity = this.videoEntity;
                String lotteryKey = videoEntity != null ? videoEntity.getVid() : this.liveRoomConfig.getName();
                lotteryDrawView.load(lotteryKey);
                break;
            }
            case 2131298255:
            case 2131298256:{
                BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(this);
                sheetBuilder.grid();
                sheetBuilder.sheet(R.menu.share_promotion);
                sheetBuilder.title(2131822315);
                sheetBuilder.listener(this.dialogClickListener);
                sheetBuilder.build().show();
                break;
            }
            case 2131298257: {
                if (panoPlayer != null) {
                    vrModeEnabled = !vrModeEnabled;
                    if (vrModeEnabled) {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_VERTICAL);
                        } else {
                            panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
                        }
                    } else {
                        panoPlayer.setViewMode(ViewMode.VIEWMODE_DEF);
                    }
                }

                if (!findViewById(2131298257).isSelected()) {
                    findViewById(2131298257).setSelected(true);
                } else {
                    findViewById(2131298257).setSelected(false);
                }
                break;
            }
            default:
                handleViewClick(v);
                break;
        }
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (flagC) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(panoPlayer != null){
                    panoPlayer.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
                    panoPlayer.setVLookAt(0.0f);
                    panoPlayer.setHLookAt(0.0f);
                }
                ActivityLauncher.setLandscape(panoSurface,true);
                findViewById(2131298257).setSelected(true);
                ToastUtils.show(this,2131821170);
                showNextFlipView();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(panoPlayer != null) {
                    panoPlayer.setViewMode(ViewMode.VIEWMODE_DEF);
                    panoPlayer.setGyroEnable(isPaused);
                }
                ActivityLauncher.setLandscape(panoSurface,false);
                findViewById(2131298257).setSelected(false);
                switchFlipperView();
            }
        }
        onOrientationChanged(newConfig);
    }


    private SeatClickHandler interactionPanel;

    public LiveCommentManager comboController;

    protected Dialog dialogC;

    private PlayerReceiver networkReceiver;

    private List<NewComment> pendingComments2;

    private boolean controlsInflated;

    protected SytaToManager gameManager;

    private boolean isFromHotLive = false;

    private boolean verticalFlipEnabled;

    private boolean wasPlayingOnPause;

    private GuardPanel giftController;

    private Handler finishHandler;

    private HotLiveFlipManager giftRankController;

    private UserCardDialog infoDialog;

    private LevelTipDialog mLevelTipDialog;

    private boolean isLive2;

    private GiftManager giftAnimManager;

    private boolean mFollowLatest;

    private ImageView flip91GameIcon;

    private ImageView hintImage;

    private ImageView closeButton;

    ImageView thumbImage;

    ImageView iconImage;

    private View placeholderView;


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
        if (!isOwnRoom) {
            if (SchemeHelper.hasScheme(getIntent())
                    && SchemeHelper.getSchemeUrl(getIntent()).startsWith("ymlive://live/watch")) {
                videoId = getIntent().getStringExtra("vid");
                lastLiveState = IntentUtils.getInt(getIntent(), "living", -1);
                mCurrentSeat = IntentUtils.getInt(getIntent(), "permission", 0);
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
        }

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

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        commentAdapter = new CommentListAdapter(this, comments);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(scrollListener);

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
                        loadVideoSource();
                    }
                });
            } else {
                loadVideoSource();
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
            StatsReporter.reportEvent(videoId, extraInfo, 7);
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
        if (soloCallPresenter != null){
            soloCallPresenter.onDestroy();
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
            giftAnimManager.release();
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
                restartPlay(videoEntity, true);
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
                    StatsReporter.reportEvent(videoId, extraInfo, 7);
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

    protected TextView locationText;

    protected TextView fansText;

    private MediaMetaManager metaManager;


    private AnimationDrawable loadingDrawable;


    private String logoUrl;

    private String avatarUrl;

    private boolean freeFlag;


    protected MyUserPhoto anchorAvatar;

    private LevelTipDialog nobleDialog;

    private RelativeLayout bottomPanel2;


    private View footerView;


    private void showNextFlipView() {
        infoFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
        infoFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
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


    protected void hideLoadingView() {
        View countdownView = this.countdownView;
        if (countdownView != null && countdownView.isShown()) {
            ImageView loadingImage = countdownView.findViewById(R.id.iv_loading);
            loadingImage.setImageBitmap(null);
            if (loadingAnimation != null && loadingAnimation.isRunning()) { // as onDestroy stops it: only the countdown starts it
                loadingAnimation.stop();
            }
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
        bottomPanelView.setVisibility(View.GONE);
        hintImage.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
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
                onSoftInputChanged(true);
            }

            @Override
            public void onKeyboardOpened(int keyboardSize) {
                if (comboController != null) {
                    comboController.setKeyboardHeight(keyboardSize, isOwnRoom);
                }
                onSoftInputChanged(false);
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
                switchVideo(giftRankController.next());
            }

            @Override
            public void onPrevious2() {
                switchVideo(giftRankController.previous());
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
            nobleDialog = new LevelTipDialog(this, new DialogInterface.OnDismissListener() {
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
        lastPlayName = ""; // the ended live's source: her next live's reload starts the player again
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
                    resetFlags();

                    loadVideoDetail(videoId, "");
                }
                hideCoverView();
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
                        resetFlags();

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
            pkInfoPending = true;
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
                    if (pkManager == null) {
                        initPkManager();
                    }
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

    protected ImageView actionButton;

    protected FrameLayout bottomBar;


    private View livePrepareView;

    private TextView commentNameView;

    private ViewGroup giftAnchorView;

    private NewComment currentComment2;

    private boolean isOwnRoom1;

    private LinearLayout llEncourage;

    private boolean isAnchor;

    private RelativeLayout inputBarLayout;

    private boolean isAnchorRoom;

    protected boolean allowFlip;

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
                if (kickedDialog != null && kickedDialog.isShowing()) {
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
        if (chatManager != null) {
            chatManager.setActive(false);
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
        refreshLayout();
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
            getEngineHandle().leaveChannel(getSessionHandler().channel, false);
            if (gameManager != null) {
                getPlayerHandler().removeEventHandler(gameManager.getMicCallback());
            }
            getEngineHandle().destroyEngine();
            stopEngineThread();
        }
    }


    public void pauseGiftEffect() {
        comboController.clearInput();
    }


    public void resetFlags() {
        lastPlayName = ""; // the reset player has no source: loadVideoSource starts the live again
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
            giftAnimManager.release();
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
                dialogB = DialogHelper.createChoiceDialogByName(PlayerActivity.this, uid, Arrays.asList(lists));
            }

            @Override
            public void onFailure(String errMsg) {
                RequestUtil.showNetworkError(errMsg);
            }
        });
    }

    private long mPlayStartTime;

    private long bufferStartTime;

    private View bottomBar2;

    private int selectedPosition = -1;

    private ImageView anchorSoloButton;

    protected String mPeerUserId = "";

    private int mPlayState = 0;


    private void initPlayerView(boolean dialog) {
        inflateControlView(rootGroup);
        ViewStub hichatAuthSdkStub = (ViewStub) findViewById(R.id.vsHichatAuthSdk);
        if (hichatAuthSdkStub == null) {
            return;
        }
        View playerViewRoot = hichatAuthSdkStub.inflate();
        ksyPlayer = (KSYTextureView) playerViewRoot.findViewById(R.id.surfaceView);
        playerContainer = (FrameLayout) playerViewRoot.findViewById(R.id.fl_player_container);
        pkViewManager = (PkClientViewManager) playerViewRoot.findViewById(R.id.layout_pk);
        if (pkInInfo != null) {
            onPkInInfo(pkInInfo);
        }
        ksyPlayer.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(ksyPlayer);
        ksyPlayer.pause();
        ksyPlayer.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ksyPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (findViewById(R.id.view_layout_chat).getVisibility() != View.VISIBLE) {
                    setControllerShown(false);
                } else {
                    if (videoEntity != null && !videoEntity.getName().equals(settingsStore.getName())) {
                        bubbleView.hide();
                    }
                }
                return false;
            }
        });

        ksyPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                playerPrepared = true;
                if (ksyPlayer != null) {
                    ksyPlayer.setVideoScalingMode(2);
                }
                if (videoEntity == null) {
                    return;
                }
                // Resume a replay from the position saved for the same video
                if (!isLive) {
                    String lastVid = AppSysPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVid)) {
                        int position = AppSysPrefs.getInstance(getApplicationContext()).getInt("last_watch_playback_position", -1);
                        if (position > 0) {
                            ksyPlayer.seekTo(position);
                        }
                    }
                }
                // A paid replay stays paused until it has been paid for
                if (videoEntity.getLiving() == 0
                        && livePrepareInfo != null && livePrepareInfo.getPrice() > 0 && !livePrepareInfo.isPayment() && !livePrepareInfo.is_manager()) {
                    if (!paymentPending) {
                        ksyPlayer.pause();
                    } else {
                        ksyPlayer.start();
                    }
                } else {
                    ksyPlayer.start();
                }

                hideLoadingView();
                dismissLoadingDialog();
                Analytics.onEvent("player_start");
                LogUtils.d("PlayerActivity", "playback event: prepared");
                StatsReporter.reportEvent(videoId, extraInfo, 3,
                        (int) (System.currentTimeMillis() - mPlayStartTime));
                handler.sendEmptyMessageDelayed(666, 1000L);
            }
        });

        ksyPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (isPkMode && animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (isFinishing()) {
                    return;
                }
                if (isLive) {
                    LogUtils.d("PlayerActivity", "Receive complete event when living, try to reconnect !");
                    setPortraitOrientation();
                } else {
                    releaseWakeLock();
                    LogUtils.d("PlayerActivity", "playback event: close");
                    StatsReporter.reportEvent(videoId, extraInfo, 7);
                    String lastVid = AppSysPrefs.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    if (videoId.equals(lastVid)) {
                        AppSysPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                        AppSysPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    }
                    if (bottomPanel != null) {
                        bottomPanel.setVisibility(View.GONE);
                    }
                }
                isKickedOut = true;
                loadVideoEntity(videoEntity);
            }
        });

        ksyPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUtils.d("PlayerActivity", "what: " + what + ", extra: " + extra);

                switch (what) {
                    case 701:
                        LogUtils.d("PlayerActivity", "playback event: buffering start");
                        bufferStartTime = System.currentTimeMillis();
                        StatsReporter.reportEvent(videoId, extraInfo, 4);
                        paused = true;
                        if (ksyPlayer.isPlaying()) {
                            ksyPlayer.pause();
                        }

                        // Buffering during a live show may mean the show has ended
                        if (isLive) {
                            LogUtils.d("PlayerActivity", "buffering start, it may live end, check show end view or not");
                            checkVideoStatus();
                        }
                        break;
                    case 702:
                        LogUtils.d("PlayerActivity", "playback event: buffering end");
                        StatsReporter.reportBufferingEnd(videoId, extraInfo, (int) (System.currentTimeMillis() - bufferStartTime));

                        if (paused) {
                            ksyPlayer.start();
                        }
                        dismissLoadingDialog();
                        break;
                    case 50001:
                        clickTimestamps.clear();
                        break;
                    case 1:
                    case 100:
                    case -110:
                        Analytics.onEvent("player_error");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        ksyPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                LogUtils.d("PlayerActivity", "playback event: drag");
                StatsReporter.reportEvent(videoId, extraInfo, 9);
            }
        });
        ksyPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                StatsReporter.reportError(videoId, extraInfo, what, extra);
                switch (what) {
                    case -1004:
                        checkFrequentErrors();
                        break;
                    default:
                        LoginCache loginCache = new LoginCache(getApplicationContext());
                        AppServerConfigInfo config = loginCache.getServerConfig();
                        if (config != null && !config.isVerifying2()) {
                            isKickedOut = true;

                            ToastUtils.show(getApplicationContext(), R.string.player_open_video_fail);
                            loadVideoEntity(videoEntity);
                        }
                        break;
                }
                return true;
            }
        });

    }


    private void loadPlaybackInfo(String host) {
        mPlaybackInfo = WsIpManager.getInstance(this).newConfig(videoId, host);
        if (lastPlayName.equals(mPlaybackInfo.getHost())) {
            return;
        }
        if (ksyPlayer.isPlaying()) {
            ksyPlayer.stop();
        }
        startPlay(mPlayState, mPlaybackInfo.getHost(), isLive);
    }


    private void updateStatusView(int statusCode) {
        hideQuickView();
        clearTransientState();
        resetBottomLayout();
        TextView statusView = (TextView) findViewById(R.id.statusTextView);
        if (statusCode == 1) {
            statusView.setText(R.string.message_status_loading_video);
        } else {
            statusView.setText(R.string.message_status_exception);
            bottomBar2.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }


    private void freezeUser(final String name) {
        HttpClient.<BaseEntity>get(ApiUrls.FREEZE_USER_URL).tag(this).params("name", name)
                .params("freez", "1").execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.show(PlayerActivity.this, R.string.toast_error_freeze_fail);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity bean = response.body();
                if (isFinishing() || bean == null) {
                    return;
                }

                if ("ok".equals(bean.getRetval())) {
                    ToastUtils.show(PlayerActivity.this, R.string.toast_freeze_complete);
                    Iterator<WatchingUserEntity> iterator = watchingAdapter.getList().iterator();
                    while (iterator.hasNext()) {
                        WatchingUserEntity watchingUserEntity = iterator.next();
                        if (name != null && name.equals(watchingUserEntity.getName())) {
                            iterator.remove();
                            watchingAdapter.removeDuplicates();
                            break;
                        }
                    }
                } else {
                    ToastUtils.show(PlayerActivity.this, bean.getReterr());
                }
            }
        });
    }


    private void loadUserDetail(String nickname) {
        LiveApiClient.getInstance(this).getUserByName(nickname, new ApiCallback<User>() {
            @Override
            public void onSuccess(User result) {
                ChatUserUtil.saveUserinfoToCache(result);
                mPeerUserId = result.getNew_imuser();
                logoUrl = result.getLogourl();
                hlsUrl = result.getNickname();
                anchorAvatar.setIsVip(result.getVip());
                if (!TextUtils.isEmpty(result.getLogourl())) {
                    ImageLoader2.load(PlayerActivity.this, anchorAvatar, result.getLogourl());
                    avatarUrl = result.getLogourl();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }


    public void fetchGuardOptions(final String uid) {
        if (TextUtils.isEmpty(uid)) return;
        LiveApiClient.getInstance(this).getGuardOptions(uid, new ApiCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(GuardOptionsEntity result) {
                if (result != null) {
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setDefault_image_pic(result.getDefault_image_pic());
                    guardOptions.setList(result.getList());
                    guardOptions.setOpened_peoples(result.getOpened_peoples());
                    fetchGuardList(uid);
                    showGuardExpire(result);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }


    public void fetchGuardList(final String uid) {
        LiveApiClient.getInstance(this).getAnchorGuardList(uid, 0, 20, new ApiCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(GuardListEntityArray result) {
                if (result != null) {
                    guardOptions.setOpened_peoples(result.getTotal());
                    if (giftController != null) {
                        giftController.setOptions(guardOptions);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }


    @Override
    public void onCallCreated() {
        anchorSoloButton.setImageResource(R.drawable.solo_end_selector);
        handler.sendEmptyMessageDelayed(560, 1000L);

        updateVipEntrance(true);
    }

    private StringListAdapter quantityAdapter;

    private View extraView;

    private ImageView profileButton;

    protected List<NewComment> newComments;

    private boolean panoEnabled;

    private ImageView fullGameButton;

    private boolean panoPlaying;

    private int panoMode;

    private View coverView;

    protected ImageView mMicIcon;

    private boolean playbackStarted;

    protected TextView titleText;

    protected TextView bottomTextView;

    private PanelView actionPanelHelper;

    private boolean bannerShown = false;


    private void bindViews(ViewGroup viewGroup) {
        guideOverlayLayout = viewGroup.findViewById(2131297105);
        avatarIconView = viewGroup.findViewById(2131297111);
        coverImageView = viewGroup.findViewById(2131297102);
        closeIconButton = viewGroup.findViewById(2131297109);
        guideIconFifth = viewGroup.findViewById(2131297108);
        guideIconSeventh = viewGroup.findViewById(2131297112);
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
        anchorHeaderView = clickableLayout.findViewById(R.id.header_layout);
        bottomPanelView = ((ViewStub) findViewById(2131297730)).inflate(); // the overlay's bottom panel, hidden and shown with it
        bottomPanelView.setVisibility(View.GONE);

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
                R.animator.pop_in_left);
        laytout.setAnimator(LayoutTransition.APPEARING, popLeftAnim);
        Animator popRightAnim = AnimatorInflater.loadAnimator(this,
                R.animator.pop_out_right);
        laytout.setAnimator(LayoutTransition.DISAPPEARING, popRightAnim);
        animatedLayout.setLayoutTransition(laytout);
        commentNameView = viewGroup.findViewById(2131299351);
        bubbleView = viewGroup.findViewById(2131296636);
        redPackLayout = viewGroup.findViewById(R.id.red_pack_tip_layout); // the red pack tip, hidden ten seconds after a pack
        loadingImage = viewGroup.findViewById(2131296476);
        bottomBar = viewGroup.findViewById(2131296772);
        bottomContainerParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        LinearLayout.LayoutParams liveChatListParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        RelativeLayout.LayoutParams bubbleViewParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();

        setPortraitOrientation();

        giftPager = viewGroup.findViewById(2131296941);
        giftPager.setOnViewClickListener(giftPagerListener);
        // the gift, combo, user action, game, share and more buttons, the watcher list, chat, private chat, lottery,
        // controller and the two close buttons: their clicks are handled in onClick
        for (int id : new int[]{2131297675, 2131296640, 2131297345, 2131298242, 2131298245, 2131298247, 2131298248,
                2131298238, 2131298252, 2131298254, 2131298250, 2131298243, 2131297662}) {
            viewGroup.findViewById(id).setOnClickListener(this);
        }
        gameView = viewGroup.findViewById(2131297034);
        lotteryDrawView = viewGroup.findViewById(2131297909);

        bottomPanel2 = viewGroup.findViewById(2131298521);
        inputBarLayout = liveContentLayout = bottomPanel2; // the game panel, as hideInputBar and hideContentView name it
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
                        showGiftCountInput();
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
                initPlayerView(false);
            } else {
                startPlaybackFlow();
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
            bindControls(rootView);

            if (bannerLayout != null) {
                bannerLayout.findViewById(2131298235).setVisibility(View.VISIBLE);
                bannerLayout.findViewById(2131298257).setVisibility(View.VISIBLE);
                bannerLayout.findViewById(2131298239).setVisibility(View.VISIBLE);
                for (int id : new int[]{2131298235, 2131298257, 2131298239}) { // the gyro, VR and flip buttons shown: onClick handles them
                    bannerLayout.findViewById(id).setOnClickListener(this);
                }
            }
            actionPanelHelper.setPanelVisibility(View.GONE);
        }
    }

    protected View controlOverlay;

    private View game91Panel;

    ImageView lotteryIcon;

    private boolean surfaceReady;

    private int playerState;

    private View anchorHeaderView;

    private boolean fallbackAllowed = false;

    private boolean isRestarting = false;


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
                        setRoomName(videoEntity.getName());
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
                                updateHcsPlayer(true);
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
                            bindGiftRankView();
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
                            giftRankController.removeVideoById(videoId);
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
                                if (interactionPanel != null) {
                                    interactionPanel.showSeat(seatInfo);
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


    /** Reloads the room 3 s after the chat server reported the live's status (DelayedUpdateTask, PostUpdateRunnable). */
    void applyDelayedUpdate(int status) {
        loadRoomInfo(status);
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
            Glide.with(PlayerActivity.this).asBitmap().load(videoEntity.getLogourl()).dontAnimate().listener(new RequestListener<Bitmap>() {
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
                Glide.with(PlayerActivity.this).asBitmap().load(videoEntity.getLogourl()).dontAnimate().listener(new RequestListener<Bitmap>() {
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
    public void onSwitchClick() {
        displayMode = "lucky_gift";
        giftRankView.setVisibility(View.INVISIBLE);
        giftPager.selectLuckyGift();
        giftPosition = 1;
        overlayView3.setVisibility(View.VISIBLE);
        chatContainer.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(119, 5000L);
    }

    private GameInPlayerEntity gameEntity;

    private TextView messageText;

    protected List<NewComment> commentBuffer;

    private RelativeLayout liveContentLayout;


    private boolean isPk;

    ImageView videoCover;

    private View bottomView;

    private ViewGroup bottomLayout;

    private View soloSetView;

    private PanelView panelAnim;

    private PanelView hintPanel;

    private PanelView endPanel;

    private boolean isPlaySucceed = false;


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
                anchorName = userName; // the anchor's nickname (lastPlayName is the play URL)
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
            updateHeaderInfo(false);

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
            anchorName = userName;
            if (userName != null && userName.length() > 4) {
                nameTextView.setText(userName.substring(0, 4) + "...");
            } else {
                nameTextView.setText(userName);
            }
            idTextView.setText("ID:" + video.getName());

            if (video.getPermission() == 2 || video.getPermission() == 4) {
                updateHeaderInfo(false);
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

                fetchGuardOptions(liveRoomConfig.getName());

                if (giftRankView == null) {
                    bindGiftRankView();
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
                    videoEntity.setName(video.getName());
                    videoEntity.setHorizontal(video.getHorizontal());
                    videoEntity.setPlay_url(video.getPlay_url());
                    videoEntity.setLiving(video.getLiving());
                    videoEntity.setVid(video.getRoom());
                    videoEntity.setExtra(video.getExtra());
                    videoEntity.setHcs_ip(video.getHcs_ip());
                    videoEntity.setHcs_port(video.getHcs_port());
                    chatManager.reset(); // rejoined for the new vid, once it is set
                }

                showGuideTips(video.getName(), video.isFollowed() == 1);
                requestRoomInfo(videoEntity.getVid(), videoEntity.getName());
                requestLiveInfo(true, videoEntity.getName());
                setRoomName(videoEntity.getName());

                videoId = videoEntity.getVid();
                updateHcsPlayer(true);
                if (giftPager != null) {
                    giftPager.setVideoId(videoId);
                }

                lastLiveState = videoEntity.getLiving_status();

                hlsUrl = videoEntity.getPlay_url();

                String videoName = videoEntity.getName();
                int mode = videoEntity.getMode();
                flagC = ActivityLauncher.isPanoramaVideo(mode, videoName);

                if (!isOwnRoom) {

                    updateVideoInfo(video);
                    liveRoomConfig.setLive(video.getRoomstatus() == 1);
                    if (liveRoomConfig.isLive()) {

                        if (idLabel != null) {
                            idLabel.setText("ID:" + video.getName());
                        }
                        showLivePrepareView(false);
                        loadVideoSource();
                        showCountdownView();

                        hideOverlayViews();

                    } else if (endPanel != null) {
                        endPanel.setPanelVisibility(View.GONE);
                    }
                }

                if (giftRankView == null) {
                    bindGiftRankView();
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
                updateVipEntrance(true);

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
        hideContentView();
        gameView.setVisibility(View.VISIBLE);

        BaseUserEntity userEntity = YZBApplication.getCurrentUser();

        raiseControlPanel();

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


            giftController.setAnchorName(anchorName);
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

                        comboController.setRoomInfo(result);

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
                        soloCallPresenter.setSoloEntity(result.getSolo_data());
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
            if (ksyPlayer != null) { // the first commit's resetPlayer, as updateVideoEntity does (stopPlayer releases it)
                ksyPlayer.stop();
                ksyPlayer.reset();
            }
            lastPlayName = ""; // as switchVideo(vid, from, type) does: loadVideoSource plays the new room's URL

            videoId = video.getVid();
            videoEntity = video;
            setRoomName(videoEntity.getName());
            requestLiveInfo(false, videoEntity.getName());
            giftController = null;
            comments.clear(); // the comment list (commentBuffer was never set)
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

            updateHeaderInfo(false);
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
                    loadVideoDetail(videoId, ""); // for the missing restartPlayback: the room's detail, then startNewVideo
                }
            });

            startHeartbeat();

            isVideoChanged = true;

            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.resetState();
                pkViewManager.cancelTimers(true);
            }


            if (null != anchorToolsHelper) {
                anchorToolsHelper.cancelPendingProgress();
            }

            handler.sendEmptyMessage(119);


        }
    }

    ImageView guideIconFourth;

    public boolean isHotpotEnabled;

    private PrepareRoomPanel livePrepareHelper;

    private PanelView bottomPanel3;


    public void updateRedPackState(boolean z) {
        updateControlPanel(avatarView, z, true);
    }


    @Override
    public void onCallEnded() {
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
                refreshLayout();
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


    public void showLivePrepareView(boolean z) {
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
        // the orientation buttons, the landscape gift, share, invite, watcher list, private chat and controller buttons
        // and the second page's game, chat and lottery: their clicks are handled in onClick
        for (int id : new int[]{2131298240, 2131298241, 2131297676, 2131298246, 2131298256, 2131298249, 2131298253,
                2131298251, 2131299080, 2131299081, 2131299082}) {
            viewGroup.findViewById(id).setOnClickListener(this);
        }
        bottomBar2 = viewGroup.findViewById(R.id.bottomBar2);
        bottomBar2.setOnClickListener(this);
        bottomView = viewGroup.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);
        avatarView = (ImageView) viewGroup.findViewById(R.id.ivAvatar);
        game91Panel = viewGroup.findViewById(R.id.panelGame91);
        showFirstJoinGuide();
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
            actionPanelHelper.setPanelVisibility(View.GONE);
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


    public void setControlsClickable(boolean clickable) {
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
    public void onLinkEnded() {
        LogUtils2.AppLog.info(" leaveChannel ---- ");
        closeAgoraSdk();
        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
        startKsyPlayback();
    }


    protected void updateLuckyGiftRank(boolean clearOldRank, boolean isExplosed, int level, GoodsEntity goodsEntity) {
        if (clearOldRank && giftRankView != null) { // bound once the room info came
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
                        bindGiftRankView();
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
                if (!isFinishing() && !"E_VIDEO_WRONG_PASSWORD".equals(str)) { // loadVideoDetail's answer asks for it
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
            chatManager = new ChatManager(this, videoEntity, this);
            chatManager.setActive(z);
        }
    }

    protected PkController pkManager;


    @Override
    public void onMessage(List<ChatMessageEntity> messages) {
        LogUtils.log("PlayerActivity", "socket onMessage(), " + messages.size() + "" + "  isFinishing=" + isFinishing() + "   isdestory == " + isDestroyed());
        for (ChatMessageEntity mm : messages) {
            if(mm.getPk_punish_score() == null){
                LogUtils.log("onMessage","getPk_punish_score ==null");
            }else {
                LogUtils.log("onMessage",mm.getPk_punish_score().getPunishCurrentScore() + "当前分数");
            }
        }
        if (isFinishing()) {
            return;
        }
        final List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
        final List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
        final List<ChatMessageEntity.ChangeStreamEntity> changestream = new ArrayList<>();
        for (ChatMessageEntity cme : messages) {
            if (gameManager != null) {
                if (cme.getMicApplyEntity() != null) {
                    gameManager.updateWaitingList(cme.getMicApplyEntity().getWaitList());
                }
                if (cme.getMicAssistConfirmEntity()!=null){
                    gameManager.onAssistConfirm(cme.getMicAssistConfirmEntity());
                }
                if (cme.getMicChannelEntity() != null) {
                    gameManager.onChannelToken(cme.getMicChannelEntity());
                }
                if (cme.getMicStartEntity() != null) {
                    gameManager.onMicStart(cme.getMicStartEntity());
                    if (gameManager.getRole() == 102) {
                        resetPkState();
                    }
                }
                if (cme.getMicStopEntity() != null) {
                    gameManager.onMicStop(cme.getMicStopEntity());
                    if (gameManager.getRole() == 102) {
                        resetPkState();
                    }
                }
            }
            if (cme.getRunway() != null) {
                runwayList.add(cme.getRunway());
            }
            if (cme.getBarrage() != null) {
                barrageList.add(cme.getBarrage());
            }
            if (cme.getChangestream() != null) {
                changestream.add(cme.getChangestream());
            }

            if (cme.getAuthormsg() != null && isOwnRoom) {
                String content = cme.getAuthormsg().getMsg();
                if (!TextUtils.isEmpty(content)) {
                    NewComment comment = new NewComment();
                    comment.setName("0");
                    comment.setNickname(getString(R.string.system));
                    comment.setContent(content);
                    comments.add(0, comment);
                    removeEmptyComments();
                    commentAdapter.refresh();
                    recyclerView.smoothScrollToPosition(0);
                }
            }

            if (cme.getTop_runway() != null) {
                marqueeView.addRunway(cme.getTop_runway());
            }

            OneToOneEntity oen = cme.getSolo_inform();
            if (oen != null && !isOwnRoom) {
                soloCallPresenter.setSoloEntity(
                        oen);
            }
            ChatMessageEntity.GuardInfo ta = cme.getGuardInfo();
            if (ta != null) {
                if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(ta.getUser_name()) && ta
                        .getUser_name().equals(seatInfo.getLevel1().getName())) {//更改麦位上的头衔标识
                    if (seatInfo.getLevel1().getGt() < ta.getGuardian_type()) {
                        seatInfo.getLevel1().setGt(ta.getGuardian_type());
                        interactionPanel.showSeat(seatInfo);
                    }
                }
                for (int i = 0; i < watchingUsers.size(); i++) {
                    final WatchingUserEntity wue = watchingUsers.get(i);
                    if (ta.getUser_name().equals(wue.getName())) {//观众中更改后台通知房间内开通守护的人的标识
                        if (wue.getGt() < ta.getGuardian_type()) {
                            wue.setGt(ta.getGuardian_type());
                            watchingAdapter.removeDuplicates();
                        }
                        break;
                    }
                }

                if (isOwnRoom) {
                    DialogHelper.showCountdownDialog(
                            new WeakReference<Activity>(PlayerActivity.this),
                            ta.getNickname(),
                            ta.getGuardian_title(), true);
                    fetchGuardList(videoEntity.getName());
                } else {
                    if (videoEntity != null) {
                        fetchGuardList(videoEntity.getName());
                    }
                }
            }

            ChatMessageEntity.GiftAwardEntity gaet = cme.getGiftAward();
            if (gaet != null) {
                if (settingsStore.getName().equals(gaet.getName())) {
                    int amount = (int) gaet.getEcoin();
                    if (amount > 0) {
                        handler.removeMessages(
                                521);
                        handler.sendEmptyMessageDelayed(
                                521, 8000);

                        if (rewardReceiveView.isOpen()) {
                            rewardReceiveView.setReward(amount);
                        } else {
                            rewardReceiveView.open();
                            rewardReceiveView.setReward(amount);
                        }
                    }
                }
            }
            if (videoEntity != null && videoEntity.getLiving() == 1) {
                if (gaet != null) {
                    updateLuckyGiftRank(false, gaet.isExplosion(), gaet.getPercentage(),
                            giftPager.getLuckyGift());
                }

                ExplosionlotteryEntity explosionlottery = cme.getExplosionlottery();
                if (explosionlottery != null) {
                    if (1 == explosionlottery.getExplosion()) {
                        showRedDot();
                    } else {
                        if (explosionIcon != null) {
                            explosionIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            SeatInfoEntity getSeat = cme.getGrab_seat();
            if (interactionPanel != null && getSeat != null) {//抢麦
                seatInfo = getSeat;
                interactionPanel.showSeat(seatInfo);
            }

            if (cme.getBuy_noble_msg() != null) {//开通贵族通知
                NobleOpenMessageEntity nom = cme.getBuy_noble_msg();
                String name = nom.getName();
                if (!TextUtils.isEmpty(nom.getNoble_name())) {
                    NewComment comment = new NewComment();
                    comment.setNickname(getString(R.string.system));
                    String content = "";
                    if (name.equals(settingsStore.getName())) {
                        settingsStore.setStealthLive(nom.isLive_stealth());
                        settingsStore.putInt("NOBLE_LEVEL",
                                nom.getNoble_level());
                        if (nom.getNoble_level() <= 3) {
                            content = getResources().getString(R.string.noble_vip_jion2) + nom.getNoble_name();
                        } else {
                            content = nom.getNickname() + getResources().getString(
                                    R.string.noble_vip_jion) + nom.getNoble_name();
                        }
                    } else if (nom.isRoom_show()) {
                        content = nom.getNickname() + getResources().getString(
                                R.string.noble_vip_jion) + nom.getNoble_name();
                    }

                    if (!TextUtils.isEmpty(content)) {
                        comment.setName("0");
                        comment.setContent(content);
                        comments.add(0, comment);
                        removeEmptyComments();
                        commentAdapter.refresh();
                        recyclerView.smoothScrollToPosition(0);
                    }
                }

                if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(name)) {
                    boolean isStealth = seatInfo.getLevel1().isLive_stealth();
                    int oldLevel = seatInfo.getLevel1().getNoble_level();
                    seatInfo.getLevel1().setLive_stealth(nom.isLive_stealth());
                    seatInfo.getLevel1().setNoble_level(nom.getNoble_level());
                    seatInfo.getLevel1().setNoble_level(nom.getNoble_level());
                    if (interactionPanel != null && (isStealth != nom.isLive_stealth() || (oldLevel != nom.getNoble_level()))) {
                        interactionPanel.showSeat(seatInfo);
                    }
                }

                for (int i = 0; i < watchingUsers.size(); i++) {
                    if (watchingUsers.get(i).getName().equals(name)) {
                        if (watchingUsers.get(i).getNoble_level() != nom.getNoble_level()) {
                            watchingUsers.get(i).setNoble_level(nom.getNoble_level());
                            watchingUsers.get(i).setLiveStealth(nom.isList_stealth());
                            watchingAdapter.removeDuplicates();
                        }
                    }
                }


                if (nom.isRoom_show() && !nom.getName().equals(settingsStore.getName())) {
                    nobleMessages.add(nom);
                    if (nobleDialog == null || !nobleDialog.isShowing()) {
                        showNobleDialog();
                    }
                }
            }


            TaskMessageEntity task = cme.getTask_complete();
            if (task != null) {
                if (settingsStore.getName().equals(task.getName())) {
                    if (!isOwnRoom) {
                        settingsStore.putBoolean("IS_SHOW_TASK_RED", true);
                        updateRedPackState(true);
                    }
                }
            }

            GuardianUpgradeEntity gs = cme.getGuardian_upgrade();
            if (gs != null && gs.getName().equals(settingsStore.getName())) {
                DialogHelper.showGuardianDialog(this, gs);
            }

            VideoSwitchEntity vse = cme.getVideoswitch();
            if (vse != null) {
                String newId = vse.getNew_vid();
                String price = vse.getPrice();
                if (!TextUtils.isEmpty(price) && price.equals("0")) {
                    switchVideo(newId,
                            "",
                            2);
                } else {
                    switchVideo(newId,
                            "",
                            1);
                }
            }

            if (cme.getKicked_out_room() != null) {
                onKickUser(cme.getKicked_out_room());
            }

            if (cme.getLevel_msg() != null) {
                ChatMessageEntity.LevelMessageEntity temp = cme.getLevel_msg();
                User user = YZBApplication.getCurrentUser();
                if (user != null && !TextUtils.isEmpty(user
                        .getName()) && user.getName().equals(temp.getName())) {
                    if (temp.getLevel_type() == 1) {
                        user.setLevel(temp.getLevel());
                    } else if (temp.getLevel_type() == 2) {
                        user.setVip_level(temp.getLevel());
                        //更新贵宾标识到麦位
                        if (seatInfo != null && seatInfo.getLevel1() != null) {
                            seatInfo.getLevel1().setVip_level(temp.getLevel());
                            if (interactionPanel != null) {
                                interactionPanel.showSeat(seatInfo);
                            }
                        }
                    }
                    UserHelper.saveUser(user);
                }

                boolean showTip = false;
                if (temp.isWhole_room() || (user != null && user.getName().equals(temp.getName()))) {//全房间广播的信息，或者自己的升级
                    showTip = true;
                }

                if (seatInfo != null && seatInfo.getLevel1() != null && seatInfo.getLevel1().getName().equals(temp.getName())) {//更改麦位上用户的贵宾标识
                    if (interactionPanel != null && temp.getLevel_type() == 2) {
                        seatInfo.getLevel1().setVip_level(temp.getLevel());
                        interactionPanel.showSeat(seatInfo);
                    }
                    for (int i = 0; i < watchingUsers.size(); i++) {
                        if (watchingUsers.get(i).getName().equals(temp.getName())) {
                            watchingUsers.get(i).setVip_level(temp.getLevel());
                            watchingAdapter.removeDuplicates();
                        }
                    }
                }


                if (showTip && videoEntity != null) {

                    if (videoEntity.getLiving() == 1 || isOwnRoom) {

                        if (temp.isAnimation()) {
                            levelNoticeView.showLevelNotice(temp);
                        }

                        List<HtmlStyleEntity> htmlList = temp.getMsg_html();
                        if (htmlList != null) {
                            StringBuilder content = new StringBuilder();
                            for (HtmlStyleEntity htmlStyleEntity : htmlList) {
                                content.append(htmlStyleEntity.getString());
                            }
                            NewComment comment = new NewComment();
                            comment.setContent(content.toString());
                            comment.setNickname(getString(R.string.system));
                            comments.add(0, comment);
                            removeEmptyComments();
                            commentAdapter.refresh();
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }
            }

            if (cme.getPk_match() != null) {
                pkMatch = cme.getPk_match();
            }

            PkRefuseEntity pkRefuse = cme.getPk_reject();
            PkChannelEntity pkChannel = cme.getPk_channel();
            PkInfoEntity pkInfo = cme.getPk_info();
            PkScoreEntity pkScore = cme.getPk_score();
            if (cme.getPk_result() != null) {
                pkResult = cme.getPk_result();
            }
            PkCanncelPulishEntity pkCancel = cme.getCancel_punish();
            PkTimeoutEntity pkTimeOut = cme.getPk_match_timeout();
            PkExeceptionEntity pkException = cme.getPk_end_exception();
            PkEndEntity pkEnd = cme.getPk_end();

            PkRevengeAcceptEntity pkRevengeAccept = cme.getPk_revenge_accept();
            PkRevengeApplyEntity pkRevenApply = cme.getPk_revenge_apply();
            PkMatchEntity pkAssignInvite = cme.getPk_assign_invite();
            PkAssignReject pkAssignReject = cme.getPk_assign_reject();
            PkAssignConfirmTimeout pkAssignConfirmOverTime = cme.getPk_assign_confirm_timeout();
            final PkToggleMode  pkToggleMode = cme.getPk_toggle_mode();
            final PunishScoreEntity punishScoreEntity = cme.getPk_punish_score();


            LogUtils.log("punishScoreEntity",(pkManager != null)+"  "+isOwnRoom+"   "+(pkViewManager != null));
            if (cme.getPk_punish_score() == null) {
                LogUtils.log("punishScoreEntity", "getPk_punish_score ==null");
            } else {
                LogUtils.log("punishScoreEntity", cme.getPk_punish_score().getPunishCurrentScore() + "当前分数");
            }
            if (pkManager != null && isOwnRoom) {

                if (pkTimeOut != null) {
                    pkManager.handleMatchTimeout(pkTimeOut);
                }

                if (cme.getPk_match() != null) {
                    pkManager.handleMatch(pkMatch);
                }
                if (pkRefuse != null) {
                    pkManager.handleReject(pkRefuse);
                }

                if (pkChannel != null && !pkChannel.isRevenge()) {
                    pkManager.handleChannel(pkChannel);
                }
                if (pkInfo != null) {
                    pkManager.handleInfo(pkInfo);
                }
                if (pkScore != null) {
                    pkManager.handleScore(pkScore);
                }
                if (pkException != null) {
                    pkManager.handleEndException(pkException);
                }
                if (cme.getPk_result() != null) {
                    pkManager.handleResult(cme.getPk_result());
                }
                if (pkCancel != null) {
                    pkManager.handleCancelPunish(pkCancel);
                }

                if (pkEnd != null && !pkEnd.isGotoRevenge()) {//说明是正常的赛后,不是复仇
                    pkManager.handleEnd(pkEnd);
                }
                if (pkRevengeAccept != null) {
                    pkManager.handleRevengeAccept(pkRevengeAccept);
                }
                if (pkRevenApply != null) {
                    if (pkResult != null) {
                        pkRevenApply.setRevengeConfirmTimeout(pkResult.getRevengeApplyTimeout());
                    }
                    pkManager.handleRevengeApply(pkRevenApply);
                }
                if (pkAssignInvite != null) {
                    pkMatch = pkAssignInvite;
                    pkManager.handleAssignInvite(pkAssignInvite);
                }
                if (pkAssignReject != null) {
                    pkManager.handleAssignReject(pkAssignReject);
                }
                if (pkAssignConfirmOverTime != null) {
                    pkManager.handleAssignConfirmTimeout(pkAssignConfirmOverTime);
                }
                if(punishScoreEntity != null){
                    pkManager.handlePunishScore(punishScoreEntity);
                }
            } else if (pkViewManager != null) {

                if (pkInfo != null) {
                    onPkInfo(pkInfo);
                }
                if (pkScore != null) {
                    onPkScore(pkScore);
                }
                if (pkException != null) {
                    onPkException(pkException);
                }
                if (cme.getPk_result() != null) {
                    onPkResult(cme.getPk_result());
                }
                if (pkCancel != null) {
                    onPkCancel(pkCancel);
                }
                if (pkEnd != null && !pkEnd.isGotoRevenge()) {
                    onPkEnd(pkEnd);
                }
                if (pkToggleMode != null) {
                    onPkToggleMode(pkToggleMode);
                }
                if(punishScoreEntity != null){
                    if (cme.getPk_punish_score() == null) {
                        LogUtils.log("punishScoreEntity11", "getPk_punish_score ==null");
                    } else {
                        LogUtils.log("punishScoreEntity11", cme.getPk_punish_score().getPunishCurrentScore() + "当前分数");
                    }
                    onPunishScore(punishScoreEntity);
                }
            }

            LogUtils.log("punishScoreEntity11","runwayList.size() = "+runwayList.size());
            if (runwayList.size() > 0) {
                allChannelGiftAnimation
                        .showRunways(runwayList, isOwnRoom, videoEntity, PlayerActivity.this);
                runwayList.clear();
            }
            if (barrageList.size() > 0) {
                for (int i = 0; i < barrageList.size(); i++) {
                    if (barrageList.get(i).isLive_stealth()) {
                        barrageList.get(i).setNickname(getResources().getString(R.string.anonymity));
                    }
                }
                barrageAnimationView.addBarrages(barrageList);
                //展示弹幕到评论列表
                for (ChatMessageEntity.BarrageEntity br : barrageList) {
                    if (!settingsStore.getName().equals(br.getName()) && br
                            .getOnly_barrage() != 1) {
                        addBarrageComments(barrageList);
                    }
                }
                barrageList.clear();
            }
            if (changestream.size() > 0 && !isOwnRoom) {
                loadPlaybackInfo(changestream.get(changestream.size() - 1).getPlay_url());
                changestream.clear();
            }
        }

    }


    @Override
    public void onTitleUpdate(String title) {
        LogUtils.log("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        if (videoEntity == null) {
            return;
        }
        videoEntity.setTitle(title);
        titleText.setText(title);
    }

    protected int mWatchingCount;

    protected long mRoomRiceRollCount;

    private boolean playCompleted;

    private PlayEndPanel giftPanel;

    ImageView guideIconFirst;

    private View effectModeLayout;

    private boolean isAttention = false;

    private int cardMode = 1;

    private int gameResult;


    public void showActionSheet(String name, StatusListener callback, boolean fromList) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (this.giftPanel == null) {
            this.giftPanel = new PlayEndPanel(this, this.videoEntity, this.playEndListener);
        }
        if (this.cardMode == 1 && name.equals(this.videoEntity.getName())) {
            this.dismissDialogs();
            this.showBottomPanel(false);
            this.dismissDialogs();
            this.hideInputBar();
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
        this.infoDialog.setCallback(this.playEndListener);
        this.infoDialog.showUserCard(new WeakReference<Activity>(this), this.videoEntity, name, this.isOwnRoom,
                this.liveRoomConfig.isSelfRoom(), this.liveRoomConfig.isLiveRoom(), new PermissionChecker(), this.playEndListener,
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
                ActivityLauncher.share(activity, getSharePlatform(activity.pendingCount), shareContent, "video");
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
            this.giftPanel = new PlayEndPanel(this, this.videoEntity, this.playEndListener);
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
            Glide.with(this).asBitmap().load(entity.getLogourl()).dontAnimate()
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
    public void onJoinChannel(String channel, int uid, int elapsed) {
        AppLog.print(" onJoinChannelResult ---- channel : " + channel);
        getSessionHandler().uid = uid;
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
                    this.stopGiftView();
                    this.updateStatusView(status);
                    this.stopLive();
                    this.setPortraitOrientation();
                } else {
                    this.stopPlayerAndShowEnd();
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

                this.updateStatusView(status);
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


    protected int mWatchingMode;

    protected long mLastRiceRollCount;

    protected List<NewComment> displayComments;

    ImageView settingsIcon;

    private int retryCount2;


    @Override
    public void onNewGift(List<ChatGiftEntity> gifts) {
        String type = "normal";
        for (int i = 0; i < gifts.size(); i++) {
            int giftCount = gifts.get(i).getGcnt();
            LogUtils.d("PlayerActivity", "socket onNewGift() gcnt: " + giftCount);
            if (giftCount > 1) {
                type = "remoteLianSong";
            }
            if (gifts.get(i).isLs()) {
                gifts.get(i).setLs(true);
                gifts.get(i).setNk(getResources().getString(2131821784));
            }
        }
        try {
            giftAnimManager.playEntities(gifts, type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void sendMessage2(String content, boolean isBarrage) {
        if (chatManager != null) {
            if (isBarrage && !TextUtils.isEmpty(content) && content.length() > 20) {
                ToastUtils.show(this, getString(2131820748));
                return;
            }
            mFollowLatest = false;
            if (currentComment2 != null && content.startsWith("@")) {
                String replaceContent = content.replaceAll("@[^@]+:", "");
                currentComment2.setContent(replaceContent);
                chatManager.sendComment(currentComment2, isBarrage);
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                    if (list.get(2).getOpen_status() == 1) {
                        currentComment2.setGt(list.get(2).getGuardian_id());
                    } else if (list.get(1).getOpen_status() == 1) {
                        currentComment2.setGt(list.get(1).getGuardian_id());
                    } else if (list.get(0).getOpen_status() == 1) {
                        currentComment2.setGt(list.get(0).getGuardian_id());
                    }
                }
                fillUserInfo(currentComment2);
                currentComment2.setNoble_level(settingsStore.getInt("NOBLE_LEVEL", 0));
                currentComment2.setLiveStealth(settingsStore.getBoolean("Live_Stealth", false));
                showComment(currentComment2, false);
                currentComment2 = null;
            } else {
                NewComment comment = new NewComment();
                comment.setContent(content);
                comment.setVid(videoEntity.getVid());
                comment.setName(settingsStore.getName());
                comment.setNoble_level(settingsStore.getInt("NOBLE_LEVEL", 0));
                comment.setLiveStealth(settingsStore.getBoolean("Live_Stealth", false));
                comment.setId(-1L);
                comment.setReply_name("");
                comment.setReply_nickname("");
                if (guardOptions != null && guardOptions.getList() != null) {
                    List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                    if (list.get(2).getOpen_status() == 1) {
                        comment.setGt(list.get(2).getGuardian_id());
                    } else if (list.get(1).getOpen_status() == 1) {
                        comment.setGt(list.get(1).getGuardian_id());
                    } else if (list.get(0).getOpen_status() == 1) {
                        comment.setGt(list.get(0).getGuardian_id());
                    }
                }
                fillUserInfo(comment);
                chatManager.sendComment(comment, isBarrage);
                showComment(comment, false);
            }
        }
    }


    @Override
    public void onNewComment2(NewComment newComment) {
        showComment(newComment, true);
    }


    public void showComment(NewComment newComment, boolean isFromNetwork) {
        LogUtils.i("PlayerActivity", "socket onNewComment(), " + newComment + isFromNetwork);
        if (!isFinishing() && newComment != null) {
            // comments sent by the current user are already shown locally
            if (isFromNetwork && !TextUtils.isEmpty(settingsStore.getName()) && settingsStore.getName().equals(newComment.getName()) && (newComment.getType() != 2)) {
                return;
            }
            pendingComments.add(0, newComment);
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > 7 && giftPager.getVisibility() == View.INVISIBLE) {
                if (!giftPager.isShown()) {
                    emptyHintView.setVisibility(View.VISIBLE);
                }
                emptyHintView.setText(getString(2131822661, pendingComments.size()));
            } else {
                if (!mFollowLatest) {
                    showPendingComments();
                }
                retryCount2++;
                if (retryCount2 == 3) {
                    retryCount2 = 0;
                    mFollowLatest = false;
                }
            }
        }
    }


    private void fillUserInfo(NewComment chatComment) {
        User user = YZBApplication.getCurrentUser();
        chatComment.setName(settingsStore.getName());
        chatComment.setNickname(user.getNickname());
        chatComment.setLevel(user.getLevel());
        chatComment.setLogourl(user.getLogourl());
        chatComment.setVip_level(user.getVip_level());
        if (loginUser != null && loginUser.getName().equals(UserHelper.getCachedUser().getName())) {
            chatComment.setTn(loginUser.getTitle_name());
            chatComment.setTc(loginUser.getTitle_color());
        } else {
            loginUser = null;
            loadCurrentUser();
        }
    }


    @Override
    public void onUserJoinList2(List<WatchingUserEntity> newJoinUsers) {
        LogUtils.i("PlayerActivity", "socket onUserJoinList(), " + newJoinUsers.size());
        if (!(newJoinUsers.size() == 1 && settingsStore.getName().equals(newJoinUsers.get(0).getName()))) {
            watchingAdapter.addItems(newJoinUsers);
            watchingAdapter.removeDuplicates();
            watchingUsers.clear();
            watchingUsers.addAll(watchingAdapter.getList());

            if (watchingAdapter.getItemCount() > 9) {
                chatList.scrollToPosition(watchingAdapter.getItemCount() - 1);
            }

        }

        for (int i = 0; i < newJoinUsers.size(); i++) {
            if (seatInfo != null) {
                if (seatInfo.getLevel1() != null && newJoinUsers.get(i).getName().equals(seatInfo.getLevel1().getName())) {
                    seatInfo.getLevel1().setLive_stealth(newJoinUsers.get(i).isLiveStealth());
                    seatInfo.getLevel1().setNoble_level(newJoinUsers.get(i).getNoble_level());
                    seatInfo.getLevel1().setGt(newJoinUsers.get(i).getGt());
                    seatInfo.getLevel1().setVip_level(newJoinUsers.get(i).getVip_level());
                    if (interactionPanel != null) {
                        interactionPanel.showSeat(seatInfo);
                    }
                }
            }
        }

        updateWatchingCount(mWatchCount, mWatchingCount - newJoinUsers.size(), likeCount);

        List<NewComment> newCommentList;

        pendingComments2.clear();
        newCommentList = new ArrayList<>();

        List<WatchingUserEntity> vipWatchingUsers = new ArrayList<>();

        for (WatchingUserEntity watchingUser : newJoinUsers) {
            NewComment nestedComment = new NewComment();
            nestedComment.setNickname(watchingUser.getNickname());
            nestedComment.setType(1);
            nestedComment.setCountDown(2);
            nestedComment.setNoble_level(watchingUser.getNoble_level());
            nestedComment.setLiveStealth(watchingUser.isLiveStealth());
            newCommentList.add(nestedComment);
            pendingComments2.addAll(newCommentList);
            if (watchingUser.getVip_level() > 2 || watchingUser.getUiid() > 0 || watchingUser.getGt() > 1) {
                vipWatchingUsers.add(watchingUser);
            }
        }
        LogUtils.e("onUserJoinList-", vipWatchingUsers.size() + "显示动画");
        String tip = "startVipJoinAnimation vipWatchingUsers.size() = " + vipWatchingUsers.size();
        joinAnimationView.addJoinUsers(vipWatchingUsers);
        if (!handler.hasMessages(23)) {
            handler.sendEmptyMessage(23);
        }
    }


    public void showChatDialog(final String videoId, final String peerUserId) {
        String username = settingsStore.getImUser();
        if (activityResultListener == null) {
            if (TextUtils.isEmpty(username)) {
                ToastUtils.show(this, getString(2131821611));
                return;
            }
            if (username.equals(mPeerUserId) || (videoEntity != null && username.equals(videoEntity.getImuser()))) {
                activityResultListener = new PrivateChatPanel(this, videoEntity.getImuser() != null ? videoEntity.getImuser() : mPeerUserId, true);
            } else if (videoEntity != null) {
                activityResultListener = new PrivateChatPanel(this, videoEntity.getImuser() != null ? videoEntity.getImuser() : mPeerUserId, false);
                activityResultListener.setTargetUser(videoEntity == null ? "" : videoEntity.getNickname(), videoEntity != null ? videoEntity.getLogourl() : "");
            }
        }
        if (activityResultListener == null) {
            ToastUtils.show(this, getString(2131821611));
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            activityResultListener.showDialog(null, null);
        } else {
            activityResultListener.showDialog(videoId, peerUserId);
        }
    }


    public void updateUserGuard(String name, int gt, int level) {
        if (gt == -1) return;
        for (int i = 0; i < watchingUsers.size(); i++) {
            WatchingUserEntity user = watchingUsers.get(i);
            if (name.equals(user.getName())) {
                if (guardOptions.getList().get(2).getOpen_status() == 1) {
                    user.setGt(3);
                } else if (guardOptions.getList().get(1).getOpen_status() == 1) {
                    user.setGt(gt > guardOptions.getList().get(1).getGuardian_id() ? gt : guardOptions.getList().get(1).getGuardian_id());
                } else if (guardOptions.getList().get(0).getOpen_status() == 1) {
                    user.setGt(gt > guardOptions.getList().get(0).getGuardian_id() ? gt : guardOptions.getList().get(0).getGuardian_id());
                }
                user.setLevel(level);
                watchingAdapter.replaceItem(i, user);
            }
        }
    }


    @Override
    public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfo, boolean show) {
        if (permissionInfo != null && !isOwnRoom) {
            boolean isManager = AppSysPrefs.getInstance(this).getBoolean(videoEntity.getName(), false);
            if (!permissionInfo.isMng() || (videoEntity.getLiving() != 1 && !liveRoomConfig.isLiveRoom())) {
                ActivityLauncher.removeManagedRoom(videoEntity.getName());
                if (AppSysPrefs.getInstance(this).getName().equals(videoEntity.getName())){
                    return;
                }
                ManagerStateHelper.notifyManagerChanged(this, AppSysPrefs.getInstance(this).getName(), videoEntity.getName(),false);
                if (isManager&&show) {
                    Dialog dialog = DialogHelper.createAlertDialog(this, getString(2131820691), false, true, null);
                    SpannableString spannableString = new SpannableString(getString(2131821068));
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.setTitle(spannableString);
                    AppSysPrefs.getInstance(this).putBoolean(videoEntity.getName(), false);
                    dialog.show();
                }

            } else {
                if (AppSysPrefs.getInstance(this).getName().equals(videoEntity.getName())){
                    return;
                }
                ManagerStateHelper.notifyManagerChanged(this, AppSysPrefs.getInstance(this).getName(), videoEntity.getName(),true);
                if (!isManager&&show) {
                    Dialog dialog = DialogHelper.createAlertDialog(this, getString(2131822289), false, true, null);
                    SpannableString spannableString = new SpannableString(getString(2131821068));
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.setTitle(spannableString);
                    AppSysPrefs.getInstance(this).putBoolean(videoEntity.getName(), true);
                    dialog.show();
                }
                if (!ActivityLauncher.hasManagedRoom(videoEntity.getName())) {
                    ActivityLauncher.addManagedRoom(videoEntity.getName());
                }
            }
        }
    }


    @Override
    public void onApplyStateChanged(boolean isApply) {

        if (isApply) {
            gifImageView.setVisibility(View.GONE);
            mMicIcon.setImageResource(2131231834);
        } else {
            gifImageView.setVisibility(View.GONE);
            mMicIcon.setImageResource(2131231781);
            mMicIcon.setClickable(true);
        }
    }


    public void onKickUser(KickUserMessage message) {
        if (message != null && !TextUtils.isEmpty(message.getSys_msg())) {
            NewComment tip = new NewComment();
            tip.setNickname(message.getNickname());
            tip.setName("2");
            tip.setContent(message.getSys_msg());
            displayComments.add(0, tip);
            commentAdapter.refresh();
            recyclerView.smoothScrollToPosition(0);
        }
        if (message != null && YZBApplication.getCurrentUser().getName().equals(message.getName())) {
            if (kickedDialog == null && !isFinishing()) {
                kickedDialog = new MessageDialog(this, 2, message.getContent());
                kickedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishHandler.removeCallbacksAndMessages(null);
                        finishHandler = null;
                        finish();
                    }
                });
                kickedDialog.show();
                scheduleFinish();
            }
        }

    }


    @Override
    public void onInfoUpdate2(InfoUpdate infoUpdate) {
        LogUtils.i("PlayerActivity", "socket onInfoUpdate(), " + infoUpdate);
        if (isFinishing()) {
            return;
        }
        if (infoUpdate != null) {
            mWatchCount = infoUpdate.getWatch_count();
            commentCount = infoUpdate.getComment_count();
            likeCount = infoUpdate.getLike_count();
            mWatchingCount = infoUpdate.getWatching_count();
            mRiceRollCount = infoUpdate.getRiceRoll_count();
            mRoomRiceRollCount = infoUpdate.getRoom_riceRoll_count();
            if (mLastRiceRollCount <= mRiceRollCount) {
                mLastRiceRollCount = infoUpdate.getRiceRoll_count();
                String content = "" + getString(2131822201, mRiceRollCount);
                guideTextView.setText(content);
            }
            updateWatchingCount(mWatchCount, mWatchingCount, likeCount);
            if (!TextUtils.isEmpty(infoUpdate.getCity()) && isOwnRoom) {
                videoEntity.setLocation(infoUpdate.getCity());
            }
        }
    }


    @Override
    public void onRedPackInfoUpdate(Map<String, RedPackInfoEntity> redPacks) {
        for (Map.Entry<String, RedPackInfoEntity> entry : redPacks.entrySet()) {
            RedPackInfoEntity value = entry.getValue();
            if (value.isNewRedPack()) {
                redPackList.add(value);
                giftIdList.add(redPackList.size() - 1);
                continue;
            }
            // an existing red pack: merge the users who opened it
            for (RedPackInfoEntity redPack : redPackList) {
                if (redPack.getId().equals(entry.getKey())) {
                    redPack.getUsers().addAll(redPacks.get(redPack.getId()).getUsers());
                    break;
                }
            }
        }
        if (giftIdList.size() > 0) {
            Message message = handler.obtainMessage(22, giftIdList.get(0));
            handler.sendMessage(message);
        }
    }


    @Override
    public int takeLikeCount() {
        if (!isFinishing()) {
            int likeCount = bubbleView.getLikeCount();
            LogUtils.d("PlayerActivity", "socket getLikeCount() count: " + likeCount);
            bubbleView.setLikeCount(0);
            return likeCount;
        }
        return 0;
    }


    public void openPrivateChat(final String imUser, final String nickname) {
        if (activityResultListener == null) {
            activityResultListener = new PrivateChatPanel(this, imUser, true);
        }
        if (TextUtils.isEmpty(imUser)) {
            activityResultListener.showDialog(null, null);
        } else {
            activityResultListener.showDialog(imUser, nickname);
        }
    }


    private void updateGiftComment2(NotificationAction action) {
        LogUtils.d("PlayerActivity", "socket updateGiftComment() action: " + action);
        if (isOwnRoom || canAffordGoods(action.getGiftName())
                || (gameView != null && gameView.getVisibility() == View.VISIBLE)) {
            Message msg = handler.obtainMessage(2200, action);
            handler.sendMessage(msg);
        }
    }


    @Override
    public void updateCountdown(int count) {
        if (count > 0) {
            fansTextView.setBackgroundResource(2131231814);
            fansTextView.setText(getString(2131821532, count));
        } else {
            fansTextView.setBackgroundResource(2131231939);
            fansTextView.setText("");
        }
    }


    @Override
    public void onBeautyLevelChanged(int uid, int elapsed) {
        AppLog.log(" onMicUserJoined ---- uid : " + uid);

        clearMicView();
        SurfaceView mRemoteView = RtcEngine.CreateRendererView(context);
        mRemoteView.setZOrderOnTop(true);
        mRemoteView.setZOrderMediaOverlay(true);

        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.VISIBLE);
        playerContainer.addView(mRemoteView);

        if (isRtcEnabled()) {
            getRtcEngine().setRemoteVideoStreamType(uid, 0);   //highStream 0,lowStream 1
            getRtcEngine().setupRemoteVideo(new VideoCanvas(mRemoteView, 1, uid));
        }
    }


    protected void updateWatchingCount(int watchCount, int watchingCount, int likeCount) {
        fansText.setText(String.valueOf(watchingCount));
    }


    private void startPlay(int playState, String playUrl, boolean isReplay) {
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(this, getString(2131821480));
            finish();
        } else {
            if (1 == playState) {
                PanelView panel = this.actionPanelHelper;
                if (panel != null) {
                    panel.activate();
                }
                ksyPlayer.setBackgroundColor(getResources().getColor(2131099708));
            } else {
                PanelView panel = this.actionPanelHelper;
                if (panel != null) {
                    panel.deactivate();
                }
                ksyPlayer.setBackgroundColor(getResources().getColor(2131100196));
            }
            WsIpConfig playbackInfo = this.mPlaybackInfo;
            String info = playbackInfo != null && playbackInfo.isEnabled() ? this.mPlaybackInfo.getHost() : "";
            LogUtils.d("PlayerActivity", "playback event: start play");
            mPlayStartTime = System.currentTimeMillis();
            StatsReporter.onStartPlay(videoId, extraInfo, isReplay, info, playUrl);
            this.mPlayState = playState;
            this.lastPlayName = playUrl;
            ksyPlayer.setBufferTimeMax(2.0F);
            ksyPlayer.setBufferSize(15);
            ksyPlayer.setTimeout(5, 30);
            ksyPlayer.setVideoScalingMode(2);
            try {
                ksyPlayer.setDataSource(this.lastPlayName);
            } catch (Exception e) {
                LogUtils.e("mPlayUrl(setVideoPath)", e.toString());
                e.printStackTrace();
            }
            ksyPlayer.prepareAsync();
        }
    }


    protected View innerTopContainer;

    private View floatView;

    private int switchType;


    public void refreshAssetBalance(final Context context) {
        LiveApiClient.getInstance(context).getMyAsset(new ApiCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(MyAssetEntity result) {
                if (result != null) {
                    AppSysPrefs.getInstance(context).putLong("key_param_asset_barley_account", result.getBarley());
                    AppSysPrefs.getInstance(context).putLong("key_param_asset_e_coin_account", result.getEcoin());
                }
                if (null != giftPager) {
                    giftPager.refreshAssetCounts();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private boolean assetRefreshPending;

    private boolean panelPositioned;


    private VoidCallback dialogCallback;


    private void showRedPackTip(final RedPackInfoEntity entity) {
        ViewGroup container = this.redPackContainer;
        // Views of the red pack tip, kept in the container's tag
        class RedPackTipHolder {
            TextView textView;
            ImageView leftIcon;
            ImageView rightIcon;
        }
        RedPackTipHolder holder;
        if (container == null) {
            this.redPackContainer = (ViewGroup) findViewById(2131298433);
            holder = new RedPackTipHolder();
            holder.textView = (TextView) this.redPackContainer.findViewById(2131298435);
            holder.leftIcon = (ImageView) this.redPackContainer.findViewById(2131298455);
            holder.rightIcon = (ImageView) this.redPackContainer.findViewById(2131298456);
            this.redPackContainer.setTag(holder);
            float x = DisplayUtils.dpToPx(this, 36);
            float y = infoTextView.getY() + infoTextView.getHeight() - DisplayUtils.dpToPx(this, 3);
            this.redPackContainer.setX(x);
            this.redPackContainer.setY(y);
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING,
                    AnimatorInflater.loadAnimator(this, R.animator.pop_in_left));
            transition.setAnimator(LayoutTransition.DISAPPEARING,
                    AnimatorInflater.loadAnimator(this, R.animator.pop_out_right));
            this.redPackContainer.setLayoutTransition(transition);
            this.redPackContainer.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            holder = (RedPackTipHolder) this.redPackContainer.getTag();
        }
        this.redPackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redPackContainer.setVisibility(View.INVISIBLE);
                showRedPackTip(entity);
            }
        });
        int type = entity.getType();
        int textRes = 2131822156;
        if (type == 1) {
            textRes = 2131822157;
        } else if (type == 2) {
            textRes = 2131822155;
        }
        holder.textView.setText(textRes);
        // The two icons pulse in turns for ten seconds
        PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F,
                1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F,
                1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F,
                1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.leftIcon, scaleXIn, scaleYIn, alphaIn);
        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F,
                0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F,
                0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        PropertyValuesHolder alphaOut = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F,
                0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.rightIcon, scaleXOut, scaleYOut, alphaOut);
        leftAnimator.setDuration(10000L);
        rightAnimator.setDuration(10000L);
        leftAnimator.setInterpolator(new LinearInterpolator());
        rightAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(leftAnimator).with(rightAnimator);
        set.start();
    }


    protected void adjustBottomMargin(final View focusView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateGameMargin();
                if (getKeyboardHeight() > 100 * getResources().getDisplayMetrics().density) {
                    int marginPx = (int) (55 * getResources().getDisplayMetrics().density + 0.5f);
                    bottomContainerParams.bottomMargin = marginPx + getKeyboardHeight();
                    bottomBar.setLayoutParams(bottomContainerParams);
                }
            }
        });
    }


    private void showGuardExpire(GuardOptionsEntity body) {
        List<GuardOptionsEntity.GuardOption> list = body.getList();
        if (list == null) {
            return;
        }
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            String number = DateTimeUtil.formatRemainingDays(list.get(2).getExpire_time());
            if (!TextUtils.isEmpty(number)) {
                currentIndex = 2;
                DialogHelper.showOncePerDay(this, list.get(2).getGuardian_title(), number, dialogCallback);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            String number = DateTimeUtil.formatRemainingDays(list.get(1).getExpire_time());
            if (!TextUtils.isEmpty(number)) {
                currentIndex = 1;
                DialogHelper.showOncePerDay(this, list.get(1).getGuardian_title(), number, dialogCallback);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            String number = DateTimeUtil.formatRemainingDays(list.get(0).getExpire_time());
            if (!TextUtils.isEmpty(number)) {
                currentIndex = 0;
                DialogHelper.showOncePerDay(this, list.get(0).getGuardian_title(), number, dialogCallback);
            }
        }
    }


    @Override
    public void setCallEnabled(boolean isFans) {
        fansTextView.setBackgroundResource(R.drawable.bg_pk_button_beauty);
        fansTextView.setText("");
        if (!isOwnRoom && (videoEntity == null || videoEntity.getLiving() != 1)) {
            fansTextView.setVisibility(View.GONE);
            isFans = false;
        }
        if (isFans) {
            if (YZBApplication.getInstance().isSoloOpen()) {
                fansTextView.setVisibility(View.VISIBLE);
                if (!settingsStore.getBoolean("key_show_watcher_solo_tip", false)) {
                    secondGuideTipView.setControlKey("key_show_watcher_solo_tip");
                    secondGuideTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            fansTextView.setVisibility(View.GONE);
        }
    }


    private void sendGoodsOrder(GoodsEntity goods) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", "" + goods.getId());
        params.put("vid", videoId);
        params.put("name", videoEntity != null ? videoEntity.getName() : "");
        params.put("number", "1");
        if (pkActive && !TextUtils.isEmpty(pkId)) {
            params.put("pk_id", pkId);
        }
        PostRequest request = (PostRequest) HttpClient.post(ApiUrls.BUY_GOODS).tag(this);
        request.params(params).execute(new JsonCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity body = response.body();
                if (isFinishing()) {
                    return;
                }
                if (body != null) {
                    assetRefreshPending = false;
                    settingsStore.putLong("key_param_asset_barley_account", body.getBarley());
                    settingsStore.putLong("key_param_asset_e_coin_account", body.getEcoin());
                    giftPager.refreshAssetCounts();
                    giftPager.resetComboCount();
                }
            }

            @Override
            protected boolean shouldCache() {
                return true;
            }
        });
    }


    public void updateControlPanel(View body, boolean show, boolean checkTasks) {
        if (show && body.getVisibility() == View.VISIBLE) {
            //总控制面板
            extraPanelView.setVisibility(View.VISIBLE);
            if (anchorToolsHelper != null && anchorToolsHelper.isDialogShowing() && checkTasks) {
                anchorToolsHelper.loadTasks();
            }
        } else {
            extraPanelView.setVisibility(View.INVISIBLE);
        }
        refreshUpdateIcon();
        if (show) {
            handler.sendEmptyMessageDelayed(556, 10000L);
        }

        if (!panelPositioned && show && null != extraPanelView && null != body && body.getVisibility() == View.VISIBLE) {
            Rect targetRect = new Rect();
            body.getGlobalVisibleRect(targetRect);
            //计算出居中偏左的位置
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(extraPanelView.getWidth(), extraPanelView.getHeight());
            Rect rect = new Rect();
            extraPanelView.getGlobalVisibleRect(rect);
            lp.leftMargin = targetRect.left - body.getWidth() / 2;
            lp.bottomMargin = body.getHeight() + ActivityLauncher.dip2px(this, 12.0F);
            extraPanelView.setLayoutParams(lp);
            lp.gravity = Gravity.BOTTOM;
            panelPositioned = true;
        }
    }


    private class PlayerReceiver extends BroadcastReceiver {
        String lastNetworkType = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo activeNetInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                    setOnlineCount(R.string.network_not_available);
                } else {
                    String name = activeNetInfo.getTypeName();
                    int type = activeNetInfo.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_WIFI: {
                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = name;
                            }
                            hideTopBanner();
                            break;
                        }
                        case ConnectivityManager.TYPE_MOBILE: {
                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = name;
                            } else if (lastNetworkType.equalsIgnoreCase("WIFI")) {
                                DialogHelper.showNoticeDialog(PlayerActivity.this);
                            }
                            hideTopBanner();
                            break;
                        }
                    }
                }

            }
        }
    }


    /**
     * 设置当前视频参数
     */
    private void switchVideo(String curVid, String from, int type) {
        switchType = type;
        if (isOwnRoom || videoId.equals(curVid) || TextUtils.isEmpty(curVid)) {
            return;
        }
        newComments.clear();
        pendingComments.clear();
        pendingComments2.clear();
        redPackList.clear();
        giftIdList.clear();
        watchingUsers.clear();
        handler.removeCallbacksAndMessages(null);

        if (type == 1 || type == 2) {
            if (type == 1) {
                hasPendingMic = true;
                videoId = curVid;
                lastVid = curVid;
                videoEntity.setVid(curVid);
                lastPlayName = "";

                if (null != ksyPlayer) {
                    try {
                        ksyPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ToastUtils.showIconToast(this, 2131232209, R.string.mic_next);
                commentAdapter.notifyDataSetChanged();
                watchingAdapter.retainName(settingsStore.getName());
                loadPrepareInfo(curVid);
            } else {
                lastPlayName = "";
                hasPendingMic = true;
                videoId = curVid;
                lastVid = curVid;
                videoEntity.setVid(curVid);

                if (null != ksyPlayer) {
                    try {
                        ksyPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ToastUtils.showIconToast(this, 2131232209, R.string.mic_down);
                commentAdapter.notifyDataSetChanged();
                watchingAdapter.retainName(settingsStore.getName());
                loadVideoDetail(curVid, from);
            }
        } else {
            if (IntentUtils.getBoolean(getIntent(), "extra_key_is_need_pay", false)) {
                loadPrepareInfo(curVid);
            } else {
                loadVideoDetail(curVid, from);
            }
        }
    }


    public void updatePkBadge(boolean status, boolean isShowPkOut) {
        if (isShowPkOut) {
            if (status) {
                if (fansTextView.getVisibility() == View.VISIBLE || anchorSoloButton.getVisibility() == View.VISIBLE) {
                    soloCallPresenter.endCall();
                    fansTextView.setVisibility(View.GONE);
                }
                anchorSoloButton.setVisibility(View.GONE);
            } else {
                anchorSoloButton.setVisibility(View.VISIBLE);
            }
        } else {
            anchorSoloButton.setVisibility(View.GONE);
        }

    }


    @Override
    public void onLinkUserChanged(String ourToken, String channelName) {
        AppLog.d(" joinChannel ---- channel : " + channelName);
        if (isChannelJoined()) {
            closeAgoraSdk();
        }

        if (!isChannelJoined()) {
            startEngineThread();
        }

        if (gameManager != null) {
            getPlayerHandler().addEventHandler(gameManager.getMicCallback());
            getEngineHandle().setVideoProfile(1);
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcEngine().enableLocalVideo(true);
            getEngineHandle().joinChannel(ourToken, channelName, getSessionHandler().uid);
        }
    }

    private boolean pkInfoPending;


    private void startPkMatch(final PkChannelEntity info, PkInfoEntity entity) {
        pkActive = true;
        updateLiveState(3);
        if (!info.isRevenge()) {
            if (pkMatch != null) {
                info.setOtherNickName(pkMatch.getOtherSideNickname());
                info.setOtherLogorUrl(pkMatch.getOtherSideLogoUrl());
            }
            info.setOurNickName(getOurNickName());
            info.setOurLogoUrl(getOurLogoUrl());
            pkViewManager.setRevengeInfo(info.getOtherName(), 4, entity);
        }
    }


    private void onPkInfo(PkInfoEntity data) {
        pkActive = true;
        pkId = data.getPkId();
        if (giftPager != null) {
            giftPager.setPkId(pkId);
        }
        final PkChannelEntity info = new PkChannelEntity();
        info.setRevenge(data.isRevenge());
        info.setPkId(pkId);

        updateLiveState(3);
        if (null != pkViewManager) {
            pkViewManager.setVisibility(View.VISIBLE);
            data.setOtherName(data.getNameOtherSide());
            if (data.isRevenge()) {
                pkViewManager.scheduleStart(data);
            } else {
                resetPkState();
                info.setOtherName(data.getNameOtherSide());
                startPkMatch(info, data);
            }
        }
    }


    private void onPkScore(PkScoreEntity data) {
        pkViewManager.setProgress(data);
    }


    private void onPkException(PkExeceptionEntity data) {
        if (pkId.equals(data.getPkId())) {
            pkActive = false;
            pkId = "";
            if (giftPager != null) {
                giftPager.setPkId(pkId);
            }
            pkViewManager.setVisibility(View.GONE);
            ToastUtils.show(PlayerActivity.this, data.getReason());
            updateLiveState(0);
            resetPkState();
        }
    }


    private void onPkResult(PkResultEntity data) {
        pkActive = true;
        pkViewManager.showPkResult(data, false, true);
        updateLiveState(3);
    }


    private void onPkCancel(PkCanncelPulishEntity data) {
        pkActive = false;
        pkViewManager.showCancelPublish(data);
        updateLiveState(3);
    }


    private void onPkEnd(PkEndEntity data) {
        pkActive = false;
        pkId = "";
        if (giftPager != null) {
            giftPager.setPkId(pkId);
        }
        pkViewManager.setVisibility(View.GONE);
        updateLiveState(0);
        resetPkState();
    }


    private void onPkToggleMode(PkToggleMode data) {
        pkViewManager.setShowMode(data.getMode());
    }


    private void onPunishScore(PunishScoreEntity data) {
        pkViewManager.updatePunishScore(data);
    }


    private void onPkInInfo(PkInInfoEntity data) {
        if (null != data && null != pkViewManager && (null != data.getPk() || null != data.getRevenge()) && pkInfoPending) {
            pkInfoPending = false;
            pkViewManager.setVisibility(View.GONE);
            PkEntity pkEntity = data.getPk();
            if (pkEntity == null) {
                pkEntity = data.getRevenge();
            }
            if (pkEntity.getPkStatus() == 4 || pkEntity.getPkStatus() == 5) {
                pkActive = true;
                pkViewManager.setVisibility(View.VISIBLE);
                updateLiveState(3);
                pkViewManager.setOurName(pkEntity.getYourName());
                pkId = pkEntity.getPkId();
                if (giftPager != null) {
                    giftPager.setPkId(pkId);
                }
                pkViewManager.setPkId(pkId);
                pkViewManager.showInInfo(data, false);
            }
        }
    }


    public void saveUserImage(UserImageEntity body) {
        try {
            giftAnimManager.playJoinImage(body);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void PanoPlayOnTapBeforeHotPot(final Hotspot hotspot) {

    }


    @Override
    public void PanoPlayOnTapAfterHotPot(final Hotspot hotspot, String s) {

    }


    protected void resetPanoState() {

    }


    public void onHotspotState(int i, boolean b) {

    }


    @Override
    public void onGetScreenShot(Bitmap bitmap) {

    }


    private void resetPkState() {
    }


    private long negateIfNegative(long number) {
        return number < 0 ? 0 - number : 0;
    }


    private void clearTransientState() {
    }


    protected void releaseViews() {

    }

    private boolean statusFlag;


    private ViewGroup redPackLayout;

    private String extraText = "";

    private boolean isShowing = false;


    protected static class PlayerHandler extends Handler {

        private SoftReference<PlayerActivity> activityRef;

        public PlayerHandler(PlayerActivity ac) {
            activityRef = new SoftReference<>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 105:
                    if (activity.giftIdList.size() > 0) {
                        sendMessage(obtainMessage(22, activity.giftIdList.get(0)));
                    }
                    break;
                case 119:
                    if (activity.coinText != null) {
                        activity.coinText.setText("点我");
                    }
                    if(activity.bottomView2!=null){
                        activity.bottomView2.setVisibility(View.GONE);
                    }
                    if(null!=activity.giftPager){
                        activity.giftPager.updateFreeGift(true);
                    }
                    if(null!=activity.giftRankView){
                        activity.giftRankView.setVisibility(View.VISIBLE);
                    }
                    activity.giftPosition=1;
                    break;
                case 521:
                    activity.rewardReceiveView.hide();
                    break;
                case 22: {
                    Integer id = (Integer) msg.obj;
                    activity.showRedPack2(activity.redPackList.get(id.intValue()));
                    // 10秒后关闭红包
                    sendEmptyMessageDelayed(106, 10000);
                    activity.giftIdList.remove(id);
                    sendEmptyMessage(105);
                    break;
                }
                case 23:
                    if (activity.pendingComments2.size() == 0) {
                        break;
                    }
                    activity.animatedLayout.setVisibility(View.VISIBLE);
                    NewComment newComment = activity.pendingComments2.remove(0);
                    sendEmptyMessageDelayed(24, 800);

                    if (newComment.isLiveStealth()) {
                        newComment.setNickname(activity.getResources().getString(R.string.stealth_user));
                    }

                    if (newComment.getNoble_level() >= 3) {
                        activity.animatedLayout.setBackground(UserHelper.getLevelDrawable(activity, 6, newComment.getNoble_level()));

                        Drawable drawable = UserHelper.getLevelDrawable(activity, 5, newComment.getNoble_level());
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        activity.commentNameView.setCompoundDrawables(drawable, null, null, null);
                        activity.commentNameView.setText(" " + newComment.getNickname());

                    } else {
                        activity.commentNameView.setText(newComment.getNickname());
                        activity.animatedLayout.setBackground(null);
                        activity.commentNameView.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                case 24:
                    activity.animatedLayout.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(23, 200);
                    break;

                case 101:
                    activity.nameTextView.setText(DateTimeUtil.formatDuration(activity, activity.elapsedTime));
                    activity.idTextView.setText("ID:" + activity.settingsStore.getString("name"));
                    LogUtils.debug("mStartTime4", activity.elapsedTime + "");
                    activity.elapsedTime += 1000;
                    // 对齐到下一个整秒
                    long delayMills = SystemClock.uptimeMillis();
                    delayMills = delayMills + (1000 - delayMills % 1000);
                    sendEmptyMessageAtTime(101, delayMills);
                    break;

                case 201:
                    if (activity.tipView != null) {
                        activity.tipView.setVisibility(View.GONE);
                    }
                    break;

                case 202:
                    activity.updateHeaderInfo(false);
                    break;

                case 102:
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        LogUtils.debug("mStartTime5", activity.elapsedTime + "");
                        if (activity.elapsedTime < 0) {
                            return;
                        }
                        activity.nameTextView.setText(DateTimeUtil.formatDuration(activity, activity.elapsedTime));
                        activity.elapsedTime -= 1000;
                    }
                    sendEmptyMessageDelayed(102, 1000);
                    break;

                case 103: {
                    if (activity.ksyPlayer != null && activity.ksyPlayer.isPlaying()) {
                        String time = DateTimeUtil.formatDateTime(activity.elapsedTime);
                        activity.nameTextView.setText(activity.getString(R.string.live_history, time));
                        activity.elapsedTime += 1000;
                        LogUtils.debug("mStartTime7", activity.elapsedTime + "");
                    }
                    sendEmptyMessageDelayed(103, 1000);
                    break;
                }
                case 104: {
                    long now = NetworkUtils.currentTime();
                    // 离开秒数
                    long offset = now - (Long) msg.obj;
                    String time = NetworkUtils.formatElapsed(offset);

                    String label = activity.isLive ? activity.getString(R.string.live_leave, time) : activity.getString(R.string.playback_leave, time);
                    if (offset == 0) {
                        if (msg.arg1 == 10) {
                            activity.statusText.setText(R.string.buffering);
                        } else {
                            activity.statusText.setText(R.string.loading);
                        }
                    } else {
                        activity.statusText.setText(label);
                    }

                    Message m = obtainMessage(104, now);
                    sendMessageDelayed(m, 1000);
                    break;
                }
                case 106:
                    activity.redPackLayout.setVisibility(View.GONE);
                    break;
                case 107: {
                    long position;
                    if (activity.flagC) {
                        if (activity.videoPlugin == null) {
                            return;
                        }
                        position = activity.videoPlugin.getCurPosition();
                    } else {
                        position = activity.ksyPlayer.getCurrentPosition();
                    }
                    long delay = activity.getRemainingDelay(position);
                    if (delay > 0) {
                        sendEmptyMessageDelayed(107, delay);
                        break;
                    }
                    activity.onPreviewEnd();
                    break;
                }

                case 555:
                    activity.scheduleGuideTips();
                    break;
                case 556:
                    if (null != activity.extraPanelView) {
                        activity.extraPanelView.setVisibility(View.GONE);
                    }
                    activity.refreshUpdateIcon();
                    break;
                case 557:
                    if (activity instanceof RecorderActivity) { // the anchor's lucky-gift rank, once the stream is up
                        activity.updateLuckyGiftRank(false, false, -1, null);
                        break;
                    }
                    activity.showActionSheet(activity.videoEntity.getName(), null, false);
                    break;
                case 558:
                    activity.loadingView.setVisibility(View.GONE);
                    break;

                case 1995:
                    activity.resetFlags();
                    break;

                case 560:
                    if (!TextUtils.isEmpty(activity.lastRoomName)) {
                        activity.requestPkPermission(activity.lastRoomName);
                    }
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                case 666:
                    activity.refreshUpdateIcon();
                    break;
                case 2200: {
                    NotificationAction action = (NotificationAction) msg.obj;
                    if (action.isLastOfBatch()) {
                        NewComment comment = new NewComment();
                        if (action.getAnimType() == AnimType.NOTIFICATION) {
                            comment.setType(2);
                        } else if (action.getAnimType() == AnimType.EMOJI) {
                            comment.setType(3);
                        }
                        if (action.getGiftType() == 6) {
                            comment.setType(2);
                        }
                        comment.setNickname(action.getSenderName());
                        comment.setContent(action.getGiftName() + " x " + (action.getIndex() + 1));
                        activity.showComment(comment, false);
                    }
                    break;
                }
            }

        }
        }

    /** Set from the stream's meta information (ApplyMetaRunnable) before a panorama plays. */
    String calibration;

    /** How long a viewer may watch a paid replay before paying. */
    private static final long FREE_PREVIEW_MS = 5 * 60 * 1000L;

    @Override
    public void onCloseRankClick() {
        if (giftRankView != null) {
            giftRankView.setVisibility(View.INVISIBLE);
        }
    }

    /** The waiting list of the link-mic; a viewer has none to show (RecorderActivity shows the anchor's). */
    @Override
    public void onHeartBeat(int num, boolean hasUser) {
    }

    private void hideNewCommentTip() {
        if (emptyHintView != null) {
            emptyHintView.setVisibility(View.GONE);
        }
    }

    private void showWatcherList() {
        chatList.setVisibility(View.VISIBLE);
    }

    private void onGiftPagerShown() {
        goodsPanelShown = true;
        if (bottomView2 != null) {
            bottomView2.setVisibility(View.GONE);
        }
        if (llRank != null) {
            llRank.setVisibility(View.GONE);
        }
    }

    private void setRoomName(String name) {
        if (idTextView != null) {
            idTextView.setText("ID:" + name);
        }
    }

    private void prepareGameLayout() {
        gameView.setVisibility(View.VISIBLE);
        updateGameMargin();
    }

    private void handleLoadError() {
        sendRefreshWatchBroadcast();
        finish();
    }

    private void showBottomPanel(boolean show) {
        if (bottomPanel != null) {
            bottomPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void clearMicView() {
        playerContainer.removeAllViews();
    }

    private String getOurNickName() {
        User user = YZBApplication.getCurrentUser();
        return user != null ? user.getNickname() : settingsStore.getName();
    }

    private String getOurLogoUrl() {
        User user = YZBApplication.getCurrentUser();
        return user != null ? user.getLogourl() : "";
    }

    /** Milliseconds of the free preview left at the given playback position. */
    long getRemainingDelay(long position) {
        return FREE_PREVIEW_MS - position;
    }

    /** The free preview of a paid replay is over: playback stops until the viewer pays. */
    void onPreviewEnd() {
        pauseVideo();
        showLivePrepareView(true);
    }

    /** The platform of a share sheet's item ("weixin", "weixin_circle"); other items name themselves by id. */
    private static String getSharePlatform(int itemId) {
        if (itemId == 2131297998) {
            return "weixin";
        }
        if (itemId == 2131297992) {
            return "weixin_circle";
        }
        return String.valueOf(itemId);
    }

    /** The share sheet of the room (copy link, WeChat, moments...); the choice goes to dialogClickListener. */
    private void showShareDialog() {
        BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(this);
        sheetBuilder.grid();
        sheetBuilder.sheet(R.menu.share_live);
        sheetBuilder.title(2131822300);
        sheetBuilder.listener(this.dialogClickListener);
        bottomSheet = sheetBuilder.build();
        bottomSheet.show();
    }

    /** The link-mic button: a viewer asks for microphone and camera, then reloads the room's link state. */
    public void onSytaToClicked() {
        new PermissionRequester(this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            reloadRoomInfo();
                        } else {
                            ToastUtils.show(PlayerActivity.this.context, 2131821872);
                        }
                    }
                });
    }

    /** Clicks on views the room screen itself doesn't handle; a viewer's screen has none. */
    protected void handleViewClick(View view) {
    }

    /** Raises the bottom panel above a game shown in the lower part of the screen. */
    public void raiseControlPanel() {
        if (bannerLayoutParams != null) {
            bannerLayoutParams.bottomMargin = (int) (DisplayUtils.getScreenWidthFloat(this) / 1.4)
                    + DisplayUtils.dpToPx(this, 4);
            bannerLayout.setLayoutParams(bannerLayoutParams);
            animListener.relayout(); // the banner's panel (animListener; panelAnim was never set)
        }
    }

    /** Hides the room's content (comments, gifts) while a game takes its place. */
    protected void hideContentView() {
        liveContentLayout.setVisibility(View.INVISIBLE);
    }

    /** Puts the bottom panels back in their places (after a game or the keyboard). */
    protected void refreshLayout() {
        updateBottomMargin();
        resetLayoutMargins();
    }

    /** The soft keyboard was hidden (true) or shown (false). */
    public void onSoftInputChanged(boolean hide) {
    }

    /** The PK controller of the room; only an anchor's screen has one. */
    protected void initPkManager() {
    }

    /** The anchor's live started; a viewer's screen starts none. */
    protected void onStartLiveSuccess() {
    }
}
