package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.config.LiveNavigator;

import com.garnetro.permissionslibrary.PermissionRequestActivity;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.builder.SearchParamBuilder;
import com.prirara.networklibrary.response.LiveNoticeInfo;
import com.prirara.networklibrary.response.SoloInfo;
import com.prirara.networklibrary.response.UserImageInfo;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.ymlive.activity.MagicAboutActivity;
import com.prirara.ymlive.activity.MagicAccountManagementActivity;
import com.prirara.ymlive.activity.MagicBaseActivity;
import com.prirara.ymlive.activity.MagicBindPhoneActivity;
import com.prirara.ymlive.activity.MagicCashWithdrawalRecordActivity;
import com.prirara.ymlive.activity.MagicChangePasswordActivity;
import com.prirara.ymlive.activity.MagicChatRoomActivity;
import com.prirara.ymlive.activity.MagicChoseUserTagActivity;
import com.prirara.ymlive.activity.MagicContributorActivity;
import com.prirara.ymlive.activity.MagicEditPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicEditSignatureActivity;
import com.prirara.ymlive.activity.MagicExchangeActivity;
import com.prirara.ymlive.activity.MagicForgetPasswordActivity;
import com.prirara.ymlive.activity.MagicFriendsActivity;
import com.prirara.ymlive.activity.MagicGuardActivity;
import com.prirara.ymlive.activity.MagicInviteFriendsActivity;
import com.prirara.ymlive.activity.MagicLiveNoticeActivity;
import com.prirara.ymlive.activity.MagicLiveNoticeDetailsActivity;
import com.prirara.ymlive.activity.MagicLiveNotificationSettingActivity;
import com.prirara.ymlive.activity.MagicLocalWebViewActivity;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMakeRedPacketsActivity;
import com.prirara.ymlive.activity.MagicMessageActivity;
import com.prirara.ymlive.activity.MagicMessageListActivity;
import com.prirara.ymlive.activity.MagicMyInformationActivity;
import com.prirara.ymlive.activity.MagicMyProfitsActivity;
import com.prirara.ymlive.activity.MagicOfficialMessageActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicPhoneVerificationActivity;
import com.prirara.ymlive.activity.MagicPlayPersonalImageActivity;
import com.prirara.ymlive.activity.MagicPrivateLiveActivity;
import com.prirara.ymlive.activity.MagicRankingListActivity;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.prirara.ymlive.activity.MagicRechargeRecordActivity;
import com.prirara.ymlive.activity.MagicRegisterActivity;
import com.prirara.ymlive.activity.MagicRegisterInfoActivity;
import com.prirara.ymlive.activity.MagicReleaseLiveNoticeActivity;
import com.prirara.ymlive.activity.MagicRemarksActivity;
import com.prirara.ymlive.activity.MagicSearchActivity;
import com.prirara.ymlive.activity.MagicSearchLiveMoreActivity;
import com.prirara.ymlive.activity.MagicSearchUserMoreActivity;
import com.prirara.ymlive.activity.MagicSettingActivity;
import com.prirara.ymlive.activity.MagicSplashActivity;
import com.prirara.ymlive.activity.MagicVideoRecordActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;
import com.prirara.ymlive.live.WatcherActivity;
import com.valvivio.video.activity.BlankActivity;
import com.valvivio.video.activity.ChatCreateRedPackActivity;
import com.valvivio.video.activity.GameWebViewActivity;
import com.valvivio.video.activity.GuardImageManagerActivity;
import com.valvivio.video.activity.GuardLevelIntroActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.NewLivePrepareActivity;
import com.valvivio.video.activity.PackageRecordActivity;
import com.valvivio.video.activity.PermissionFriendsActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.SetPasswordActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.list.LiveTopicSetActivity;
import com.valvivio.video.activity.list.NewMessageQueueListActivity;
import com.valvivio.video.activity.list.VideoLimitSetListActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.GuardImageActivity;
import com.valvivio.video.activity_new.message.MessageActivity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.activity.ChatSelectImageActivity;
import com.valvivio.video.chat_new.activity.ChatSelectVideoActivity;

import live.footish.studio.watcher.LiveStudioWatcherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each activity of the manifest opens, logged in against the stand-in, from where the app starts it: its starter
 * runs on the main screen (or the screen that starts it) and the intent it starts, extras and all, opens the screen,
 * which then gets the stand-in's answers. Screens that nothing starts open from a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the app's starter of a screen on the main screen; the screen opens from the intent the starter starts. */
    private interface Starter {
        void start(MagicBaseActivity main) throws Exception;
    }

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void everyScreenOpensFromItsStarterWithItsExtrasAndNoneCrashes() throws Exception {
        String anchorName = backend.addUser("主播", 31.2, 121.4);
        backend.startLive(anchorName, "直播中");
        UserInfo anchor = new UserInfo();
        anchor.setName(anchorName);
        anchor.setNickname("主播");
        anchor.setImuser(anchorName);
        anchor.setLiving("1");
        backend.getServerConfig().setGm_hall_url(backend.getBaseUrl() + "/hall.html");
        String page = backend.getBaseUrl() + "/page.html";

        Map<Class<? extends Activity>, Starter> starters = new LinkedHashMap<>();
        starters.put(MagicSplashActivity.class, main -> main.startActivity(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        starters.put(MagicMainActivity.class, MagicMainActivity.Companion::startActivity);
        starters.put(MagicLoginActivity.class, MagicLoginActivity.Companion::startLoginActivity);
        starters.put(MagicRegisterActivity.class, MagicRegisterActivity.Companion::start);
        starters.put(MagicRegisterInfoActivity.class, main -> MagicRegisterInfoActivity.Companion.start(main, new RegisterParams()));
        starters.put(MagicForgetPasswordActivity.class, MagicForgetPasswordActivity.Companion::start);
        starters.put(MagicAboutActivity.class, MagicAboutActivity.Companion::start);
        starters.put(MagicAccountManagementActivity.class, MagicAccountManagementActivity.Companion::launch);
        starters.put(MagicBindPhoneActivity.class, MagicBindPhoneActivity.Companion::startBindPhone);
        starters.put(MagicPhoneVerificationActivity.class, main -> MagicPhoneVerificationActivity.Companion.start(main, "13800000000"));
        starters.put(MagicChangePasswordActivity.class, MagicChangePasswordActivity.ChangePasswordLauncher::launch);
        starters.put(MagicSettingActivity.class, MagicSettingActivity.Companion::start);
        starters.put(MagicLiveNotificationSettingActivity.class, MagicLiveNotificationSettingActivity.Companion::start);
        starters.put(MagicLocalWebViewActivity.class, main -> MagicLocalWebViewActivity.Companion.start(main,
                MagicLocalWebViewActivity.LocalWebViewType.USER_PRIVACY_STATEMENT));
        starters.put(MagicWebViewActivity.class, main -> MagicWebViewActivity.Companion.launch(main, page, "page", false));
        starters.put(MagicRechargeActivity.class, MagicRechargeActivity.Companion::start);
        starters.put(MagicRechargeRecordActivity.class, MagicRechargeRecordActivity.Companion::start);
        starters.put(MagicMyProfitsActivity.class, MagicMyProfitsActivity.Companion::start);
        starters.put(MagicExchangeActivity.class, MagicExchangeActivity.Companion::start);
        starters.put(MagicCashWithdrawalRecordActivity.class, MagicCashWithdrawalRecordActivity.CashWithdrawalRecordLauncher::launch);
        starters.put(MagicMyInformationActivity.class, main -> MagicMyInformationActivity.Companion.start(main,
                MagicMyInformationActivity.InformationType.FANS));
        starters.put(MagicEditPersonalInformationActivity.class, MagicEditPersonalInformationActivity.Companion::start);
        starters.put(MagicEditSignatureActivity.class, main -> MagicEditSignatureActivity.Companion.startForResult(main, 1, "你好"));
        starters.put(MagicChoseUserTagActivity.class, main -> MagicChoseUserTagActivity.Companion.startForResult(main, 1, anchor));
        starters.put(MagicPersonalInformationActivity.class, main -> MagicPersonalInformationActivity.Companion.start(main, anchorName));
        starters.put(MagicRemarksActivity.class, main -> MagicRemarksActivity.Companion.start(main, anchorName));
        starters.put(MagicPlayPersonalImageActivity.class, main -> MagicPlayPersonalImageActivity.PersonalImageLauncher.start(main, lifePhoto()));
        starters.put(MagicContributorActivity.class, MagicContributorActivity.Companion::start);
        starters.put(MagicGuardActivity.class, MagicGuardActivity.Companion::startActivity);
        starters.put(MagicRankingListActivity.class, MagicRankingListActivity.Companion::start);
        starters.put(MagicFriendsActivity.class, MagicFriendsActivity.Companion::startActivity);
        starters.put(MagicInviteFriendsActivity.class, MagicInviteFriendsActivity.Companion::startActivity);
        starters.put(MagicMessageActivity.class, main -> main.startActivity(new Intent(main, MagicMessageActivity.class)));
        starters.put(MagicOfficialMessageActivity.class, main -> MagicOfficialMessageActivity.Companion.start(main, "1", null, "官方"));
        starters.put(MagicMessageListActivity.class, main -> MagicMessageListActivity.Companion.start(main, "1"));
        starters.put(MagicChatRoomActivity.class, main -> MagicChatRoomActivity.Companion.startChatRoom(main, anchorName));
        starters.put(MagicMakeRedPacketsActivity.class, main -> MagicMakeRedPacketsActivity.Companion.launchForResult(
                ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0), 1));
        starters.put(MagicSearchActivity.class, MagicSearchActivity.Launcher::launch);
        starters.put(MagicSearchUserMoreActivity.class, main -> MagicSearchUserMoreActivity.Companion.start(main, "主播"));
        starters.put(MagicSearchLiveMoreActivity.class, main -> MagicSearchLiveMoreActivity.Launcher.launch(main, "主播",
                SearchParamBuilder.SearchType.LIVE));
        starters.put(MagicLiveNoticeActivity.class, MagicLiveNoticeActivity.Launcher::start);
        starters.put(MagicLiveNoticeDetailsActivity.class, main -> MagicLiveNoticeDetailsActivity.Launcher.start(main, notice(anchorName)));
        starters.put(MagicReleaseLiveNoticeActivity.class, MagicReleaseLiveNoticeActivity.Companion::start);
        starters.put(MagicVideoRecordActivity.class, MagicVideoRecordActivity.Companion::launch);
        starters.put(MagicPrivateLiveActivity.class, MagicPrivateLiveActivity.PrivateLiveLauncher::start);
        starters.put(PlayerActivity.class, main -> LiveNavigator.INSTANCE.openUserLiveRoom(main, anchor));
        starters.put(SetPasswordActivity.class, main -> main.startActivity(new Intent(main, SetPasswordActivity.class)
                .putExtra("extra_video_id", "1")));
        starters.put(GuardLevelIntroActivity.class, main -> main.startActivity(new Intent(main, GuardLevelIntroActivity.class)));
        starters.put(GuardImageActivity.class, main -> main.startActivity(new Intent(main, GuardImageActivity.class)
                .putExtra("anchor_name", anchorName)));
        starters.put(PackageRecordActivity.class, main -> main.startActivity(new Intent(main, PackageRecordActivity.class)));
        starters.put(WebViewActivity.class, MagicBaseActivity::openGameHall);
        starters.put(GameWebViewActivity.class, main -> web(main, page).shouldOverrideUrlLoading(null, "oupai://gplay?url=" + page));
        starters.put(NewLivePrepareActivity.class, main -> web(main, page).shouldOverrideUrlLoading(null, "oupai://joinIn?activity_id=1"));
        starters.put(LivePrepareActivity.class, LiveNavigator.INSTANCE::openLivePrepare);
        starters.put(LiveTopicSetActivity.class, main -> main.startActivity(new Intent(main, LiveTopicSetActivity.class)
                .putExtra("extra_key_classify_titles", new String[]{"聊天", "唱歌"})));
        starters.put(VideoLimitSetListActivity.class, main -> main.startActivity(new Intent(main, VideoLimitSetListActivity.class)
                .putExtra("extra_video_limit_type", 0).putExtra("extra_video_limit_allow_list", "")
                .putIntegerArrayListExtra("extra_video_limit_types_id", new ArrayList<>(Arrays.asList(0, 1, 2, 7)))
                .putExtra("extra_key_password", "")));
        starters.put(PermissionFriendsActivity.class, main -> main.startActivity(new Intent(main, PermissionFriendsActivity.class)
                .putExtra("extra_video_limit_type", 2).putExtra("extra_video_limit_allow_list", "")));
        starters.put(SetLivePayActivity.class, main -> main.startActivity(new Intent(main, SetLivePayActivity.class)));
        starters.put(RecorderActivity.class, main -> main.startActivity(new Intent(main, RecorderActivity.class)
                .putExtra("extra_live_config_bean", liveConfig())));
        starters.put(LiveWaitingCallActivity.class, main -> LiveNavigator.INSTANCE.openSoloWaiting(main, solo(anchorName)));
        starters.put(LiveSoloActivity.class, main -> main.startActivity(new Intent(main, LiveSoloActivity.class)
                .putExtra("data", soloAccepted(anchorName))));
        starters.put(SingleChatActivity.class, main -> LiveNavigator.INSTANCE.openPrivateChat(main, anchor));
        starters.put(ChatCreateRedPackActivity.class, main -> main.startActivity(new Intent(main, ChatCreateRedPackActivity.class)
                .putExtra("chatType", 1)));
        starters.put(ChatSelectImageActivity.class, main -> main.startActivity(new Intent(main, ChatSelectImageActivity.class)));
        starters.put(ChatSelectVideoActivity.class, main -> main.startActivity(new Intent(main, ChatSelectVideoActivity.class)));
        starters.put(NewMessageQueueListActivity.class, main -> main.startActivity(new Intent(main, NewMessageQueueListActivity.class)
                .putExtra("extra_message_group_id", "1").putExtra("extra_message_group_name", "通知")));
        // nothing in the app starts these: a plain intent (LiveStudioWatcherActivity through its subclass)
        for (Class<? extends Activity> unstarted : Arrays.asList(BlankActivity.class, GuardImageManagerActivity.class,
                MessageActivity.class, WatcherActivity.class)) {
            starters.put(unstarted, main -> main.startActivity(new Intent(main, unstarted)));
        }

        AppRunner runner = new AppRunner();
        MagicBaseActivity main = (MagicBaseActivity) runner.open(MagicMainActivity.class);
        settle();
        List<String> failures = new ArrayList<>();
        TreeSet<String> unopened = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            unopened.add(info.name);
        }
        unopened.remove(PermissionRequestActivity.class.getName()); // the permission stand-in's own screen
        unopened.remove(LiveStudioWatcherActivity.class.getName()); // opens as WatcherActivity's base
        for (Map.Entry<Class<? extends Activity>, Starter> screen : starters.entrySet()) {
            String name = screen.getKey().getSimpleName();
            unopened.remove(screen.getKey().getName());
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what earlier screens started
            }
            try {
                screen.getValue().start(main);
                settle();
                Intent intent = startedIntent(screen.getKey());
                if (intent == null) {
                    failures.add(name + ": its starter started nothing");
                    continue;
                }
                ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen.getKey(), intent).setup();
                settle();
                opened.pause().stop().destroy();
                settle(); // answers that come after the screen closed
            } catch (Throwable t) {
                failures.add(name + ": " + describe(t));
            }
        }
        for (String name : unopened) {
            failures.add(name + ": not opened here");
        }
        assertTrue(failures.size() + " screens fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private Intent startedIntent(Class<? extends Activity> type) {
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The main looper and the stand-in's answers run for a moment. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The in-app web page, which starts screens from its links. */
    private MagicWebViewActivity web(MagicBaseActivity main, String page) {
        MagicWebViewActivity.Companion.launch(main, page, null, false);
        return Robolectric.buildActivity(MagicWebViewActivity.class, startedIntent(MagicWebViewActivity.class)).setup().get();
    }

    /** The failure and where it happened: the first frame of the app's code (the top frame if none). */
    private static String describe(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        StackTraceElement[] frames = t.getStackTrace();
        for (StackTraceElement frame : frames) {
            if (frame.getClassName().equals(EveryScreenOpensTest.class.getName())) {
                break;
            }
            if (!frame.getClassName().matches("(java|jdk|sun|android|androidx|kotlin|org\\.robolectric|com\\.android|libcore)\\..*")) {
                return t + " at " + frame;
            }
        }
        return frames.length == 0 ? t.toString() : t + " at " + frames[0];
    }

    private static UserImageInfo lifePhoto() {
        UserImageInfo photo = new UserImageInfo();
        photo.setImage_id("1");
        photo.setType("0");
        photo.setPlay_url("http://localhost/photo.jpg");
        photo.setCover_thumb("http://localhost/photo.jpg");
        return photo;
    }

    private static LiveNoticeInfo notice(String anchorName) {
        LiveNoticeInfo notice = new LiveNoticeInfo();
        notice.setNid("1");
        notice.setName(anchorName);
        notice.setNickname("主播");
        notice.setTitle("今晚直播");
        notice.setLive_start_time(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        return notice;
    }

    private static SoloInfo solo(String anchorName) {
        SoloInfo solo = new SoloInfo();
        solo.setSolo_id("1");
        solo.setName(anchorName);
        solo.setNickname("主播");
        solo.setPrice("10");
        solo.setStatus("1");
        return solo;
    }

    private static AnchorAcceptSoloEntity soloAccepted(String anchorName) {
        AnchorAcceptSoloEntity accepted = new AnchorAcceptSoloEntity();
        accepted.setAnchor(false);
        accepted.setName(anchorName);
        accepted.setChannel_id("1");
        accepted.setVid("1");
        return accepted;
    }

    private static LivePrepareConfig liveConfig() {
        LivePrepareConfig config = new LivePrepareConfig();
        config.setVid("1");
        config.setLiveTitle("直播中");
        return config;
    }
}
