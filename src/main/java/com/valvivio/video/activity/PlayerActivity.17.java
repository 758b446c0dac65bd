package com.valvivio.video.activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.api.ApiHelper;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallView;
import app.util.UserHelper;
import app.util.DateTimeUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import com.ksyun.media.player.KSYTextureView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 直播观看页面,播放直播视频
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ApiHelper.Callback, IPanoPlayerHotpotListener, IScreenShot, SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    ImageView coverImageView;
    protected View tipView;
    private RewardReceiveView rewardReceiveView;
    private LinearLayout animatedLayout;
    private TextView commentNameView;
    protected RecyclerView recyclerView;
    protected TextView titleView;
    protected TextView idTextView;
    protected View loadingView;
    private TextView nameTextView;
    public ImageView avatarView;
    PanoPlayer panoPlayer;
    View extraPanelView;
    private TextView coinText;
    private TextView statusText;
    private ImageView closeButton;
    private boolean isLive;
    protected String videoId = "";
    /** 正在观看的用户列表 */
    protected List<WatchingUserEntity> watchingUsers;
    protected AppSysPrefs settingsStore;
    protected long elapsedTime;
    private int retryCount;
    private List<NewComment> pendingComments2;
    private int giftPosition;
    public GiftPagerView giftPager;
    private List<RedPackInfoEntity> redPackList;
    private List<Integer> giftIdList;
    private String lastRoomName;
    private PanoPlayerSurfaceView panoSurfaceView;
    private VideoPlugin videoPlugin;
    private boolean statusFlag;
    private boolean isPanorama;
    private KSYTextureView ksyPlayer;
    private View overlayView;
    private View bottomView2;
    private ViewGroup redPackLayout;
    private GiftRankViewWrapper giftRankView;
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
                    activity.showRedPack(activity.redPackList.get(id.intValue()));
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
                    activity.refreshFavorInfo();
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
                    if (activity.isPanorama) {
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
                    activity.checkPendingTask();
                    break;
                case 556:
                    if (null != activity.extraPanelView) {
                        activity.extraPanelView.setVisibility(View.GONE);
                    }
                    activity.onExtraPanelHidden();
                    break;
                case 557:
                    activity.showCardView();
                    break;
                case 558:
                    activity.loadingView.setVisibility(View.GONE);
                    break;

                case 1995:
                    activity.resetPlayState();
                    break;

                case 560:
                    if (!TextUtils.isEmpty(activity.lastRoomName)) {
                        activity.requestPkPermission(activity.lastRoomName);
                    }
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                case 666:
                    activity.refreshRoomState();
                    break;
                case 2200: {
                    NotificationAction action = (NotificationAction) msg.obj;
                    if (action.isShowInChat()) {
                        NewComment comment = new NewComment();
                        if (action.getAnimType() == AnimType.NOTIFICATION) {
                            comment.setType(2);
                        } else if (action.getAnimType() == AnimType.EMOJI) {
                            comment.setType(3);
                        }
                        if (action.getGiftType() == 6) {
                            comment.setType(2);
                        }
                        comment.setNickname(action.getNickname());
                        comment.setContent(action.getGiftName() + " x " + (action.getComboIndex() + 1));
                        activity.addComment(comment);
                    }
                    break;
                }
            }

        }
        }

}
