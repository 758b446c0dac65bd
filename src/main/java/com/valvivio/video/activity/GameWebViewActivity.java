/*
 * Loads a URL from the intent in a full-screen, immersive WebView with JavaScript and DOM storage
 * on. It exposes a bridge object named "easylive" that lets page script close the screen or open
 * the recharge activity. Back presses go through a confirmation dialog that is built once and
 * reused. onDestroy destroys the WebView.
 */
package com.valvivio.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norretra.lib.R;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.valvivio.video.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class GameWebViewActivity extends BaseActivity {

    private String mUrl;
    private WebView webView;
    /**
     * Built on the first back press and shown again on later ones.
     */
    private Dialog exitDialog;

    private void initWebView() {
        showActionBar(false);

        mUrl = getIntent().getStringExtra("extra_key_url");
        // A missing or empty URL closes the screen before webView is assigned, which is why
        // onDestroy checks it for null.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        String urlLog = "mUrl = " + mUrl;
        webView = (WebView) findViewById(R.id.wb_game_url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Skips the cache, so every load fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(mUrl);
        // Page script calls this object's annotated methods as easylive.closeWindow() and
        // easylive.pushToRecharge().
        webView.addJavascriptInterface(new WebAppInterface(), "easylive");
    }

    private void showExitDialog(){
        if (exitDialog != null) {
            exitDialog.show();
            return;
        }
        exitDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.exit_game)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).setCancelable(false).create();
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar, and the immersive flag keeps the navigation bar hidden until the
        // user swipes from an edge.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.activity_game_web_view);
        initWebView();
    }

    class WebAppInterface {
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }

        @JavascriptInterface
        public void pushToRecharge() {
            MagicRechargeActivity.startActivity(GameWebViewActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared after destroy so a second pass through this method does nothing.
            webView = null;
        }
        super.onDestroy();
    }
}
