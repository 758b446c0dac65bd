package com.valvivio.video.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.ChatEvents;
import app.api.LiveApiClient;
import app.listener.VoidCallback;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DateTimeUtil;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.IntentUtils;
import app.util.SignTaskDialog;
import app.util.ToastUtils;
import app.util.log.AppLog;
import com.cocosw.bottomsheet.c_2;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.gift.GiftManager;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.http.HttpClient;
import net.http.callback.JsonCallback;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatEvents.ChatListener,
        IPanoPlayerHotpotListener, IScreenShot, SoloCallView,
        GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected TextView coinCountText;
    protected TextView idTextView;
    protected TextView titleView;
    ImageView giftIconButton;
    ImageView emojiIconButton;

    protected ClickableRelativeLayout clickableLayout;
    protected MessageHandler handler;

    protected View innerTopContainer;
    protected MyRecyclerView chatList;
    protected FrameLayout.LayoutParams bottomContainerParams;
    protected FrameLayout bottomBar;

    private View bottomPanel;
    View extraPanelView;

    private View topBar;
    private View floatView;

    protected c_2 bottomSheet;
    public GiftPagerView giftPager;

    protected String videoId = "";
    public VideoEntity videoEntity;
    protected List<NewComment> newComments;
    protected int likeCount;

    private TextView guideTextView;
    private List<NewComment> pendingComments;
    private List<NewComment> pendingComments2;
    private List<RedPackInfoEntity> redPackList;
    private boolean hasPendingMic;
    private int switchType;

    protected CommentListAdapter commentAdapter;

    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppSysPrefs settingsStore;

    private ViewGroup redPackContainer;
    private TextView infoTextView;

    private String lastPlayName = "";
    private LinearLayout animatedLayout;
    private String lastVid;
    private int currentIndex = -1;

    public boolean isHotpotEnabled;

    protected SytaToManager gameManager;

    private TextView fansTextView;
    private ImageView anchorSoloButton;
    private GuideTipView secondGuideTipView;
    public SoloCallPresenter soloCallPresenter;

    private GiftManager giftAnimManager;
    private KSYTextureView ksyPlayer;
    private MediaController mediaController;
    private FrameLayout videoContainer;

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

    private String pkId;

    public boolean isOwnRoom;
    protected PkClientViewManager pkViewManager;

    private List<Integer> giftIdList;

    public SignTaskDialog anchorToolsHelper;
    private PanoPlayerSurfaceView panoSurface;


    PanoPlayer panoPlayer;
    private VideoPlugin videoPlugin;
    private boolean isPaused;
    private boolean isPaused2;
    private boolean isStopped;
    private int retryCount;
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
            float x = DisplayUtils.dp2px(this, 36);
            float y = infoTextView.getY() + infoTextView.getHeight() - DisplayUtils.dp2px(this, 3);
            this.redPackContainer.setX(x);
            this.redPackContainer.setY(y);
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING,
                    AnimatorInflater.loadAnimator(this, com.google.android.apps.lightcycle.R.drawable.arrow_left));
            transition.setAnimator(LayoutTransition.DISAPPEARING,
                    AnimatorInflater.loadAnimator(this, com.google.android.apps.lightcycle.R.drawable.arrow_right));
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
                openRedPack(entity);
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
    public void updateFansTip(boolean isFans) {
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
        refreshPanelState();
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
                            hideBanner();
                            break;
                        }
                        case ConnectivityManager.TYPE_MOBILE: {
                            if (TextUtils.isEmpty(lastNetworkType)) {
                                lastNetworkType = name;
                            } else if (lastNetworkType.equalsIgnoreCase("WIFI")) {
                                DialogHelper.showNoticeDialog(PlayerActivity.this);
                            }
                            hideBanner();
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
            if (IntentUtils.getBooleanExtra(getIntent(), "extra_key_is_need_pay", false)) {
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
    public void joinChannel(String ourToken, String channelName) {
        AppLog.d(" joinChannel ---- channel : " + channelName);
        if (isChannelJoined()) {
            closeAgoraSdk();
        }

        if (!isChannelJoined()) {
            initAgoraSdk();
        }

        if (gameManager != null) {
            getChannelManager().setCallback(gameManager.getMicCallback());
            getMediaHelper().setProfile(1);
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcEngine().enableLocalVideo(true);
            getMediaHelper().joinChannel(ourToken, channelName, getLocalUser().uid);
        }
    }

    private PkMatchEntity pkMatch;
    private boolean pkActive;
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

    @Override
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
}
