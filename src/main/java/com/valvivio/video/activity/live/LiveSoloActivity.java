/*
 * Runs a one-to-one live video session as either the anchor or a viewer, decided by the
 * AnchorAcceptSoloEntity passed in the intent. onLayoutReady joins the RTC channel, and the anchor
 * first builds a KSYStreamer camera preview with a beauty filter. onJoinChannelSuccess moves the
 * local view to its assigned uid, joins the chat room and starts the viewer heartbeat.
 * onUserJoined binds the remote video or, for the anchor, starts publishing with transcoding. Chat
 * callbacks feed comments, barrages, gift animations, rewards and noble notices into the views,
 * while the gift pager, quantity list and LiveSoloHandler timers drive gift sending. The shared
 * closing flag lets only the first of timeout, network failure, remote leave or event 18 show its
 * end dialog.
 */
package com.valvivio.video.activity.live;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.message.holder.CommentHolder;
import app.ui.adapter.CommentListAdapter;
import app.ui.adapter.StringListAdapter;
import app.api.ApiCallback;
import app.api.ChatHelper;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.dialog.RiceRollRankDialog;
import app.dialog.SoloQuestionDialog;
import app.dialog.SoloQuestionDialog2;
import app.lib.core.live.filter.beauty.BeautyFilter;
import app.sytato.call.BeautyCallback;
import app.listener.CancelableListener;
import app.util.DateTimeUtil;
import app.util.DialogHelper;
import app.util.ActivityLauncher;
import app.util.StringUtil2;
import app.util.ToastUtils;
import app.util.UserHelper;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.valvivio.video.R;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.solo.ui.GridVideoViewContainer;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoCanvas;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 1对1 直播
 */
public class LiveSoloActivity extends BaseLiveSoloActivity implements BeautyCallback {

    /**
     * Elapsed session time in milliseconds, shown by the RESET_COUNTER tick; checkNetwork sets it
     * back to zero and each tick adds 1000.
     */
    protected long liveDuration;
    /**
     * Backing list handed to watchingAdapter in initWatchingList; the chat callbacks change it in
     * place and then notify the adapter, so it must not be replaced by a new list.
     */
    protected List<WatchingUserEntity> watchingUsers;
    private TextView soloDuration;
    private LinearLayout liveSoloBottomInput;
    private MyUserPhoto soloUserIcon;
    private TextView soloWatingNumber;
    private TextView liveSoloFollow;
    private ImageView liveSoloShowGift;
    private TextView soloRiceNumber;
    private ImageView liveSoloClose;
    private ImageView liveSoloToggleCamera;
    private RecyclerView commentView;
    /**
     * Comment list shared with commentAdapter, with the newest entry at index 0; the reversed
     * layout draws index 0 at the bottom.
     */
    private ArrayList<NewComment> commentList;
    private CommentListAdapter commentAdapter;
    private RecyclerView quantityList;
    private StringListAdapter quantityAdapter;
    private BarrageAnimationView barrageView;
    private GiftPagerView giftPager;
    private TextView quantityLabel;
    private TextView quantityText;
    private View giftOverlay;
    private LinearLayout bottomOverlay;
    private BubbleFigureView bubbleView;
    private ImageView soloInviteStory;
    protected MyRecyclerView watchingRecycler;
    private GridVideoViewContainer gridContainer;
    protected WatchingUserAdapter watchingAdapter;
    private RewardReceiveView rewardView;
    private LevelNoticeAnimationView levelNoticeView;
    /**
     * Set by the first end-of-session path (timeout check, network failure, remote user offline or
     * event 18) so that later paths skip their dialog; nothing here sets it back to false.
     */
    private volatile boolean closing;

    /**
     * Created lazily by the anchor's startTimeoutCheck, so the ten-second check is scheduled at
     * most once; onDestroy clears its pending callback.
     */
    private Handler timeoutHandler;
    private AnchorAcceptSoloEntity anchorEntity;

    protected LiveSoloHandler uiHandler;
    /**
     * Video views keyed by RTC uid; key 0 holds the anchor's local preview until
     * onJoinChannelSuccess moves it to the real uid, and a size below 2 means no remote party has
     * joined yet.
     */
    private final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();

    private boolean isAnchor = false;
    /**
     * Uid under which the local preview was stored after joining; setupPublishTranscoding places
     * this user as the full-size stream.
     */
    private int localUid = 0;
    /**
     * Becomes true once the anchor's publish-start request succeeds; onDestroy then posts a cancel
     * IMReceiveEntity on the EventBus.
     */
    private boolean anchorStreamStarted = false;

    private ImageView lotteryButton;
    private LotteryDrawView lotteryView;
    private View explosionView;
    /**
     * Static flag that is true from onCreate until onDestroy, so other classes can tell whether a
     * solo session is open.
     */
    public static boolean sLiveSoloRunning;

    /**
     * Mode string passed to giftPager.sendGift; this class sets it to "normal" or "lianSong"
     * depending on the chosen quantity.
     */
    private String giftMode = "normal";
    private AppSysPrefs userDb;

    private TextView riceRollCountView;
    /**
     * Latest rice-roll count from onInfoUpdate; the rank dialog opens only when it is above zero.
     */
    private long riceRollCount;
    private RiceRollRankDialog riceRollRankDialog;
    private SoloQuestionDialog soloQuestionDialog;

    private GiftManager giftAnimator;
    private Dialog exitDialog;

    private ChatHelper.MessageListener chatMessageListener;
    private ChatHelper chatHelper;
    /**
     * Quantity sent per tap on the combo button; reset to 1 by the panel timers and set to 0 when
     * the gift pager opens.
     */
    private int giftQuantity;
    private Disposable heartBeatSubscription;
    /**
     * Set after the first queued gift and read by joinsAllowed when deciding whether to animate a
     * gift for a viewer.
     */
    private boolean hasSentGift;
    // 首次进入1对1时显示的提示
    private FrameLayout tipLayout;

    /**
     * FIFO of noble-purchase notices waiting for nobleNoticeDialog, so that only the head entry is
     * shown at a time.
     */
    private List<NobleOpenMessageEntity> nobleQueue;
    private GuardOptionsEntity guardOptions;
    private LevelTipDialog nobleNoticeDialog;
    // 超过该时长后显示关闭按钮
    private int maxLiveDurationMs = 600000;

    /**
     * Back press goes through the same confirm dialog as the close button, so leaving always
     * notifies the server first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised first so that it is already true while the rest of the setup runs; onDestroy
        // lowers it.
        sLiveSoloRunning = true;
        // Keeps the display awake for the whole call without needing a wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_call);
        nobleQueue = new ArrayList<>();
        uiHandler = new LiveSoloHandler(this);

        // The "data" extra must be present, because the next line dereferences it; every later
        // step reads channel, chat and push settings from this entity.
        anchorEntity = getIntent().getParcelableExtra("data");
        isAnchor = anchorEntity.isAnchor();
        userDb = AppSysPrefs.getInstance(this);

        // For the anchor the entity's name is replaced by the stored user name, so the gift pager,
        // watching list and avatar lookup all use the anchor's own account.
        if (isAnchor) anchorEntity.setName(userDb.getName());

        // Registered before any view work so that events 17 and 18 reach onEventMessage; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // initViews reads userDb and isAnchor, so both must be set above this call.
        initViews();
        // Fetches guard options for the anchor and hands them to the gift pager asynchronously.
        checkPermissions();
    }


    /**
     * Returns true only when DeviceInfoTools reports device info and its encode_h264 field equals
     * 1; initStreamer uses this to choose the encode method.
     */
    protected boolean supportsH264() {
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        return (deviceInfo != null && deviceInfo.encode_h264 == 1);
    }

    /**
     * Called from onJoinChannelSuccess; startHeartBeat is forwarded to ChatHelper.start, which
     * connects to the chat server described by anchorEntity.
     */
    protected void joinChatRoom(final boolean startHeartBeat) {

        // The listener is built only on the first call and reused afterwards, so a later rejoin
        // keeps the same callbacks.
        if (chatMessageListener == null) chatMessageListener = new ChatHelper.MessageListener() {

                @Override
                public void onJoinOk(final JoinOk data) {
                    // Chat callbacks can arrive after finish() has begun, so view updates are
                    // skipped once the activity is finishing.
                    if (isFinishing()) return;
                    //设置礼物前缀后缀
                    giftAnimator.setPrefix(chatHelper.getGiftPrefix());
                    giftAnimator.setSuffix(chatHelper.getGiftSuffix());
                    // The join response carries the full current audience, so the list is replaced
                    // rather than merged.
                    watchingUsers.clear();
                    watchingUsers.addAll(data.getWatching_list());
                    watchingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCommentsLoaded(List<NewComment> commentList) {
                    // History is appended after existing entries, which puts it above newer
                    // comments in the reversed list; empty-content entries are then stripped.
                    if (LiveSoloActivity.this.commentList != null && commentList != null && commentList.size() > 0) {
                        LiveSoloActivity.this.commentList.addAll(commentList);
                        removeEmptyComments();

                        commentAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onGiftsReceived(List<ChatGiftEntity> data) {
                    // The local mode shadows the field: one gift with a count above 1 switches the
                    // whole batch, so counts [1, 3] play as "remoteLianSong" and [1, 1] as
                    // "normal".
                    String giftMode = "normal";
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getGcnt() > 1) {
                            giftMode = "remoteLianSong";
                        }
                    }
                    try {
                        giftAnimator.playEntities(data, giftMode);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessagesReceived(List<ChatMessageEntity> data) {
                    // Runway and stream-change entries are collected alongside barrages; only the
                    // barrage batch is passed to a view below.
                    List<Object> runwayList = new ArrayList<>();
                    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
                    List<Object> lineList = new ArrayList<>();
                    // Each message may carry several optional parts at once, so every part is
                    // checked independently rather than with else-if.
                    for (ChatMessageEntity e : data) {
                        if (e.getRunway() != null) {
                            runwayList.add(e.getRunway());
                        }
                        if (e.getBarrage() != null) {
                            barrageList.add(e.getBarrage());
                        }
                        if (e.getChangestream() != null) {
                            lineList.add(e.getChangestream());
                        }

                        // 助手消息，仅主播可见
                        if (e.getAuthormsg() != null && isAnchor) {
                            String msg = e.getAuthormsg().getMsg();
                            // Assistant text goes to the top of the comment list under the
                            // assistant nickname, and the list scrolls to index 0 so it is
                            // visible.
                            if (!TextUtils.isEmpty(msg)) {
                                NewComment newComment = new NewComment();
                                newComment.setNickname(getString(R.string.assistant));
                                newComment.setContent(msg);
                                commentList.add(0, newComment);
                                removeEmptyComments();
                                commentAdapter.notifyDataSetChanged();
                                commentView.smoothScrollToPosition(0);
                            }
                        }
                        // 贵族信息
                        NobleOpenMessageEntity nobleOpenMessageEntity = e.getBuy_noble_msg();
                        // Notices about the local user's own purchase are ignored; others are
                        // queued and shown one by one.
                        if (nobleOpenMessageEntity != null && !nobleOpenMessageEntity.getName().equals(userDb.getName())) {
                            nobleQueue.add(nobleOpenMessageEntity);
                            showNobleNotice();
                        }
                        // 主播收到1对1视频邀请
                        if (e.getSoloquestion() != null && isAnchor) {
                            ChatMessageEntity.SoloQuestionEntity soloQustion = e.getSoloquestion();
                            if (soloQustion != null) {
                                SoloQuestionDialog2 soloQuestionDialog = new SoloQuestionDialog2(LiveSoloActivity.this.mActivity, soloQustion);
                                soloQuestionDialog.show();
                            }
                        }
                        // 中奖提示
                        ChatMessageEntity.GiftAwardEntity giftAward = e.getGiftAward();
                        // Only an award addressed to the stored user name with a positive coin
                        // value is shown.
                        if (giftAward != null && userDb.getName().equals(giftAward.getName())) {
                            final int coin = (int) giftAward.getEcoin();
                            if (coin > 0) {
                                // Restarting the 5 s RESET_REWARD timer keeps the reward view open
                                // while awards keep arriving; it hides 5 s after the last one.
                                uiHandler.removeMessages(LiveSoloHandler.RESET_REWARD);
                                uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_REWARD, 5000);

                                // An already open view just gets the new amount; otherwise it is
                                // opened first so the amount lands in a visible view.
                                if (rewardView.isOpen()) {
                                    rewardView.setReward(coin);
                                } else {
                                    rewardView.open();
                                    rewardView.setReward(coin);
                                }
                            }
                        }
                        if (e.getLevel_msg() != null) {
                            ChatMessageEntity.LevelMessageEntity levelMessageEntity = e.getLevel_msg();
                            // Shown when flagged for the whole room or when it names the current
                            // user; the animation is optional, but the text comment is added
                            // whenever HTML parts exist.
                            if (levelMessageEntity.isWhole_room() || YZBApplication.getCurrentUser().getName().equals(levelMessageEntity.getName())) {
                                if (levelMessageEntity.isAnimation()) {
                                    levelNoticeView.showLevelNotice(levelMessageEntity);
                                }
                                List<HtmlStyleEntity> txts = levelMessageEntity.getMsg_html();
                                if (txts != null) {
                                    // The HTML parts are joined as plain strings into one comment
                                    // body, with no separator between them.
                                    StringBuilder builder = new StringBuilder();
                                    for (HtmlStyleEntity entity : txts) {
                                        builder.append(entity.getString());
                                    }
                                    NewComment newComment = new NewComment();
                                    newComment.setContent(builder.toString());
                                    newComment.setNickname(getString(R.string.assistant));
                                    commentList.add(0, newComment);
                                    removeEmptyComments();
                                    commentAdapter.notifyDataSetChanged();
                                    commentView.smoothScrollToPosition(0);
                                }
                            }
                        }

                        // 抽奖
                        ExplosionlotteryEntity explosionlotteryEntity = e.getExplosionlottery();
                        if (explosionlotteryEntity != null) {
                            // An explosion value of 1 shows the explosion view, and any other
                            // value hides it while keeping its space in the layout.
                            if (1 == explosionlotteryEntity.getExplosion()) {
                                if (explosionView != null) {
                                    explosionView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (explosionView != null) {
                                    explosionView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    // Barrages are handed over once per batch rather than per message, so the view
                    // gets them together.
                    if (barrageList.size() > 0) {
                        barrageView.addBarrages(barrageList);
                        barrageList.clear();
                    }
                }

                @Override
                public void onUsersLeft(List<WatchingUserEntity> data) {
                    // Leaving users are matched by name and collected first; removing them while
                    // iterating over watchingUsers would shift the indexes being read.
                    List<WatchingUserEntity> outUsers = new ArrayList<>();
                    int count = watchingUsers.size();
                    for (int i = 0; i < count; i++) {
                        for (WatchingUserEntity user1 : data) {
                            if (user1.getName().equals(watchingUsers.get(i).getName())) {
                                outUsers.add(watchingUsers.get(i));
                            }
                        }
                    }
                    watchingUsers.removeAll(outUsers);
                    watchingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onWatchingCountUpdate(String watchingCount) {
                    super.onWatchingCountUpdate(watchingCount);
                }

                @Override
                public void onUsersJoined(List<WatchingUserEntity> data) {
                    // A join list holding only the local user is ignored; otherwise the local user
                    // is dropped if first and the rest appended to the adapter.
                    if (data.size() != 1 || !userDb.getName().equals(data.get(0).getName())) {
                        if (userDb.getName().equals(data.get(0).getName())) {
                            data.remove(0);
                        }
                        watchingAdapter.addItems(data);
                        // Past nine entries the horizontal list jumps to the newest user at the
                        // end.
                        if (watchingAdapter.getItemCount() > 9) {
                            watchingRecycler.scrollToPosition(watchingAdapter.getItemCount() - 1);
                        }
                    }
                }

                @Override
                public void onInfoUpdate(final InfoUpdate update) {
                    if (isFinishing()) return;
                    if (update != null) {
                        // Both counters come from the same update; the rice-roll value is also
                        // kept in riceRollCount for the rank-dialog check.
                        riceRollCount = update.getRiceRoll_count();
                        riceRollCountView.setText(getString(R.string.rice_roll_count_param, riceRollCount));
                        soloWatingNumber.setText(getString(R.string.count_parm, String.valueOf(update.getWatching_count())));
                    }
                }

                @Override
                public void onNewComment(final NewComment data) {
                    // Socket comments take the filtering path, which drops the user's own echoed
                    // comments.
                    onNewComment(data, true);
                }

                // Adds a comment to the pending queue and flushes the queue only when the reader
                // is near the newest comments or the gift pager is showing.
                public void onNewComment(final NewComment data, boolean highlight) {
                    if (isFinishing()) return;
                    if (data == null) return;
                    // When highlight is set, comments named after the stored user are not shown
                    // again, except type 2, which ANIM_SEPARATE uses for gift notifications.
                    if (highlight && !TextUtils.isEmpty(userDb.getName()) &&
                            userDb.getName().equals(data.getName()) && data.getType() != 2) {
                        // 不重复显示自己发送的评论
                        return;
                    }
                    // Pending comments are kept newest-first, matching the order of commentList.
                    pendingComments.add(0, data);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) commentView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // With index 0 at the bottom, a last visible position of 7 or less means the
                    // reader is near the newest comments; if scrolled further up, comments wait in
                    // pendingComments until a later one arrives in this state.
                    if (lastVisibleItemPosition <= 7 || giftPager.getVisibility() != View.GONE) {
                        flushPendingComments();
                    }
                }
            };

        // The entity is rebuilt on every call but used only when a new ChatHelper has to be
        // created.
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVid(anchorEntity.getVid());
        videoEntity.setHcs_ip(anchorEntity.getChat_ip());
        videoEntity.setHcs_port(anchorEntity.getChat_port());
        // An existing helper is restarted instead of being rebuilt, which keeps its listener and
        // connection settings.
        if (chatHelper != null) {
            chatHelper.start(startHeartBeat);
        } else if (anchorEntity != null && !TextUtils.isEmpty(anchorEntity.getChat_ip())) {
            chatHelper = new ChatHelper(LiveSoloActivity.this, videoEntity, chatMessageListener, true);
            chatHelper.start(startHeartBeat);
        }

        // The tip appears only for a viewer's first solo session; the flag is cleared at once so
        // later sessions skip it.
        if (userDb.getBoolean("IS_FIRST_JOIN_SOLO", true) && !isAnchor) {
            tipLayout.setVisibility(View.VISIBLE);
            userDb.putBoolean("IS_FIRST_JOIN_SOLO", false);
            // RESET_TIP hides the tip after 10 s unless the user taps it first.
            uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_TIP, 10 * 1000);
            userDb.putBoolean("IS_FIRST_JOIN_SOLO", false);
        }

    }


    /**
     * Binds every view and listener, sets role-specific visibility, and builds the comment,
     * gift-quantity and watching lists; it runs before the RTC session starts.
     */
    private void initViews() {

        setStatusHeight(findViewById(R.id.live_solo_status));

        liveSoloClose = (ImageView) findViewById(R.id.live_solo_close);
        soloUserIcon = (MyUserPhoto) findViewById(R.id.live_solo_icon);
        soloWatingNumber = (TextView) findViewById(R.id.live_solo_number);
        soloWatingNumber.setText(getString(R.string.count_parm, "0"));
        soloDuration = (TextView) findViewById(R.id.live_solo_duration);
        liveSoloFollow = (TextView) findViewById(R.id.live_solo_follow);
        ImageView liveSoloBeauty = (ImageView) findViewById(R.id.live_solo_beauty);
        riceRollCountView = (TextView) findViewById(R.id.live_solo_rice_count);
        liveSoloShowGift = (ImageView) findViewById(R.id.livesolo_showgift);
        liveSoloBottomInput = (LinearLayout) findViewById(R.id.livesolo_bottominput);
        liveSoloToggleCamera = (ImageView) findViewById(R.id.live_solo_camera);
        soloInviteStory = (ImageView) findViewById(R.id.live_solo_invite_stroy);
        lotteryView = (LotteryDrawView) findViewById(R.id.lottery_View);
        lotteryButton = (ImageView) findViewById(R.id.live_solo_lottery_draw);
        lotteryButton.setOnClickListener(clickListener);
        explosionView = findViewById(R.id.explosion_version);
        // The lottery button shows only when the lottery is limited and the user is a viewer; in
        // every other case it stays gone.
        if (userDb.isLotteryLimited()) {
            if (isAnchor) {
                lotteryButton.setVisibility(View.GONE);
            } else {
                lotteryButton.setVisibility(View.VISIBLE);
            }
        } else {
            lotteryButton.setVisibility(View.GONE);
        }

        liveSoloClose.setOnClickListener(clickListener);
        liveSoloShowGift.setOnClickListener(clickListener);
        soloUserIcon.setOnClickListener(clickListener);
        liveSoloToggleCamera.setOnClickListener(clickListener);
        riceRollCountView.setOnClickListener(clickListener);
        liveSoloFollow.setOnClickListener(clickListener);
        soloInviteStory.setOnClickListener(clickListener);

        rewardView = (RewardReceiveView) findViewById(R.id.solo_rewardView);
        // 贵族升级
        levelNoticeView = (LevelNoticeAnimationView) findViewById(R.id.live_solo_level_notice);

        tipLayout = ((FrameLayout) findViewById(R.id.frag_solo_tip));
        // Tapping the tip hides it and cancels the pending RESET_TIP so the handler does not fire
        // for a view that is already hidden.
        tipLayout.setOnClickListener(view -> {
            uiHandler.removeMessages(LiveSoloHandler.RESET_TIP);
            tipLayout.setVisibility(View.GONE);
        });

        if (!isAnchor) {
            // The follow button appears only for viewers who do not yet follow the anchor.
            if (!anchorEntity.isIs_followed()) {
                liveSoloFollow.setVisibility(View.VISIBLE);
            }
        }

        if (isAnchor) {
            // The anchor's close button starts invisible; RESET_COUNTER makes it visible once the
            // duration reaches maxLiveDurationMs.
            liveSoloClose.setVisibility(View.INVISIBLE);
        } else {
            liveSoloClose.setVisibility(View.VISIBLE);
        }


        riceRollCountView.setText(getString(R.string.rice_roll_count_param, 0));
        // Anchors get no invite or gift buttons; viewers get no camera switch, which only acts on
        // the anchor's streamer.
        if (isAnchor) {
            soloInviteStory.setVisibility(View.GONE);
            liveSoloShowGift.setVisibility(View.GONE);
        } else {
            soloInviteStory.setVisibility(View.VISIBLE);
            liveSoloToggleCamera.setVisibility(View.GONE);
        }

        // 底部礼物面板

        giftPager = (GiftPagerView) findViewById(R.id.frag_solo_gift_pager);

        giftPager.setOnViewClickListener(giftListener);
        // The pager sends gifts to the anchor's video and name taken from anchorEntity.
        giftPager.setVideoId(anchorEntity.getVid());
        giftPager.setAnchorNumber(anchorEntity.getName());
        giftPager.setFromLiveSolo(true);

        if (giftPager != null) {
            giftPager.hideToolTip();
            giftPager.setSolo(true);
        }

        commentView = (RecyclerView) findViewById(R.id.live_solo_comment);

        // Must run before the chat listener can fire, since the callbacks write into commentList
        // and pendingComments.
        initCommentList();

        giftOverlay = findViewById(R.id.livesolo_invisible);
        bubbleView = (BubbleFigureView) findViewById(R.id.livesolo_giftNumbercmb);
        bottomOverlay = (LinearLayout) findViewById(R.id.liveroom_giftNumCombo);
        bottomOverlay.setOnClickListener(clickListener);

        quantityLabel = (TextView) findViewById(R.id.liveroom_tvyuan);
        quantityText = (TextView) findViewById(R.id.liveroom_multiple);

        //礼物数量切换列表项

        List<String> quantities = StringUtil2.splitToList(AppSysPrefs.getInstance(this).getString("key_param_goods_send_quantity"), ",");
        quantities.add(getString(R.string.user_defined));

        // The manager holds giftConsumer only weakly, which is why the consumer is also kept in a
        // field of this activity.
        giftAnimator = new GiftManager((ViewGroup) findViewById(R.id.frag_liveroom_com_anim),
                (ViewGroup) findViewById(R.id.frag_liveroom_panel_anim),
                new WeakReference<>(giftConsumer));

        barrageView = (BarrageAnimationView) findViewById(R.id.live_solo_barrage);

        quantityAdapter = new StringListAdapter(this, quantities);
        quantityList = (RecyclerView) findViewById(R.id.list_quantity);
        // The third argument reverses the layout so the first quantity sits at the bottom, next to
        // the combo button.
        quantityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        quantityList.setAdapter(quantityAdapter);
        quantityAdapter.setOnItemClickListener((view, position) -> {
            // Guards against a click position that no longer exists in the adapter.
            if (position >= quantityAdapter.getItemCount()) return;
            String item = (String) quantityAdapter.getItems().get(position);
            if (getString(R.string.user_defined).equals(item)) {
                showQuantityPicker();
            } else {
                // Unparsable items fall back to 1, so "abc" behaves like "1".
                int quantity = StringUtil2.parseIntOrDefault(item, 1);
                quantityLabel.setText(getResources().getText(R.string.multiple_send02));
                quantityText.setText(String.valueOf(quantity));
                // Quantities above 1 use "lianSong" mode; for example "10" sets giftQuantity 10
                // with lianSong, while "1" stays in normal mode.
                if (quantity > 1) {
                    applyGiftMode(false, quantity, "lianSong");
                } else {
                    applyGiftMode(false, quantity, "normal");
                }

            }
            // The list closes after any choice, including the one that opens the custom-quantity
            // dialog.
            hideQuantityList();
        });

        watchingRecycler = (MyRecyclerView) findViewById(R.id.live_solo_watchinglist);
        initWatchingList();
        // Loads the avatar shown in the top bar; for the anchor this is their own avatar.
        loadAnchorAvatar();
    }

    /**
     * GiftManager reports each animation action here, and enqueueGiftAnim decides whether it
     * becomes a chat comment.
     */
    private Action1<NotificationAction> giftConsumer = action -> enqueueGiftAnim(action);

    private void removePublishUrl() {
        // Stops the RTC engine from publishing to the anchor's push URL.
        getRtcEngine().removePublishStreamUrl(anchorEntity.getPush_url());
    }

    private void notifyLeave() {
        // Reports leaving to the chat server for this video; both outcomes are ignored, so the
        // caller goes on regardless.
        LiveApiClient.getInstance(this).notifyLeave(anchorEntity.getChat_ip(), anchorEntity.getChat_port(), anchorEntity.getVid(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    // 绑定视频窗口，并设置远端视频流类型
    private void refreshRemoteStreamTypes() {
        // Rebuilds the grid from surfaceViews with the session uid as the local user, then asks
        // for stream type 0 from each remote uid among the first four grid items.
        gridContainer.initViewContainer(getApplicationContext(), getSessionHandler().uid, surfaceViews);
        int count = surfaceViews.size();
        // At most four grid items are visited; with six views only items 0 to 3 are checked.
        if (count > 4) count = 4;

        for (int i = 0; i < count; i++) {
            int uid = gridContainer.getItem(i).uid;
            if (getSessionHandler().uid != uid) {
                getRtcEngine().setRemoteVideoStreamType(uid, 0);
            }
        }
    }

    /**
     * Viewer-only periodic request made through LiveSoloStringCallback; it starts after joining
     * the channel and runs until stopHeartbeat disposes the subscription.
     */
    private void startHeartbeat() {

        // 如果是主播则不需要发送心跳
        if (isAnchor) {
            return;
        }
        // Interval in seconds from preferences, defaulting to 5.
        final int period = AppSysPrefs.getInstance(LiveSoloActivity.this).getInt("heart_beat_interval", 5);
        // An initial delay of 0 sends the first request at once, then one per period; RxJava's
        // interval emits on its computation scheduler rather than the main thread.
        heartBeatSubscription = Observable.interval(0L, period,
                TimeUnit.SECONDS)
                .subscribe(t -> {
                    LiveApiClient.getInstance(this).fetchAppString(new LiveSoloStringCallback(this));
                });

    }

    /**
     * Safe to call repeatedly: a missing or already disposed subscription is left alone.
     */
    private void stopHeartbeat() {
        if (heartBeatSubscription != null && !heartBeatSubscription.isDisposed())
            heartBeatSubscription.dispose();
    }


    // 10秒内对方未接通则提示
    private void startTimeoutCheck() {
        // 只有主播需要检查
        if (!isAnchor) return;
        // The lazy handler means only the first call schedules a check, even though
        // onJoinChannelSuccess calls this every time it fires.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(() -> runOnUiThread(() -> {
                // After 10 s a map holding only the local entry, size 1, means nobody answered;
                // closing stops other end paths from stacking a second dialog.
                if (surfaceViews.size() < 2 && !closing) {
                    closing = true;
                    DialogHelper.showConfirmWithCancel(this, getString(R.string.title_no_reply), new FinishLiveSoloListener(this));
                }
            }), 10000);
        }
    }

    // 开播请求失败，结束直播
    private void endLive() {
        // Runs when the publish-start request fails: leaves the channel, stops the push URL and
        // notifies the server before asking the user to close.
        onReleaseResources();
        removePublishUrl();
        notifyLeave();
        DialogHelper.showConfirmWithCancel(LiveSoloActivity.this, getString(R.string.live_end), new CancelableListener.CancelableListenerAdapter() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    private void showExitDialog() {
        // A dialog that is already open is kept instead of opening a second one.
        if (exitDialog != null && exitDialog.isShowing()) {
            // 避免双击返回引起连续弹出
            return;
        }
        exitDialog = DialogHelper.showConfirmWithCancel(this, getString(R.string.vc_back), new CancelableListener.CancelableListenerAdapter() {
            @Override
            public void onConfirm() {
                // Confirming notifies the server and, for the anchor, removes the push URL before
                // finish(); onDestroy does the rest of the teardown.
                notifyLeave();
                if (isAnchor)
                    removePublishUrl();
                finish();
            }
        });
    }

    // 离开频道，主播同时停止推流
    private void leaveChannel() {
        // The channel name comes from the session handler; only the anchor also turns publishing
        // off.
        getEngineHandle().leaveChannel(getSessionHandler().channel, false);
        if (anchorEntity.isAnchor()) {
            getEngineHandle().setPublishing(false, null, 0);
        }
    }

    /**
     * Empty-content comments are collected first and removed in one removeAll, since removing
     * inside the for-each loop would throw ConcurrentModificationException.
     */
    private void removeEmptyComments() {
        List<NewComment> dummys = new ArrayList<>();
        for (NewComment comment : commentList) {
            if (TextUtils.isEmpty(comment.getContent())) dummys.add(comment);
        }
        commentList.removeAll(dummys);
    }

    private void hideQuantityList() {
        if (quantityList.getVisibility() == View.VISIBLE)
            quantityList.setVisibility(View.INVISIBLE);
    }

    /**
     * Closing the pager brings back the bottom input and the comment list that showGiftPager hid.
     */
    private void hideGiftPager() {
        giftPager.setVisibility(View.GONE);
        liveSoloBottomInput.setVisibility(View.VISIBLE);
        // 离开礼物列表，默认开始显示聊天消息
        commentView.setVisibility(View.VISIBLE);
    }

    private void initBeautyFilter() {
        userDb.getBoolean("key_is_live_beauty_enabled", true);
        // The filter is built on the streamer's GL renderer, so this must run after the streamer
        // exists; it starts disabled.
        beautyFilter = new BeautyFilter(this, streamer.getGLRender());
        streamer.getImgTexFilterMgt().addFilter(beautyFilter);
        beautyFilter.setEnabled(false);
    }

    /**
     * Creates both comment lists and sets up the view so that index 0, the newest comment, is
     * drawn at the bottom.
     */
    private void initCommentList() {
        commentList = new ArrayList<>();
        pendingComments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout plus stack-from-end puts item 0 at the bottom; flushPendingComments
        // switches stack-from-end off while fewer than five comments exist.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentView.setLayoutManager(layoutManager);
        commentView.setItemAnimator(new DefaultItemAnimator());
        commentView.setHasFixedSize(true);


        commentAdapter = new CommentListAdapter(LiveSoloActivity.this, commentList);
        commentView.setAdapter(commentAdapter);
        commentView.addOnScrollListener(scrollListener);
        // Returning false leaves every touch to the RecyclerView's own handling.
        commentView.setOnTouchListener(
                (v, event) -> {

                    return false;
                }
        );

        commentAdapter.setListener(new CommentHolder.CommentClickListener() {
            @Override
            public void onSelfClick(View v, NewComment position) {

            }

            @Override
            public void onOtherClick(View v, NewComment position) {

            }

            @Override
            public void onContentClick(View v, NewComment position) {

            }
        });

    }

    /**
     * Tracks the last visible position while scrolling; at idle with ten or more items and the end
     * in view, it remembers the last item id and returns early when that id was already seen.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisibleItemPosition;
        private long lastId = -1;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动到底部
                if (commentAdapter.getItemCount() >= 10 && (lastVisibleItemPosition + 1 == commentAdapter.getItemCount())) {
                    if (commentAdapter.getItemId(commentAdapter.getItemCount() - 1) == lastId) return;
                    lastId = commentAdapter.getItemId(commentAdapter.getItemCount() - 1);
                }
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            // Cached here because onScrollStateChanged only receives the new state, not the
            // positions.
            lastVisibleItemPosition = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        }
    };

    /**
     * Only the anchor creates the streamer, so viewer code must handle it being null.
     */
    private KSYStreamer streamer;
    private GLSurfaceView glView;
    private BeautyFilter beautyFilter;

    private List<NewComment> pendingComments;


    /**
     * Written by CameraTextureSource's lifecycle callbacks: true between start and stop or close.
     */
    boolean capturing;
    /**
     * Consumer obtained from the engine when the capturer opens; the beauty filter pushes
     * processed frames into it.
     */
    IVideoFrameConsumer frameConsumer;
    // 使用自定义TextureSource，捕捉并推送美颜滤镜处理后的视频数据
    private CameraTextureSource cameraSource;

    private class CameraTextureSource extends TextureSource {

        public CameraTextureSource(EglBase.Context context, int width, int height) {
            super(context, width, height);
        }

        public void setPixelFormat(MediaIO.PixelFormat format) {
            // Sets the protected pixel format field that the TextureSource base class reports;
            // setupCameraSource uses NV21.
            mPixelFormat = format.intValue();
        }

        @Override
        public int getBufferType() {
            // Frames are delivered as byte arrays rather than textures.
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        @Override
        protected void onCapturerClosed() {
            capturing = false;
        }

        @Override
        protected boolean onCapturerOpened() {
            // mConsumer is the engine-provided consumer reference; passing it to the beauty filter
            // sends filtered frames, not raw camera frames, to the channel.
            frameConsumer = mConsumer.get();
            if (beautyFilter != null) {
                beautyFilter.setConsumer(frameConsumer);
            }
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            capturing = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            capturing = false;
        }
    }


    private void initStreamer() {
        // Builds the anchor's local preview: a GLSurfaceView fed by KSYStreamer with the beauty
        // filter, stored as the local view before joining.
        streamer = new KSYStreamer(this);
        glView = new GLSurfaceView(this);
        streamer.setPreviewResolution(2);
        streamer.setTargetResolution(2);
        // Deferred with post so the preview size is read from the GLSurfaceView's actual width and
        // height instead of at construction, when both are still zero.
        glView.post(() -> {
            streamer.setPreviewResolution(glView.getWidth(), glView.getHeight());
            streamer.startCameraPreview();
        });
        streamer.setDisplayPreview(glView);
        // A GPU filter error replaces the active filter through setFilter with value 0, so the
        // preview keeps rendering.
        streamer.getImgTexFilterMgt().setOnErrorListener((filter, what) -> {
            // 当GPU滤镜出现错误时的回调
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
        });

        initBeautyFilter();
        // The encode method depends on supportsH264, so devices without reported H.264 support get
        // the other method.
        if (supportsH264()) {
            streamer.setEncodeMethod(2);
        } else {
            streamer.setEncodeMethod(3);
        }

        streamer.setVideoKBitrate(700, 1000, 500);

        streamer.startCameraPreview();
        // Stored under key 0 because no uid is known until onJoinChannelSuccess, which moves it to
        // the assigned uid.
        surfaceViews.put(0, glView);
        // Shows the local preview in the grid before the channel join completes; gridContainer
        // must already be set.
        gridContainer.initViewContainer(getApplicationContext(), 0, surfaceViews);

    }

    // 初始化观众列表
    private void initWatchingList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal list without reversal, so new users are appended at the right end.
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setStackFromEnd(false);
        watchingRecycler.setLayoutManager(mLayoutManager);

        watchingUsers = new ArrayList<>();
        // The anchor name is passed only for the anchor's own view; viewers pass an empty string.
        String anhorName = isAnchor ? anchorEntity.getName() : "";
        watchingAdapter = new WatchingUserAdapter(this, watchingUsers, anhorName);
        // The click lambda only evaluates the list size and has no other effect.
        watchingAdapter.setOnUserClickListener((v, position) -> watchingUsers.size());
        watchingRecycler.setAdapter(watchingAdapter);

    }

    private void loadAnchorAvatar() {
        // For the anchor this is the stored user name, which onCreate also copied into
        // anchorEntity.
        String name = isAnchor ? userDb.getName() : anchorEntity.getName();
        LiveApiClient.getInstance(this).getUserByName(name, new ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Only a successful lookup updates the avatar; a failure leaves the view
                // unchanged.
                UserHelper.loadAvatar(LiveSoloActivity.this, user.getLogourl(), soloUserIcon);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private GiftPagerView.GiftActionListener giftListener = new GiftPagerView.GiftActionListener() {
        @Override
        public void onUserNumberChanged(String infoCount) {

        }

        @Override
        public void onGiftSent(ChatGiftEntity data, String mode, int quantity) {
            try {
                giftAnimator.skipGift(data, mode, quantity);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGiftQueued(final ChatGiftEntity data, String mode, int quantity) {
            //数量归一重置
            if (data.getType() == 5) {
                uiHandler.removeMessages(LiveSoloHandler.ANIM_RESET);
                uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.ANIM_RESET, 5000);
            } else {
                resetGiftPanel();
            }
            try {
                // The animation is skipped only for a type 5 gift sent one at a time; other sends
                // always play it.
                if (data.getType() != 5 || quantity != 1) {
                    giftAnimator.skipGift(data, mode, quantity);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            hasSentGift = true;
            // Purchases data.getGcnt() units of the gift for the anchor's video; the animation
            // above has already played, whatever the result.
            LiveApiClient.getInstance(getApplicationContext()).buyGoods(data.getGdid(), data.getGcnt(), anchorEntity.getVid(), anchorEntity.getName(), new ApiCallback<MyAssetEntity>() {

                @Override
                public void onSuccess(MyAssetEntity response) {
                    // A successful purchase returns the new balances, which are stored in
                    // preferences and shown by the pager before its combo count is reset.
                    if (response != null) {
                        userDb.putLong("key_param_asset_barley_account", response.getBarley());
                        userDb.putLong("key_param_asset_e_coin_account", response.getEcoin());
                        giftPager.refreshAssetCounts();
                        giftPager.resetComboCount();
                    }
                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                }

                @Override
                public boolean showSystemErrorToast() {
                    // Returning true asks ApiCallback to show its system error toast on errors.
                    return true;
                }
            });
        }

        @Override
        public void onGiftBatchSent(ChatGiftEntity data, String mode, int quantity) {

        }

        @Override
        public void onGiftSend(int deltaCount, ChatGiftEntity data, String mode, int quantity) {

        }

        @Override
        public void onGoodsSelected(GoodsEntity mGoods) {
            hideGiftPager();
            giftMode = "normal";
            giftQuantity = 1;
            giftOverlay.setVisibility(View.VISIBLE);
            bottomOverlay.setVisibility(View.VISIBLE);
            // Goods with animation type 4 get no quantity list; a null goods entity also shows
            // none.
            if (mGoods != null
                    && mGoods.getAnitype() != 4) {
                quantityList.setVisibility(View.VISIBLE);
            }

            uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
        }

        // The timer is added only if none is pending, so an earlier reset time is not pushed back.
        @Override
        public void onBalanceInsufficient() {
            // 不同于点击其他View后立即关闭GiftPagerView，为了延迟点击连击的时间
            if (!uiHandler.hasMessages(LiveSoloHandler.RESET_GIFT_PANEL))
                uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
        }

        // Same rule as onBalanceInsufficient: the panel resets 5 s after the combo ends unless a
        // reset is already pending.
        @Override
        public void onComboEnd() {
            // 不同于点击其他View后立即关闭GiftPagerView，为了延迟点击连击的时间
            if (!uiHandler.hasMessages(LiveSoloHandler.RESET_GIFT_PANEL))
                uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
        }
    };


    /**
     * 点击事件监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Dispatches clicks for every button registered in initViews by view id.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.liveroom_giftNumCombo:
                    // Each combo tap shows the count bubble for 2 s, sends giftQuantity in
                    // giftMode, and restarts the 5 s panel reset.
                    bubbleView.showBubble(giftQuantity, 2000);
                    giftPager.sendGift(giftQuantity, giftMode);
                    // reset the remove timer
                    uiHandler.removeMessages(LiveSoloHandler.RESET_GIFT_PANEL);
                    uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
                    hideQuantityList();
                    break;
                case R.id.live_solo_invite_stroy: // 一对一提案
                    // The proposal dialog is built once and reused, keeping the anchor name and
                    // video id set on first use.
                    if (soloQuestionDialog == null) {
                        soloQuestionDialog = new SoloQuestionDialog(LiveSoloActivity.this.mActivity);
                        soloQuestionDialog.setAnchorName(anchorEntity.getName());
                        soloQuestionDialog.setVideoId(anchorEntity.getVid());
                    }
                    soloQuestionDialog.show();
                    break;
                case R.id.live_solo_lottery_draw: //天降福神
                    lotteryView.load(anchorEntity.getVid());
                    break;
                case R.id.live_solo_close: // 关闭键
                    showExitDialog();
                    break;
                case R.id.livesolo_showgift: // 打开 礼物
                    // Balances are refreshed before the pager opens, and the pager opens on
                    // success, error and failure alike, so a network problem only leaves old
                    // balances shown.
                    LiveApiClient.getInstance(LiveSoloActivity.this).getMyAsset(new ApiCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(MyAssetEntity response) {
                            if (response != null) {
                                AppSysPrefs.getInstance(LiveSoloActivity.this)
                                        .putLong("key_param_asset_barley_account", response
                                                .getBarley());
                                AppSysPrefs.getInstance(LiveSoloActivity.this)
                                        .putLong("key_param_asset_e_coin_account", response
                                                .getEcoin());
                            }
                            if (giftPager != null) {
                                giftPager.refreshAssetCounts();
                            }
                            showGiftPager();
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            showGiftPager();
                        }

                        @Override
                        public void onFailure(String message) {
                            showGiftPager();
                        }
                    });
                    break;
                case R.id.live_solo_camera: // 镜头切换
                    // Only the anchor has a streamer; for viewers the button is hidden and this
                    // does nothing.
                    if (streamer != null) {
                        streamer.switchCamera();
                    }
                    break;
                case R.id.live_solo_follow: { // 关注
                    // Follows the anchor with the video id; on success the tapped follow view is
                    // hidden so it cannot be sent twice.
                    LiveApiClient.getInstance(LiveSoloActivity.this).setNameActionWithVid(anchorEntity.getName(), "follow", anchorEntity.getVid(), new ApiCallback<String>() {
                        @Override
                        public void onError(String message) {
                            super.onError(message);
                        }

                        @Override
                        public void onFailure(String message) {
                            RequestUtil.showNetworkError(message);
                        }

                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.showToast(getApplicationContext(), R.string.follower_user_success);
                            v.setVisibility(View.GONE);
                        }
                    });
                }
                break;
                case R.id.live_solo_rice_count: { // 大米榜
                    // The rank dialog opens only after onInfoUpdate has reported a positive count.
                    if (riceRollCount > 0) {
                        riceRollRankDialog = new RiceRollRankDialog(LiveSoloActivity.this,
                                anchorEntity.getName(), getResources().getConfiguration().orientation, true, true);
                        riceRollRankDialog.show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void cleanupSession() {
        // Releases the RTC session and stops the viewer heartbeat without finishing the activity,
        // so a dialog can still be shown.
        onReleaseResources();
        stopHeartbeat();
    }

    private void resetGiftPanel() {
        // Returns to normal single-gift mode and hides the quantity list; used when a non-type-5
        // gift is queued and by ANIM_RESET.
        quantityList.setVisibility(View.INVISIBLE);
        giftQuantity = 1;
        giftMode = "normal";
        liveSoloBottomInput.setVisibility(View.VISIBLE);
    }

    private void setupCameraSource() {
        // The source is created once at 640 by 480 with NV21 frames and reattached to the engine
        // on every resume.
        if (cameraSource == null) {
            cameraSource = new CameraTextureSource(null, 640, 480);
            cameraSource.setPixelFormat(MediaIO.PixelFormat.NV21);
        }
        if (getEngineHandle() != null) {
            getEngineHandle().setVideoSource(cameraSource);
        }
    }


    @Override
    protected void onDestroy() {
        // The anchor's push URL is removed before super.onDestroy(), while the engine is still
        // reached through getRtcEngine().
        if (isAnchor)
            getRtcEngine().removePublishStreamUrl(anchorEntity.getPush_url());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sLiveSoloRunning = false;
        // Streamer and filter exist only for the anchor, so each release is null-checked.
        if (streamer != null) streamer.release();
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
        if (chatHelper != null) chatHelper.release();
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);

        // Posts a cancel event only when the anchor actually started publishing.
        if (anchorStreamStarted) {
            IMReceiveEntity data = new IMReceiveEntity();
            data.setCancel_status("cancel");
            EventBus.getDefault().post(data);
        }
        stopHeartbeat();
        // Removes the pending tip message so the handler does not touch the tip after destroy.
        if (uiHandler != null) uiHandler.removeMessages(LiveSoloHandler.RESET_TIP);

        if (nobleNoticeDialog != null) nobleNoticeDialog.cancelAutoDismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        // Event 17 always releases the session and shows a role-dependent message; it does not
        // check or set closing.
        if (event.getWhat() == 17) {
            final String title = getString(R.string.anchor_exit_title);
            String time = !isAnchor ? getString(R.string.anchor_exit) : title;
            cleanupSession();
            DialogHelper.showConfirmWithCancel(LiveSoloActivity.this, time, new CancelableListener.CancelableListenerAdapter() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        } else if (event.getWhat() == 18) {
            // Event 18 uses the closing flag so it cannot show its dialog after another end path
            // has started.
            if (closing) return;
            closing = true;
            cleanupSession();
            notifyLeave();
            DialogHelper.showConfirmWithCancel(LiveSoloActivity.this, getString(R.string.market_ok_vip), new CancelableListener.CancelableListenerAdapter() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Preview stops while paused; only the anchor has a streamer.
        if (streamer != null) {
            streamer.onPause();
            streamer.stopCameraPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the engine gets the custom camera source again after returning
        // to the screen.
        setupCameraSource();
        if (streamer != null) {
            streamer.startCameraPreview();
            streamer.onResume();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity hides the gift pager and lottery view; the bottom input is
        // also shown when the gift overlay is not visible.
        if (giftOverlay.getVisibility() != View.VISIBLE) {
            // Gift Pager view hidden
            liveSoloBottomInput.setVisibility(View.VISIBLE);
        }
        hideGiftPager();
        lotteryView.hide();
        return super.onTouchEvent(event);
    }


    @Override
    protected void onReleaseResources() {
        // Leaves the channel, stops receiving engine events and drops all video views; called by
        // endLive and cleanupSession.
        leaveChannel();
        getPlayerHandler().removeEventHandler(this);
        surfaceViews.clear();
    }

    @Override
    protected void onLayoutReady() {

        // Event handler registration precedes the join so the join and user callbacks reach this
        // activity.
        getPlayerHandler().addEventHandler(this);

        getEngineHandle().setClientRole(1);
        gridContainer = (GridVideoViewContainer) findViewById(R.id.layout_dyn_video_container);

        // initStreamer uses gridContainer, so the container is looked up first.
        if (isAnchor) {
            initStreamer();
        }
        // Joins with the token and channel from the intent entity and the session uid; results
        // arrive in onJoinChannelSuccess.
        getEngineHandle().joinChannel(anchorEntity.getToken(), anchorEntity.getChannel_id(), getSessionHandler().uid);
    }

    @Override
    public void onNetworkFailed() {
        // Skipped if another end path already showed a dialog; otherwise the session is released
        // and the user may only confirm and leave.
        if (closing) return;
        closing = true;
        cleanupSession();
        DialogHelper.showConfirmWithCancel(LiveSoloActivity.this, getString(R.string.network_error), new CancelableListener.CancelableListenerAdapter() {
            @Override
            public void onConfirm() {
                if (isAnchor)
                    removePublishUrl();
                finish();
            }
        });
    }

    // 重置并开始直播计时
    public void checkNetwork() {
        // Called from onUserJoined, so the shown duration counts from when the other party joins;
        // the first tick runs immediately.
        liveDuration = 0L;
        uiHandler.sendEmptyMessage(LiveSoloHandler.RESET_COUNTER);
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep a finished
     * activity alive.
     */
    protected static class LiveSoloHandler extends Handler {
        private WeakReference<LiveSoloActivity> activityRef;

        public LiveSoloHandler(LiveSoloActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Message codes for the timers and gift-comment work; the values only need to be distinct.
         */
        private static final int RESET_TIP = 522;
        private static final int RESET_GIFT_PANEL = 119;
        private static final int RESET_COUNTER = 101;
        private static final int ANIM_SEPARATE = 2200;
        private static final int ANIM_RESET = 2201;
        private static final int RESET_REWARD = 521;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveSoloActivity act = activityRef.get();
            // Messages for a collected or finishing activity are dropped before any view is
            // touched.
            if (act == null || act.isFinishing()) return;

            switch (msg.what) {
                case RESET_REWARD:// 5秒后重置中奖信息
                    act.rewardView.hide();
                    break;
                case RESET_GIFT_PANEL:// 重置礼物面板
                    act.hideQuantityList();
                    // Restores the multiple-count label's fixed default text while returning to
                    // single-gift state.
                    act.quantityText.setText("\u70b9\u6211");
                    act.giftOverlay.setVisibility(View.GONE);
                    act.giftPager.resetComboCount();
                    act.liveSoloBottomInput.setVisibility(View.VISIBLE);
                    act.giftQuantity = 1;
                    break;
                case RESET_COUNTER:// 直播计时器
                    // Shows the current duration, then adds a second and reschedules itself; at
                    // 600000 ms the anchor's close button appears.
                    act.soloDuration.setText(DateTimeUtil.formatDuration(act, act.liveDuration));
                    act.liveDuration += 1000;
                    if (act.liveDuration >= act.maxLiveDurationMs)
                        act.liveSoloClose.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(RESET_COUNTER, 1000);
                    break;
                case ANIM_SEPARATE:
                    // Turns the last animation action of a gift batch into a chat comment; earlier
                    // actions of the batch add nothing.
                    NotificationAction action = (NotificationAction) msg.obj;

                    if (action.isLastOfBatch()) {
                        NewComment comment = new NewComment();
                        if (action.getAnimType() == AnimType.NOTIFICATION) {
                            comment.setType(2);
                        } else if (action.getAnimType() == AnimType.EMOJI) {
                            comment.setType(3);
                        }
                        // Gift type 6 forces type 2, so it overrides the emoji type set just
                        // above.
                        if (action.getGiftType() == 6) {
                            comment.setType(2);
                        }
                        comment.setNickname(action.getSenderName());
                        // The index is zero-based, so a batch whose last action has index 9 reads
                        // "<gift name> x 10".
                        comment.setContent(action.getGiftName() + " x " + (action.getIndex() + 1));
                        // Goes through the listener's highlight path, so the self-comment rule
                        // applies; type 2 comments pass it.
                        act.chatMessageListener.onNewComment(comment);
                    }
                    break;
                case ANIM_RESET:
                    act.resetGiftPanel();
                    break;

                case RESET_TIP: // 隐藏首次进入提示
                    act.tipLayout.setVisibility(View.GONE);
                    break;

            }
        }

    }

    public void checkPermissions() {
        // Guard options are fetched by anchor name and merged into a reused GuardOptionsEntity
        // before the pager gets them.
        LiveApiClient.getInstance(this).getGuardOptions(anchorEntity.getName(), new ApiCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(GuardOptionsEntity response) {
                if (response != null) {
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setList(response.getList());
                    giftPager.setmGuardOptions(guardOptions);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    // 礼物是否在可用礼物列表中
    private boolean joinsAllowed(String giftName) {
        // Returns true when the gift name matches an entry of the goods list and that entry passes
        // the balance, cost-type or hasSentGift test; unknown gift names give false.
        for (GoodsEntity entity : ActivityLauncher.getGoodsList(this)) {
            if (giftName.equals(entity.getName())
                    && (userDb.getLong("key_param_asset_e_coin_account", 0L) >= 0L || entity.getCosttype() == 0 || !hasSentGift)) {
                return true;
            }
        }
        return false;
    }

    private void enqueueGiftAnim(NotificationAction giftService) {
        // The anchor gets a comment for every gift animation; viewers only for gifts that
        // joinsAllowed accepts.
        if (isAnchor || joinsAllowed(giftService.getGiftName())) {
            Message msg = uiHandler.obtainMessage(LiveSoloHandler.ANIM_SEPARATE, giftService);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Shows the head of nobleQueue unless the dialog is already up; each dismissal removes the
     * head and calls this again, so the entries appear one after another.
     */
    private synchronized void showNobleNotice() {
        if (nobleQueue.size() > 0) {
            if (nobleNoticeDialog == null) {
                // The dialog and its dismiss callback are created once; each dismissal drops the
                // entry just shown.
                nobleNoticeDialog = new LevelTipDialog(mActivity, dialog -> {
                    if (nobleQueue.size() > 0) {
                        nobleQueue.remove(0);
                        showNobleNotice();
                    }
                });
            }
            // With three queued notices, only the first is shown now; the other two follow as each
            // dismissal advances the queue.
            if (!nobleNoticeDialog.isShowing()) {
                nobleNoticeDialog.showLevel(nobleQueue.get(0).getNoble_level(), nobleQueue.get(0).getNickname());
            }
        }
    }

    // 远端用户加入
    @Override
    public void onUserJoined(int uid, int elapsed) {
        // The work is posted to the UI thread because it creates views and changes surfaceViews.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            SurfaceView remoteVideoView = RtcEngine.CreateRendererView(getApplicationContext());
            // The remote renderer is placed above other surfaces so it is not hidden by the local
            // preview surface.
            remoteVideoView.setZOrderOnTop(true);
            remoteVideoView.setZOrderMediaOverlay(true);
            surfaceViews.put(uid, remoteVideoView);
            if (!isAnchor) {
                // Viewers bind the remote user's stream in hidden-render mode and rebuild the
                // grid.
                getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                refreshRemoteStreamTypes();
            }

            if (isAnchor) {
                // The anchor starts publishing only after a remote user joins, and the transcoding
                // layout then includes that user's uid.
                requestPublishStart();
                setupPublishTranscoding();
            }

            checkNetwork();
        });
    }

    private void applyGiftMode(boolean isLocal, int quantity, String mode) {
        // Stores the chosen quantity and mode and restarts the 5 s panel reset so the user has
        // time to tap the combo button.
        giftQuantity = quantity;
        giftMode = mode;
        uiHandler.removeMessages(LiveSoloHandler.RESET_GIFT_PANEL);
        uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
    }

    // 加入频道成功
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // Called before the duplicate-uid check; the lazy handler inside keeps it to one
            // scheduled check.
            startTimeoutCheck();
            // A repeated success for a uid already in the map is ignored, so chat and heartbeat
            // are not started twice.
            if (surfaceViews.containsKey(uid)) return;
            getSessionHandler().uid = uid;
            // The anchor's preview moves from placeholder key 0 to the real uid; viewers have no
            // key-0 entry, so localUid stays 0 for them.
            SurfaceView localVideoView = surfaceViews.remove(0);
            if (localVideoView != null) {
                surfaceViews.put(uid, localVideoView);
                localUid = uid;
            }

            // Chat and heartbeat start only after the channel join succeeds.
            joinChatRoom(true);
            startHeartbeat();
        });
    }

    // 对方离开
    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // The leaving user's view is dropped, and the server is notified even if another end
            // path already showed its dialog.
            surfaceViews.remove(uid);
            notifyLeave();
            if (isAnchor)
                removePublishUrl();
            if (!closing) {
                closing = true;
                // Only the first end path shows a dialog; CloseLiveSoloListener handles the user's
                // choice.
                DialogHelper.showConfirmWithCancel(this, getString(R.string.app_single_over_title), new CloseLiveSoloListener(this));
            }
            if (!isAnchor) {
                // The anchor never started a heartbeat, so only viewers stop it.
                stopHeartbeat();
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }


    private void showGiftPager() {
        // Opening the pager reloads packages and balances, hides the quantity list, input bar and
        // comments, and leaves giftQuantity at 0 until a gift is chosen.
        giftPager.setVisibility(View.VISIBLE);
        giftPager.refreshPackageTools();
        giftPager.refreshAssetCounts();
        quantityList.setVisibility(View.INVISIBLE);
        giftQuantity = 0;
        giftMode = "normal";
        liveSoloBottomInput.setVisibility(View.GONE);
        commentView.setVisibility(View.INVISIBLE);

    }

    // 自定义连送数量
    private void showQuantityPicker() {
        // The reset timer is cancelled while the dialog is open so the panel does not close under
        // the user.
        uiHandler.removeMessages(LiveSoloHandler.RESET_GIFT_PANEL);
        DialogHelper.showTextInputDialog(LiveSoloActivity.this, new DialogHelper.TextInputListener() {
            @Override
            public void onInput(String message) {
                // Input parses with a default of 1; "0", "-3" or "abc" all fall into the
                // single-gift branch, while "20" sets lianSong with 20.
                int quantity = StringUtil2.parseIntOrDefault(message, 1);
                if (quantity <= 1) {
                    quantityLabel.setText(getResources().getText(R.string.multiple_send02));
                    quantityText.setText(String.valueOf(1));
                    applyGiftMode(false, 1, "normal");
                } else {
                    quantityLabel.setText(getResources().getText(R.string.multiple_send02));
                    quantityText.setText(String.valueOf(quantity));
                    applyGiftMode(false, quantity, "lianSong");
                }
            }

            @Override
            public void dismiss() {
                // When the dialog closes without a pending reset, the 5 s timer is restarted.
                if (!uiHandler.hasMessages(LiveSoloHandler.RESET_GIFT_PANEL))
                    uiHandler.sendEmptyMessageDelayed(LiveSoloHandler.RESET_GIFT_PANEL, 5000);
            }
        });
    }

    private List<NewComment> filterComments(List<NewComment> comments) {
        List<NewComment> exclusion = new ArrayList<>();
        // Keeps a comment when its name is empty, its name is not "0", or its content lacks the
        // fixed prefix, so only name "0" comments with that prefix are dropped.
        for (NewComment next : comments) {
            if (TextUtils.isEmpty(next.getName()) || (!next.getName().equals("0")) || (!next.getContent().startsWith("(\u6597\u5730\u4e3b)"))) {
                exclusion.add(next);
            }
        }
        return exclusion;
    }

    private void flushPendingComments() {
        if (pendingComments.size() == 0) return;
        // The filtered result is a new list, so clearing pendingComments later does not touch the
        // entries now in commentList.
        pendingComments = filterComments(pendingComments);
        // Pending comments are inserted at the front in their newest-first order.
        commentList.addAll(0, pendingComments);
        removeEmptyComments();
        LinearLayoutManager layoutManager = (LinearLayoutManager) commentView.getLayoutManager();
        // Below five comments stack-from-end is turned off, so a short list does not start from
        // the far end; at five or more it is turned back on.
        if (commentList.size() < 5) {
            if (layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(false);
            }
        } else if (!layoutManager.getStackFromEnd()) {
            layoutManager.setStackFromEnd(true);
        }
        commentAdapter.notifyDataSetChanged();
        commentView.smoothScrollToPosition(0);
        pendingComments.clear();
        // The comment view is shown again when there is content and the gift pager is closed.
        if (commentList.size() > 0 && commentView.getVisibility() != View.VISIBLE && giftPager.getVisibility() == View.GONE) {
            // Gift Pager view hidden
            commentView.setVisibility(View.VISIBLE);
        }
    }

    private void requestPublishStart() {
        // Anchor-only request made when a remote user joins; any error or failure ends the live
        // session through endLive.
        LiveApiClient.getInstance(this).getSessionConfigB(new ApiCallback<String>() {
            @Override
            public void onError(String message) {
                super.onError(message);
                endLive();
            }

            @Override
            public void onFailure(String message) {
                endLive();
            }

            @Override
            public void onSuccess(String response) {
                anchorStreamStarted = true;
            }
        });

    }

    // 设置 推送地址转码
    private void setupPublishTranscoding() {
        // Without a push URL nothing is published and no transcoding is set.
        if (TextUtils.isEmpty(anchorEntity.getPush_url())) return;

        LiveTranscoding liveTranscoding = new LiveTranscoding();
        liveTranscoding.audioChannels = 2;
        liveTranscoding.audioBitrate = 48;

        liveTranscoding.width = 640;
        liveTranscoding.height = 720;
        liveTranscoding.videoFramerate = 30;
        liveTranscoding.userCount = 2;

        LiveTranscoding liveTranscoding2 = new LiveTranscoding();
        // The anchor's own stream is placed at the origin at 360 by 640.
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = localUid;
        user.x = 0;
        user.audioChannel = 0;
        user.y = 0;
        user.width = 360;
        user.height = 640;
        liveTranscoding2.addUser(user);

        // Every other uid in surfaceViews is added as a 1 by 1 region at the origin, so it is part
        // of the transcoding layout but takes almost no space.
        for (int uid : surfaceViews.keySet()) {
            if (localUid == uid) continue;
            LiveTranscoding.TranscodingUser u = new LiveTranscoding.TranscodingUser();
            u.uid = uid;
            u.x = 0;
            u.y = 0;
            u.width = 1;
            u.height = 1;
            u.audioChannel = 0;
            u.alpha = 1.0f;
            liveTranscoding2.addUser(u);
        }
        getRtcEngine().setLiveTranscoding(liveTranscoding2);
        // Publishing to the push URL with transcoding enabled applies the layout set just above.
        getRtcEngine().addPublishStreamUrl(anchorEntity.getPush_url(), true);
    }
}
