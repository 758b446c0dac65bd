package com.prirara.ymlive;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.uilibrary.view.FollowButton;
import com.prirara.uilibrary.view.MagicTabLayout;
import com.prirara.uilibrary.view.XRefreshView;
import com.prirara.ymlive.activity.MagicContributorActivity;
import com.prirara.ymlive.activity.MagicEditPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicGuardActivity;
import com.prirara.ymlive.activity.MagicLiveNoticeActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMessageActivity;
import com.prirara.ymlive.activity.MagicMyInformationActivity;
import com.prirara.ymlive.activity.MagicMyProfitsActivity;
import com.prirara.ymlive.activity.MagicPrivateLiveActivity;
import com.prirara.ymlive.activity.MagicRankingListActivity;
import com.prirara.ymlive.activity.MagicSettingActivity;
import com.prirara.ymlive.activity.MagicVideoRecordActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;
import com.prirara.ymlive.fragment.MagicFollowListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, logged in as the app saves a login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    private BackendServer backend;
    private String me;

    @Before
    public void loggedInNearShanghai() throws Exception {
        backend = TestAccounts.startBackend(); // the rooms' legacy client keeps its port
        Application app = RuntimeEnvironment.getApplication();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(locations).simulateLocation(here);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void afterLoginTheMainScreenShowsAndEachTabShows() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity main = runner.followWithClock(6000);
        assertTrue(String.valueOf(main), main instanceof MagicMainActivity);
        assertShown(main, R.id.bottom_navigation_view);
        assertEquals("the marked tab is the page shown", ((ViewPager) main.findViewById(R.id.view_pager_home)).getCurrentItem(),
                ((MagicTabLayout) main.findViewById(R.id.tab_layout_home)).getCurrentSelectTab().getPosition());

        AppRunner.click(main, R.id.mRadioButtonNearby);
        assertShown(main, R.id.ll_main_nearby);
        AppRunner.click(main, R.id.mRadioButtonFollow);
        assertShown(main, R.id.ll_main_home);
        AppRunner.click(main, R.id.mRadioButtonMe);
        assertShown(main, R.id.sv_main_mine);
        AppRunner.click(main, R.id.mRadioButtonHome);
        assertShown(main, R.id.ll_main_home);
    }

    @Test
    public void recommendedAnchorFollowedFromTheListShowsInTheFollowList() throws Exception {
        backend.addUser("主播甲", 31.3, 121.5);
        AppRunner runner = mainScreen();
        View anchor = AppRunner.textView(runner.front.findViewById(R.id.view_pager_home), "主播甲");
        assertNotNull("recommended anchor shown", anchor);

        ((FollowButton) ((View) anchor.getParent()).findViewById(R.id.follow_button)).performClick();
        runner.followWithClock(1500);
        AppRunner.click(runner.front, R.id.mRadioButtonFollow);
        View followPage = null;
        for (Fragment f : ((FragmentActivity) runner.front).getSupportFragmentManager().getFragments()) {
            followPage = f instanceof MagicFollowListFragment ? f.getView() : followPage;
        }
        ((XRefreshView) AppRunner.views(followPage, XRefreshView.class).get(0)).autoRefresh(); // the user pulls the list down
        runner.followWithClock(1500);

        assertNotNull("followed anchor in the follow list", AppRunner.textView(followPage, "主播甲"));
    }

    @Test
    public void nearbyLivesAndPeopleComeFromTheStandIn() throws Exception {
        backend.startLive(backend.addUser("附近主播", 31.24, 121.48), "附近的直播间");
        backend.addUser("附近的人乙", 31.232, 121.474);
        AppRunner runner = mainScreen();
        AppRunner.click(runner.front, R.id.mRadioButtonNearby);
        runner.followWithClock(1500);

        View nearby = runner.front.findViewById(R.id.view_pager_nearby);
        assertNotNull("nearby live", AppRunner.textView(nearby, "附近的直播间"));
        assertNotNull("nearby person", AppRunner.textView(nearby, "附近的人乙"));
    }

    @Test
    public void bannerFromTheConfigShowsAndOpensItsWebPage() throws Exception {
        backend.addBanner(backend.getBaseUrl() + "files/banner.png", "活动", "https://example.com/activity");
        AppRunner runner = mainScreen();

        List<View> pages = AppRunner.views(runner.front.findViewById(R.id.home_banner), ImageView.class);
        pages.removeIf(v -> !v.hasOnClickListeners());
        assertEquals(1, pages.size());
        pages.get(0).performClick();
        Activity web = runner.followWithClock(1000);
        assertTrue(String.valueOf(web), web instanceof MagicWebViewActivity);
        assertEquals("https://example.com/activity", web.getIntent().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void eachJoinedScreenOpensFromTheMainScreen() throws Exception {
        AppRunner runner = mainScreen();
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
        Object[][] joined = {
                {R.id.personnel_information_header_view, MagicEditPersonalInformationActivity.class},
                {R.id.mine_item_follow, MagicMyInformationActivity.class},
                {R.id.mine_item_message, MagicMessageActivity.class},
                {R.id.mine_item_profits, MagicMyProfitsActivity.class},
                {R.id.mine_item_guard, MagicGuardActivity.class},
                {R.id.mine_item_ranking, MagicRankingListActivity.class},
                {R.id.mine_item_contributor, MagicContributorActivity.class},
                {R.id.mine_item_live_notice, MagicLiveNoticeActivity.class},
                {R.id.mine_item_private_live, MagicPrivateLiveActivity.class},
                {R.id.mine_item_video_record, MagicVideoRecordActivity.class},
                {R.id.mine_item_setting, MagicSettingActivity.class},
        };
        Activity main = runner.front;
        List<String> failed = new ArrayList<>();
        for (Object[] item : joined) {
            try {
                AppRunner.click(main, (Integer) item[0]);
                Activity opened = runner.followWithClock(500);
                assertEquals(item[1], opened.getClass());
                opened.finish();
                assertEquals(main, runner.followWithClock(200));
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(((Class<?>) item[1]).getSimpleName() + ": " + e);
                runner.front = main;
            }
        }
        assertTrue(String.valueOf(failed), failed.isEmpty());
    }

    @Test
    public void yourOwnProfileFromTheRoomsGuardListTurnsTheMainScreenToMine() throws Exception {
        String anchor = backend.addUser("主播乙", 31.3, 121.5);
        backend.profiles().addGuard(me, anchor, 30);
        backend.startLive(anchor, "主播乙的直播");
        AppRunner runner = mainScreen();
        Activity main = runner.front;
        AppRunner.row(main, "主播乙的直播").performClick();
        Activity room = runner.followWithClock(3000);
        AppRunner.click(room, R.id.iv_guard);
        runner.followWithClock(1500);
        Dialog guards = ShadowDialog.getLatestDialog();
        assertTrue(guards.findViewById(R.id.close_icon).isShown()); // on the viewer's panel: it opens the guard list
        guards.findViewById(R.id.close_icon).performClick();
        runner.followWithClock(500);
        assertTrue(guards.findViewById(R.id.guard_photo).isShown());
        guards.findViewById(R.id.guard_photo).performClick(); // your own row, the room's only guard
        runner.followWithClock(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sv_main_mine).getVisibility());
    }

    private AppRunner mainScreen() throws InterruptedException {
        AppRunner runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1500);
        return runner;
    }

    private static void assertShown(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
    }

}
