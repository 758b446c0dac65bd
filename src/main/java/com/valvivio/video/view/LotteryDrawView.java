package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvivio.video.db.AppSysPrefs;

/**
 * The room's lucky draw: the lottery H5 page the server configures ("key_live_luck_draw") opened for one
 * room (vid) with the viewer's session, over the lower part of the screen. collapse() folds it down to a
 * small strip, hide() closes it.
 */
public class LotteryDrawView extends FrameLayout {

    private static final float COLLAPSED_RATIO = 0.25f;

    private WebView webView;
    private String loadedUrl;
    private boolean collapsed;

    public LotteryDrawView(Context context) {
        this(context, null);
    }

    public LotteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Opens the lucky draw of the room vid (loads the page again when it is another room's). */
    public void load(String vid) {
        String base = AppSysPrefs.getInstance(getContext()).getString("key_live_luck_draw");
        if (TextUtils.isEmpty(base)) {
            return;
        }
        String url = Uri.parse(base).buildUpon()
                .appendQueryParameter("vid", vid == null ? "" : vid)
                .appendQueryParameter("sessionid", AppSysPrefs.getInstance(getContext()).getSessionId())
                .build().toString();
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
        collapsed = false;
        setTranslationY(0f);
        setVisibility(VISIBLE);
    }

    /** Folds an open draw down so that only its top strip stays in view. */
    public void collapse() {
        if (getVisibility() != VISIBLE || collapsed) {
            return;
        }
        collapsed = true;
        animate().translationY(getHeight() * (1 - COLLAPSED_RATIO)).setDuration(200).start();
    }

    /** Closes the draw. */
    public void hide() {
        collapsed = false;
        setTranslationY(0f);
        setVisibility(GONE);
    }
}
