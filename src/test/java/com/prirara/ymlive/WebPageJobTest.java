package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMessageActivity;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;
import com.prirara.ymlive.room.IMSystemMessageListInfo;
import com.valvivio.video.activity.GameWebViewActivity;
import com.valvivio.video.activity.NewLivePrepareActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web pages: a page from the stand-in, its JS bridge and the app's own link schemes; the game hall. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void bannerPageLoadsAndItsLinksDoWhatTheAppDoes() throws Exception {
        String base = backend.getBaseUrl();
        String vid = backend.notices().addReplay(backend.addUser("主播", 31.3, 121.5), "精彩回放", "1");
        backend.notices().addPage("pages/activity.html", "<html><head><title>活动</title></head><body>"
                + "<a href=\"oupai://video?vid=" + vid + "\">看回放</a>"
                + "<a href=\"oupai://joinIn?activity_id=42\">参加活动</a>"
                + "<a href=\"oupai://gplay?url=" + base + "pages/game.html\">玩游戏</a>"
                + "<a href=\"tel:10086\">客服</a>"
                + "<a href=\"weixin://wap/pay?prepayid=7\">微信支付</a></body></html>");
        backend.notices().addPage("pages/game.html", "<html><body>游戏</body></html>");
        backend.addBanner(base + "files/banner.png", "活动", base + "pages/activity.html");
        AppRunner runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1500);
        List<View> banner = AppRunner.views(runner.front.findViewById(R.id.home_banner), ImageView.class);
        banner.removeIf(v -> !v.hasOnClickListeners());
        banner.get(0).performClick();
        Activity web = runner.followWithClock(1000);
        assertTrue(String.valueOf(web), web instanceof MagicWebViewActivity);

        WebView webView = web.findViewById(R.id.web_view);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEquals(base + "pages/activity.html?sessionid=" + new LoginCache(app).getSessionId(), loaded);
        List<String> links = links(fetch(loaded));
        assertEquals(5, links.size());
        JSONObject device = new JSONObject(((DeviceInfoBridge) shadowOf(webView).getJavascriptInterface("android")).getMacInfo());
        assertTrue(device.toString(), device.has("androidId") && device.has("macAddress") && device.has("imEi"));

        // the user follows each link as the page's WebView hands it to the app
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(0)));
        assertEquals(vid, runner.followUntilStarted(PlayerActivity.class, 500).getStringExtra("extra_video_id"));
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(1)));
        assertEquals("42", runner.followUntilStarted(NewLivePrepareActivity.class, 500).getStringExtra("extra_live_activity_id"));
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(3)));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(4)));
        assertEquals("weixin://wap/pay?prepayid=7", shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, links.get(2)));
        Activity game = runner.follow(500);
        assertTrue(String.valueOf(game), game instanceof GameWebViewActivity);
        WebView gameView = game.findViewById(R.id.wb_game_url);
        assertEquals(base + "pages/game.html", shadowOf(gameView).getLastLoadedUrl());
        Object easylive = shadowOf(gameView).getJavascriptInterface("easylive");
        call(easylive, "pushToRecharge");
        assertNotNull(runner.followUntilStarted(MagicRechargeActivity.class, 500));
        call(easylive, "closeWindow");
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameHallOpensFromTheMessageCentre() throws Exception {
        backend.getServerConfig().setGm_hall_url(backend.getBaseUrl() + "pages/hall.html");
        AppRunner runner = new AppRunner();
        MagicMessageActivity messages = (MagicMessageActivity) runner.openFromMineTab(R.id.mine_item_message);

        IMSystemMessageListInfo game = new IMSystemMessageListInfo(null);
        game.setType("4"); // the message list's game group, as a tap on its row hands it on
        messages.onMessageClick(game, null);
        Activity hall = runner.follow(1500);
        assertTrue(String.valueOf(hall), hall instanceof WebViewActivity);
        assertEquals(backend.getBaseUrl() + "pages/hall.html", hall.getIntent().getStringExtra("extra_key_url"));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> links(String html) {
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    /** The page's script calls a method of the bridge. */
    private static void call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
    }
}
