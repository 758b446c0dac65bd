package com.prirara.ymlive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicSearchActivity;
import com.prirara.ymlive.activity.MagicSearchLiveMoreActivity;
import com.prirara.ymlive.activity.MagicSearchUserMoreActivity;
import com.valvivio.video.activity.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search, opened from the video records, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private BackendServer backend;
    private AppRunner runner;

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "我自己", 31.2304, 121.4737);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void searchShowsUsersAndLivesWhichOpenTheProfileOrTheRoom() throws Exception {
        String anchor = backend.addUser("舞蹈主播", 31.3, 121.5);
        backend.startLive(anchor, "舞蹈直播间");
        String teacher = backend.addUser("舞蹈老师", 31.3, 121.5);
        Activity search = openSearch();
        search(search, "舞蹈");

        assertNotNull(AppRunner.textView(root(search), "舞蹈老师"));
        AppRunner.row(search, "舞蹈老师").performClick();
        assertEquals(teacher, runner.followUntilStarted(MagicPersonalInformationActivity.class, 500).getStringExtra("EXTRA_NAME"));
        AppRunner.row(search, "舞蹈直播间").performClick();
        assertEquals(anchor, runner.followUntilStarted(PlayerActivity.class, 500).getStringExtra("name"));

        search.findViewById(R.id.search_more_users).findViewById(R.id.tv_search_more).performClick();
        Activity users = runner.followWithClock(1000);
        assertTrue(String.valueOf(users), users instanceof MagicSearchUserMoreActivity);
        assertNotNull(AppRunner.textView(root(users), "舞蹈主播"));
        assertNotNull(AppRunner.textView(root(users), "舞蹈老师"));
        users.finish();
        runner.follow(200);
        search.findViewById(R.id.search_more_lives).findViewById(R.id.tv_search_more).performClick();
        Activity lives = runner.followWithClock(1000);
        assertTrue(String.valueOf(lives), lives instanceof MagicSearchLiveMoreActivity);
        AppRunner.row(lives, "舞蹈直播间").performClick();
        assertEquals(anchor, runner.followUntilStarted(PlayerActivity.class, 500).getStringExtra("name"));
    }

    @Test
    public void searchedWordsComeBackAsHotWordsAndHistoryTillCleared() throws Exception {
        backend.startLive(backend.addUser("唱歌主播", 31.3, 121.5), "唱歌");
        Activity search = openSearch();
        search(search, "唱歌");
        search.finish();
        runner.follow(200);

        search = openSearch(); // from the video records again
        View hot = search.findViewById(R.id.tag_hot_search_words);
        View history = search.findViewById(R.id.ll_history_words);
        assertNotNull("hot word from the stand-in", AppRunner.textView(hot, "唱歌"));
        assertNotNull("history word from Room", AppRunner.textView(history, "唱歌"));
        AppRunner.textView(hot, "唱歌").performClick();
        runner.followWithClock(1000);
        assertNotNull(AppRunner.textView(search.findViewById(R.id.rv_search_lives), "唱歌"));

        search(search, ""); // the user empties the box: the words show again
        search.findViewById(R.id.tv_clear_history).performClick();
        runner.followWithClock(500);
        assertNull(AppRunner.textView(history, "唱歌"));
        search.finish();
        runner.follow(200);
        assertNull(AppRunner.textView(openSearch().findViewById(R.id.ll_history_words), "唱歌"));
    }

    @Test
    public void anEmptyQueryIsRefusedAndNoMatchSaysSo() throws Exception {
        Activity search = openSearch();
        search(search, "");
        assertEquals("请输入搜索内容", TestAccounts.latestToast());
        assertTrue(search.findViewById(R.id.ll_history_words).isShown());

        search(search, "没有这个人");
        assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
        assertTrue(!search.findViewById(R.id.ll_search_users).isShown());
    }

    /** Mine tab, video records, then its search button. */
    private Activity openSearch() throws InterruptedException {
        if (runner == null) {
            runner = new AppRunner();
            runner.openFromMineTab(R.id.mine_item_video_record);
        }
        ((MagicToolBar) runner.front.findViewById(R.id.tool_bar)).getRightImageView().performClick();
        Activity search = runner.followWithClock(1000);
        assertTrue(String.valueOf(search), search instanceof MagicSearchActivity);
        return search;
    }

    /** The user types the word and presses the keyboard's search key. */
    private void search(Activity search, String word) throws InterruptedException {
        EditText edit = (EditText) AppRunner.views(search.findViewById(R.id.searchable_edit_text), EditText.class).get(0);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.followWithClock(1000);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
