package com.valvivio.video.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;
import app.ui.adapter.CommentListAdapter;
import app.core.common.socket.ChatSocket;
import app.chat.ui.SeatClickHandler;
import app.sytato.waiting.SytaToManager;
import solo.call.SoloCallPresenter;
import solo.call.SoloCallView;
import app.util.DialogHelper;
import app.util.HashUtils2;
import app.util.LogUtils;
import app.util.UserHelper;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.valvivio.video.R;
import com.valvivio.video.activity_new.dialog.LevelTipDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkController;
import com.valvivio.video.view.AllChannelGiftAnimation;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatSocket.MessageListener, IPanoPlayerHotpotListener, IScreenShot, SoloCallView,
        GiftRankViewWrapper.Callback,SytaToManager.SytaToListener {

    public boolean isHotpotEnabled;
    PanoPlayer panoPlayer;
    private PanoPlayerSurfaceView panoSurface;
    private VideoPlugin videoPlugin;

    private LevelNoticeAnimationView levelNoticeView;
    private MarqueeView marqueeView;
    private AllChannelGiftAnimation allChannelGiftAnimation;
    private BarrageAnimationView barrageAnimationView;
    public boolean isFullScreen;

    private PkResultEntity pkResult;
    public VideoEntity videoEntity;

    public SoloCallPresenter inputController;

    protected TextView titleText;
    ImageView closeIconButton;
    ImageView backButton2;
    protected PlayerHandler handler;

    private SeatInfoEntity seatInfo;
    public boolean isOwnRoom;
    private LevelTipDialog nobleDialog;
    private List<NobleOpenMessageEntity> nobleMessages;

    private View overlayView3;

    protected RecyclerView recyclerView;
    protected CommentListAdapter commentAdapter;
    protected List<NewComment> comments;

    protected int likeCount;
    private PkMatchEntity pkMatch;



    ImageView emojiIconButton;
    ImageView explosionIcon;

    protected AppSysPrefs settingsStore;

    // 观众
    protected WatchingUserAdapter watchingAdapter;
    protected List<WatchingUserEntity> watchingUsers;




    protected SytaToManager gameManager;
    protected PkController pkManager;

    private SeatClickHandler interactionPanel;
    protected PkClientViewManager pkViewManager;

    private RewardReceiveView rewardReceiveView;


    private boolean isPaused;
    public GiftPagerView giftPager;
    private boolean isPaused2;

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
                        resetPkViews();
                    }
                }
                if (cme.getMicStopEntity() != null) {
                    gameManager.onMicStop(cme.getMicStopEntity());
                    if (gameManager.getRole() == 102) {
                        resetPkViews();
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
                inputController.setSoloEntity(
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
                    showGuardEntry(settingsStore.getName());
                } else {
                    if (videoEntity != null) {
                        showGuardEntry(videoEntity.getName());
                    }
                }
            }

            ChatMessageEntity.GiftAwardEntity gaet = cme.getGiftAward();
            if (gaet != null) {
                if (settingsStore.getName().equals(gaet.getName())) {
                    int amount = HashUtils2.parseInt(gaet.getEcoin());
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
                changeStream(changestream.get(changestream.size() - 1).getStream());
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

}
