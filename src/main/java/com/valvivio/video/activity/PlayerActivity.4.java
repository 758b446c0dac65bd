package com.valvivio.video.activity;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.common.core.api.RoomEventListener;
import app.dialog.GoodsListDialog;
import app.dialog.RiceRollRankDialog;
import app.chat.ui.PlayEndPanel;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.SignTaskDialog;
import app.util.ToastUtils;
import app.common.core.util.permission.PermissionRequester;
import com.cocosw.bottomsheet.BottomSheet;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.panel.PanelView;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        RoomEventListener.Callback,IPanoPlayerHotpotListener,IScreenShot,SoloCallView, GiftRankViewWrapper.RankCallback, SytaToManager.SytaToListener {

    protected String videoId = "";
    private String displayMode = "normal";
    protected LiveActivityEntity liveActivity;
    private List<PanelView> dialogList = new ArrayList<>();
    protected MyRecyclerView chatList;
    protected LiveRoomConfig liveRoomConfig;
    protected PlayerHandler handler;
    protected List<NewComment> commentList;
    public GiftPagerView giftPager;
    protected DialogInterface.OnClickListener dialogClickListener;
    protected AppSysPrefs settingsStore;
    protected boolean paused;
    private boolean exiting;
    protected TextView coinCountText;
    protected View bottomPanel;
    protected  Dialog dialog;
    protected RecyclerView recyclerView;
    public VideoEntity videoEntity;
    public ImageView avatarView;
    protected LotteryDrawView lotteryDrawView;
    private ViewGroup rootGroup;
    private int giftPosition;
    private View overlayView2;
    ImageView followIconButton;
    ImageView closeIconButton;
    ImageView guideIconTenth;
    PanoPlayer panoPlayer;
    private PanoPlayerSurfaceView panoSurface;
    private View overlayView3;
    private TextView fansTextView;
    private boolean vrModeEnabled;
    private boolean isPaused;
    private boolean isPaused2;
    private ImageView followedIcon;
    public  SoloCallPresenter inputController;
    private BubbleFigureView bubbleFigure;
    private GuideTipView giftTipView;
    private boolean flagC;
    private GuideTipView followTipView;
    private GuideTipView guardTipView;
    private LiveSignInFragment signInFragment;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private View exitView;

    private int retryCount;
    protected GameView gameView;
    private PanoPlayer.PanoVideoPluginStatus pluginStatus;
    private VideoPlugin videoPlugin;
    protected  List<GameInPlayerEntity> gameList2;
    private int anchorFlag;
    protected long mRiceRollCount;
    private RiceRollRankDialog infoDialog2;
    public  boolean isOwnRoom;
    private PlayEndPanel.PlayEndListener giftListener;

    public SignTaskDialog anchorToolsHelper;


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
                bubbleFigure.showBubble(giftPosition, 2000);
                giftPager.show(giftPosition, displayMode);
                // message 119 hides the bubble figure again
                handler.removeMessages(119);
                handler.sendEmptyMessageDelayed(119, 5000L);
                onGiftPagerShown();
                break;
            }
            case 2131296757:
                showConstellation();
                break;
            case 2131296988: {
                showColorBarrage();
                break;
            }
            case 2131297059:
                new GoodsListDialog(this, videoEntity.getAnchor_mall(), videoEntity.getName(), isOwnRoom).show();
                break;
            case 2131297345:
                showAnchorInfo();
                break;
            case 2131297392:
                showGuardDialog(-1);
                break;
            case 2131297437:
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
                inputController.startCall(anchorFlag);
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
                            giftPager.refreshAsset();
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
                sheetBuilder.b();
                sheetBuilder.a(com.google.android.apps.lightcycle.R.id.camera_switcher);
                sheetBuilder.b(2131822300);
                sheetBuilder.a(this.dialogClickListener);
                sheetBuilder.a().show();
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
                    inputController.checkPermissionAndCall();
                }
                break;
            case 2131298232:
                pausePlayer();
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
                    hideFlipperView();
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
                    showGameView();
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
                sheetBuilder.b();
                sheetBuilder.a(com.google.android.apps.lightcycle.R.id.widget_type_album);
                sheetBuilder.b(2131822315);
                sheetBuilder.a(this.dialogClickListener);
                sheetBuilder.a().show();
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
                hideFlipperView();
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
}
