package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.builder.FollowBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.config.ContactInfo;
import com.prirara.uilibrary.view.ItemView;
import com.prirara.uilibrary.view.MagicSwitchButton;
import com.prirara.ymlive.activity.MagicAboutActivity;
import com.prirara.ymlive.activity.MagicLiveNotificationSettingActivity;
import com.prirara.ymlive.activity.MagicLocalWebViewActivity;
import com.prirara.ymlive.activity.MagicSettingActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.config.AppConfigStore;
import app.util.FileUtil;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the mine tab: cache, message switches, contact us, rate, about, live notifications per anchor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private BackendServer backend;
    private Application app;
    private final AppRunner runner = new AppRunner();

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void cacheIsShownAndClearedAndTheItemsOpenTheirPages() throws Exception {
        AppConfigStore.INSTANCE.recreateCacheDirs(); // what earlier tests in this JVM cached (gift animations) goes
        File cached = new File(FileUtil.CACHE_DIR, "gift.ani");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[20 * 1024]);
        ContactInfo contact = new ContactInfo();
        contact.setUrl("https://example.com/contact");
        backend.getServerConfig().setContactinfo(contact);
        Activity settings = runner.openFromMineTab(R.id.mine_item_setting);

        ItemView clear = settings.findViewById(R.id.item_view_clear_memory);
        assertEquals("20 KB", clear.getSubTitle());
        clear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        runner.followWithClock(1000);
        assertEquals("0 KB", clear.getSubTitle());
        assertFalse(cached.exists());

        Activity contactPage = runner.clickThrough(R.id.item_view_contact_us, MagicWebViewActivity.class);
        assertEquals("https://example.com/contact", contactPage.getIntent().getStringExtra("EXTRA_URL"));
        contactPage.finish();
        runner.followWithClock(200);
        AppRunner.click(settings, R.id.item_view_star);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        Activity about = runner.clickThrough(R.id.item_view_about, MagicAboutActivity.class);
        assertEquals("V 5.5.0.1015(build 2019101503)", ((TextView) about.findViewById(R.id.tv_app_version)).getText());
        runner.clickThrough(R.id.tv_agreement, MagicLocalWebViewActivity.class);
    }

    @Test
    public void messageSwitchesAreSavedOnTheStandInAndShownOnReopening() throws Exception {
        Activity settings = runner.openFromMineTab(R.id.mine_item_setting);
        MagicSwitchButton disturb = switchOf(settings, R.id.item_view_do_not_disturb_setting);
        MagicSwitchButton follow = switchOf(settings, R.id.item_view_is_receive_follow_messages_setting);
        assertFalse(disturb.isChecked());
        assertTrue(follow.isChecked());
        disturb.performClick();
        runner.followWithClock(1000);
        follow.performClick();
        runner.followWithClock(1000);
        settings.finish();
        runner.followWithClock(200);

        LoginCache cache = new LoginCache(app); // this device forgets them: what shows comes from the stand-in
        cache.setDoNotDisturb(false);
        cache.setReceiveFollowMessages(true);
        Activity reopened = runner.clickThrough(R.id.mine_item_setting, MagicSettingActivity.class);
        assertTrue(switchOf(reopened, R.id.item_view_do_not_disturb_setting).isChecked());
        assertFalse(switchOf(reopened, R.id.item_view_is_receive_follow_messages_setting).isChecked());
    }

    @Test
    public void liveNotificationsOfAFollowedAnchorAreSwitchedOffAndStayOff() throws Exception {
        String anchor = backend.addUser("主播甲", 31.3, 121.5);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ApiService.INSTANCE.updateRealName(app, new FollowBuilder(app).setName(anchor).setFollow(true).getParams())
                .timeout(20, TimeUnit.SECONDS).blockingFirst(); // I follow the anchor
        RxAndroidPlugins.reset();
        runner.openFromMineTab(R.id.mine_item_setting);
        Activity notifications = runner.clickThrough(R.id.item_view_live_notification_setting,
                MagicLiveNotificationSettingActivity.class);
        MagicSwitchButton anchorSwitch = anchorSwitch(notifications, "主播甲");
        assertTrue(anchorSwitch.isChecked());

        anchorSwitch.performClick();
        runner.followWithClock(1000);
        notifications.finish();
        runner.followWithClock(200);
        assertFalse(anchorSwitch(runner.clickThrough(R.id.item_view_live_notification_setting,
                MagicLiveNotificationSettingActivity.class), "主播甲").isChecked());
    }

    private static MagicSwitchButton switchOf(Activity activity, int item) {
        return ((ItemView) activity.findViewById(item)).getSwitchButton();
    }

    private static MagicSwitchButton anchorSwitch(Activity activity, String nickname) {
        TextView name = AppRunner.textView(activity.findViewById(R.id.recycler_view), nickname);
        assertNotNull(nickname + " listed", name);
        return ((View) name.getParent()).findViewById(R.id.switch_button);
    }
}
