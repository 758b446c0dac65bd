package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.ymlive.activity.MagicContributorActivity;
import com.prirara.ymlive.activity.MagicFriendsActivity;
import com.prirara.ymlive.activity.MagicGuardActivity;
import com.prirara.ymlive.activity.MagicInviteFriendsActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicRankingListActivity;
import com.valvivio.video.chat_new.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The profile's social jobs: friends, invite friends, guards, the ranking list and the rich list. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private static final long DAY = 86400000L;
    private BackendServer backend;
    private String me;
    private final AppRunner runner = new AppRunner();

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void friendsAreMutualFollowsAndARowOpensTheChatOrTheProfile() throws Exception {
        String friend = backend.addUser("好友丙", 31.3, 121.5);
        backend.profiles().follow(me, friend);
        backend.profiles().follow(friend, me);
        backend.profiles().follow(me, backend.addUser("路人丁", 31.3, 121.5));
        Activity friends = fromTheMessageCentre(R.id.btn_friends);
        assertTrue(String.valueOf(friends), friends instanceof MagicFriendsActivity);

        View row = (View) AppRunner.textView(friends.findViewById(R.id.recycler_view), "好友丙").getParent();
        assertNull("only mutual follows", AppRunner.textView(friends.findViewById(R.id.recycler_view), "路人丁"));
        row.findViewById(R.id.headPortraitView).performClick();
        assertTrue(runner.followWithClock(1000) instanceof MagicPersonalInformationActivity);
        runner.front.finish();
        runner.followWithClock(200);
        row.performClick();
        assertNotNull("the chat opens", runner.followUntilStarted(SingleChatActivity.class, 2000));
    }

    @Test
    public void inviteFriendsFindsUsersAndFollowsThemFromTheResults() throws Exception {
        String anchor = backend.addUser("主播甲", 31.3, 121.5);
        Activity invite = fromTheMessageCentre(R.id.btn_invite_friends);
        assertTrue(String.valueOf(invite), invite instanceof MagicInviteFriendsActivity);
        EditText search = invite.findViewById(R.id.searchable_edit_text).findViewById(R.id.edit_text);
        search.setText("主播");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.followWithClock(1000);

        View row = (View) AppRunner.textView(invite.findViewById(R.id.base_view), "主播甲").getParent();
        row.findViewById(R.id.followButton).performClick();
        runner.followWithClock(1000);
        backend.profiles().follow(anchor, me); // the anchor follows back: now friends
        invite.finish();
        runner.followWithClock(200);
        runner.front.findViewById(R.id.btn_friends).performClick();
        Activity friends = runner.followWithClock(1000);
        assertNotNull(AppRunner.textView(friends.findViewById(R.id.recycler_view), "主播甲"));
    }

    @Test
    public void guardShowsMyGuardiansAndWhomIGuard() throws Exception {
        backend.profiles().addGuard(backend.addUser("守护者", 31.3, 121.5), me, 30);
        backend.profiles().addGuard(me, backend.addUser("被守护的主播", 31.3, 121.5), 7);
        Activity guard = fromTheMineTab(R.id.mine_item_guard);
        assertTrue(String.valueOf(guard), guard instanceof MagicGuardActivity);

        assertNotNull(AppRunner.textView(guard.findViewById(R.id.view_pager), "守护者"));
        assertEquals("(1人)", ((TextView) guard.findViewById(R.id.tv_count)).getText().toString());
        ((TabLayout) guard.findViewById(R.id.magic_tab_layout)).getTabAt(1).select();
        runner.followWithClock(500);
        assertNotNull(AppRunner.textView(guard.findViewById(R.id.view_pager), "被守护的主播"));

        backend.wallet().asset(me).setEcoin(1000);
        for (View renew : AppRunner.views(guard.findViewById(R.id.view_pager), Button.class)) {
            if (renew.getId() == R.id.guard_renew && renew.isShown()) {
                renew.performClick();
            }
        }
        runner.followWithClock(500);
        assertEquals("续费成功", TestAccounts.latestToast());
        assertEquals(900, backend.wallet().asset(me).getEcoin());
    }

    @Test
    public void aGuardRowReusedPastTheTopThreeLosesItsRankColours() throws Exception {
        for (int i = 1; i <= 4; i++) {
            backend.profiles().addGuard(backend.addUser("守护者" + i, 31.3, 121.5), me, 30);
        }
        Activity guard = fromTheMineTab(R.id.mine_item_guard);
        RecyclerView list = (RecyclerView) AppRunner.views(guard.findViewById(R.id.view_pager), RecyclerView.class).get(0);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first.itemView.findViewById(R.id.head_portrait).getBackground());
        list.getAdapter().bindViewHolder(first, 3); // the first row scrolled away comes back as the fourth
        assertNull(first.itemView.findViewById(R.id.head_portrait).getBackground());
    }

    @Test
    public void rankingsAndTheRichListAreComputedFromTheGiftsByCycle() throws Exception {
        String anchor = backend.addUser("主播甲", 31.3, 121.5);
        String recent = backend.addUser("近来送礼", 31.3, 121.5);
        String long_ago = backend.addUser("早先送礼", 31.3, 121.5);
        backend.profiles().recordGift(recent, anchor, 100, System.currentTimeMillis());
        backend.profiles().recordGift(long_ago, anchor, 500, System.currentTimeMillis() - 40 * DAY);
        backend.profiles().recordGift(recent, me, 30, System.currentTimeMillis());
        backend.profiles().recordGift(long_ago, me, 80, System.currentTimeMillis() - 40 * DAY);

        Activity ranking = fromTheMineTab(R.id.mine_item_ranking);
        assertTrue(String.valueOf(ranking), ranking instanceof MagicRankingListActivity);
        assertEquals("近来送礼", headerName(ranking, R.id.tv_nike_name_1)); // senders, this week
        ranking.findViewById(R.id.rb_all_time).performClick();
        runner.followWithClock(1000);
        assertEquals("早先送礼", headerName(ranking, R.id.tv_nike_name_1));
        ((TabLayout) ranking.findViewById(R.id.magic_tab_layout)).getTabAt(1).select();
        runner.followWithClock(1000);
        assertEquals("主播甲", headerName(ranking, R.id.tv_nike_name_1)); // anchors, all time
        assertEquals("我自己", headerName(ranking, R.id.tv_nike_name_2));
        ranking.finish();
        runner.followWithClock(200);

        AppRunner.click(runner.front, R.id.mine_item_contributor);
        Activity rich = runner.followWithClock(1000);
        assertTrue(String.valueOf(rich), rich instanceof MagicContributorActivity);
        assertEquals("近来送礼", headerName(rich, R.id.tv_nike_name_1)); // who gave me most today
        assertNull(AppRunner.textView(rich.getWindow().getDecorView(), "早先送礼"));
        rich.findViewById(R.id.rb_total).performClick();
        runner.followWithClock(1000);
        assertEquals("早先送礼", headerName(rich, R.id.tv_nike_name_1));
    }

    private Activity fromTheMineTab(int item) throws InterruptedException {
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
        AppRunner.click(runner.front, item);
        return runner.followWithClock(1500);
    }

    private Activity fromTheMessageCentre(int button) throws InterruptedException {
        fromTheMineTab(R.id.mine_item_message).findViewById(button).performClick();
        return runner.followWithClock(1500);
    }

    private static String headerName(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
