package com.prirara.ymlive;

import android.app.Activity;
import android.webkit.WebView;

import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.ymlive.activity.MagicLocalWebViewActivity;
import com.prirara.ymlive.activity.MagicLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page's links open the service agreement and the privacy statement from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void leave() {
        runner.close();
    }

    @Test
    public void theLoginPagesLinksShowTheAgreementAndThePrivacyStatement() throws Exception {
        runner.open(MagicLoginActivity.class);
        assertPage(R.id.tv_live_agreement, "服务协议");
        assertPage(R.id.tv_live_privacy_statement, "隐私声明");
    }

    /** Taps the link on the login page: the page shows its title and loads its asset, and going back returns. */
    private void assertPage(int link, String title) throws Exception {
        Activity login = runner.front;
        login.findViewById(link).performClick();
        Activity page = runner.follow(300);
        assertTrue(page instanceof MagicLocalWebViewActivity);
        assertEquals(title, ((MagicToolBar) page.findViewById(R.id.toolbar)).getTitleTextView().getText().toString());

        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        String asset = url.substring(url.indexOf("android_asset/") + "android_asset/".length());
        try (InputStream in = page.getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }

        ((MagicToolBar) page.findViewById(R.id.toolbar)).getLeftImageView().performClick();
        assertEquals(login, runner.follow(300));
    }
}
