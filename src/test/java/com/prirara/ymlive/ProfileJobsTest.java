package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.uilibrary.view.XRefreshView;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMyInformationActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicRemarksActivity;
import com.prirara.ymlive.fragment.MagicPersonalInformationFansFragment;
import com.valvivio.video.chat_new.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import app.util.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile's first jobs: a user's profile page, a remark on that user, my information; logged in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private BackendServer backend;
    private Application app;
    private String me;

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aRecommendedUsersProfileShowsTheUserAndIsFollowedFromIt() throws Exception {
        String anchor = backend.addUser("主播甲", 31.3, 121.5);
        AppRunner runner = mainScreen();
        ((View) AppRunner.textView(runner.front.findViewById(R.id.view_pager_home), "主播甲").getParent()).performClick();
        Activity profile = runner.followWithClock(1500);
        assertTrue(String.valueOf(profile), profile instanceof MagicPersonalInformationActivity);
        assertEquals("主播甲", text(profile, R.id.tv_nike_name));
        profile.findViewById(R.id.rb_fans).performClick(); // the fans tab switches the pager to the fans page
        runner.followWithClock(300);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.view_pager)).getCurrentItem());

        profile.findViewById(R.id.follow_button_personal_information).performClick();
        runner.followWithClock(1000);
        XRefreshView fans = fansTab(profile);
        fans.autoRefresh();
        runner.followWithClock(1000);
        assertNotNull("I am among the anchor's fans", AppRunner.textView((View) fans.getParent(), "我自己"));

        profile.findViewById(R.id.tv_user_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(anchor, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        profile.findViewById(R.id.ib_share).performClick(); // the share sheet, then its copy-link item
        runner.followWithClock(1000);
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("主播甲"));
        }
        profile.findViewById(R.id.btn_private_message).performClick();
        assertNotNull("the chat opens", runner.followUntilStarted(SingleChatActivity.class, 2000));
    }

    @Test
    public void theProfileOfAUserTheStandInDoesNotKnowIsRefused() throws Exception {
        AppRunner runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicPersonalInformationActivity.class,
                new Intent(app, MagicPersonalInformationActivity.class).putExtra("EXTRA_NAME", "999999")).setup().get();
        runner.followWithClock(1000);
        assertEquals("用户不存在", TestAccounts.latestToast());
        assertEquals("", text(runner.front, R.id.tv_nike_name));
    }

    @Test
    public void aRemarkIsSavedAndShownForTheUserAfterTheNextStart() throws Exception {
        String anchor = backend.addUser("主播甲", 31.3, 121.5);
        AppRunner runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicPersonalInformationActivity.class,
                new Intent(app, MagicPersonalInformationActivity.class).putExtra("EXTRA_NAME", anchor))
                .setup().get();
        runner.followWithClock(1000);
        runner.front.findViewById(R.id.btn_set_remarks_information).performClick();
        Activity remarks = runner.followWithClock(500);
        assertTrue(String.valueOf(remarks), remarks instanceof MagicRemarksActivity);

        MagicToolBar toolbar = remarks.findViewById(R.id.toolbar);
        toolbar.getRightTextView().performClick();
        assertEquals("请输入备注", TestAccounts.latestToast());
        ((EditText) remarks.findViewById(R.id.tv_remarks)).setText("老朋友");
        toolbar.getRightTextView().performClick();
        runner.followWithClock(1000);
        assertEquals("修改成功", TestAccounts.latestToast());
        assertTrue(remarks.isFinishing());

        AppRunner restart = new AppRunner();
        restart.launch();
        assertTrue(restart.followWithClock(6000) instanceof MagicMainActivity);
        assertEquals("老朋友", UserHelper.getRemarkOrDefault(app, anchor, "主播甲"));
    }

    @Test
    public void myInformationListsMyVideosFansAndFollowsFromTheMineTab() throws Exception {
        backend.profiles().follow(backend.addUser("粉丝乙", 31.3, 121.5), me);
        backend.profiles().follow(me, backend.addUser("主播甲", 31.3, 121.5));
        backend.startLive(me, "我的直播");
        AppRunner runner = mainScreen();
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
        Object[][] items = {{R.id.mine_item_video, "我的直播"}, {R.id.mine_item_fans, "粉丝乙"}, {R.id.mine_item_follow, "主播甲"}};
        for (Object[] item : items) {
            AppRunner.click(runner.front, (Integer) item[0]);
            Activity mine = runner.followWithClock(1500);
            assertTrue(String.valueOf(mine), mine instanceof MagicMyInformationActivity);
            assertNotNull(String.valueOf(item[1]), AppRunner.textView(mine.findViewById(R.id.fragment_container), (String) item[1]));
            mine.finish();
            runner.followWithClock(200);
        }
    }

    private AppRunner mainScreen() throws InterruptedException {
        AppRunner runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1500);
        return runner;
    }

    private static XRefreshView fansTab(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof MagicPersonalInformationFansFragment) {
                return f.requireView().findViewById(R.id.swipe_refresh_layout);
            }
        }
        throw new AssertionError("no fans tab");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
