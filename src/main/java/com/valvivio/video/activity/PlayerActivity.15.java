package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.ChatManager;
import app.dialog.MessageDialog;
import app.chat.ui.PrivateChatPanel;
import app.chat.ui.SeatClickHandler;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.LogUtils;
import app.util.ManagerStateHelper;
import app.util.ToastUtils;
import app.util.UserHelper;
import app.util.log.AppLog;
import app.util.stats.PlayStats;
import b.h.b.k.wsip.WsIpConfig;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftManager;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.panel.PanelView;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import pl.droidsonroids.gif.GifImageView;

public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener, ChatManager.ChatListener,
        IPanoPlayerHotpotListener, IScreenShot, SoloCallView,
        GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected int mWatchingMode;
    private GiftManager giftAnimManager;
    protected MyRecyclerView chatList;
    protected PlayerHandler handler;
    public GiftPagerView giftPager;
    protected BubbleView bubbleView;
    protected int likeCount;
    private TextView emptyHintView;
    protected int commentCount;
    private PrivateChatPanel activityResultListener;
    private MessageDialog kickedDialog;
    protected int mWatchCount;
    private SeatClickHandler interactionPanel;
    protected int mWatchingCount;
    protected long mRiceRollCount;
    protected long mRoomRiceRollCount;
    private Handler finishHandler;
    protected long mLastRiceRollCount;
    private BaseUserEntity loginUser;
    protected LiveRoomConfig liveRoomConfig;
    public boolean isOwnRoom;
    protected RecyclerView recyclerView;
    protected CommentListAdapter commentAdapter;
    protected List<NewComment> displayComments;
    private List<NewComment> pendingComments;
    private JoinAnimationView joinAnimationView;
    private SeatInfoEntity seatInfo;
    private List<NewComment> pendingComments2;
    private NewComment currentComment2;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> giftIdList;
    protected GameView gameView;
    private long mPlayStartTime;
    ImageView coverImageView;
    protected ChatManager chatManager;
    ImageView emojiIconButton;
    ImageView settingsIcon;
    public GuardOptionsEntity guardOptions;
    private PanoPlayerSurfaceView panoSurface;
    ImageView giftIconButton;
    private VideoPlugin videoPlugin;
    ImageView closeIcon;
    private ImageView fullGameButton;
    private boolean flagC;
    private boolean mFollowLatest;
    private int retryCount2;
    private String extraInfo;
    protected List<WatchingUserEntity> watchingUsers;
    private WsIpConfig mPlaybackInfo;
    private KSYTextureView ksyPlayer;
    private FrameLayout playerContainer;
    private GifImageView gifImageView;
    protected TextView idTextView;
    protected WatchingUserAdapter watchingAdapter;
    private View overlayView2;
    private View bottomView2;
    protected TextView fansText;
    protected AppSysPrefs settingsStore;
    protected ImageView mMicIcon;
    protected TextView titleView;
    protected boolean paused;
    public VideoEntity videoEntity;
    private TextView guideTextView;
    private PanelView actionPanelHelper;
    private TextView fansTextView;
    protected String videoId = "";
    protected String mPeerUserId = "";
    private String lastPlayName = "";
    private int mPlayState = 0;
    private boolean hasPlayed = false;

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
            giftAnimManager.showGifts(gifts, type);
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
                    resetCommentState();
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
        if (loginUser != null && loginUser.getName().equals(UserHelper.getLoginUser().getName())) {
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

    public void showPrivateChatDialog(final String videoId, final String peerUserId) {
        if (activityResultListener == null) {
            activityResultListener = new PrivateChatPanel(this, peerUserId, true);
        }
        if (TextUtils.isEmpty(videoId)) {
            activityResultListener.showDialog(null, null);
        } else {
            activityResultListener.showDialog(videoId, peerUserId);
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
    public void setGiftCount(int count) {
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

        if (isRtcReady()) {
            rtcEngine().setRemoteVideoStreamType(uid, 0);   //highStream 0,lowStream 1
            rtcEngine().setupRemoteVideo(new VideoCanvas(mRemoteView, 1, uid));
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
            String info = playbackInfo != null && playbackInfo.isValid() ? this.mPlaybackInfo.getInfo() : "";
            LogUtils.d("PlayerActivity", "playback event: start play");
            mPlayStartTime = System.currentTimeMillis();
            PlayStats.onStartPlay(videoId, extraInfo, isReplay, info, playUrl);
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

}
