/*
 * Shows a web-based game in a bottom-aligned WebView, with a close button and an error message.
 * Before loading, startGame builds a parameter entity, serializes it with Gson and signs it with
 * the key pair stored by setSignKeys. It then creates a fresh WebView through initWebView and
 * loads the game URL through loadGame. Main-frame load errors replace the WebView with error text
 * chosen by showError. The close button opens a confirmation dialog, and its click listener calls
 * release, which notifies GameCloseListener, hides the view and destroys the WebView.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DialogHelper;
import app.util.DisplayUtils;
import base.common.core.util.SignUtils;

import com.google.gson.Gson;
import com.prirara.ymlive.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.DDZGameEncryptionEntity;
import com.valvivio.video.bean.GameEncryptionEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;

import java.net.URLEncoder;

public class GameView extends FrameLayout implements View.OnClickListener {

    private View rootView;

    private ImageView closeButton;

    private RelativeLayout webContainer;

    private Context context;

    /**
     * Stays null until startGame runs initWebView, so release checks it before calling destroy.
     */
    private WebView webView;

    private TextView errorText;

    /**
     * 签名所需的key
     */
    private String appKey;

    /**
     * Secret half of the signing pair; startGame passes it to SignUtils.sign together with appKey,
     * so both must be set first.
     */
    private String appSecret;

    /**
     * Notified first in release, before this view is hidden and the WebView destroyed; null is
     * allowed and skipped.
     */
    public GameCloseListener closeListener;

    public GameView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Each call creates a new WebView and adds it to the container. Its height is the screen width
     * divided by 1.4 and truncated, so a 1080-pixel-wide screen gives (int) 771.43 = 771 pixels.
     * The cast works because webContainer is a RelativeLayout, and addView gives the child that
     * layout's params.
     */
    private void initWebView() {
        webView = new WebView(context);
        webContainer.addView(webView);

        double screenWidth = DisplayUtils.getScreenWidthFloat(context);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)webView.getLayoutParams();
        layout.height = (int) (screenWidth / 1.4);
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(layout);
    }

    @Override
    public void onClick(View v) {
        // The cast needs the view's context to be an Activity for the dialog; release runs only
        // from the dialog's click listener, not directly from the tap.
        if (v.getId() == R.id.close_button_image) {
            DialogHelper.createConfirmDialog((Activity) context, context.getString(R.string.close_game_dialog_description), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    release();
                }
            }).show();
        }
    }

    public void setListener(GameCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface GameCloseListener {
        void close();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates without a parent and then adds the result, so the layout's root keeps this frame's
     * default params rather than its own XML ones.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_game, null);
        closeButton = rootView.findViewById(R.id.close_button_image);
        closeButton.setOnClickListener(this);
        webContainer = rootView.findViewById(R.id.web_container);
        errorText = rootView.findViewById(R.id.error_text);

        addView(rootView);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shows the WebView and hides the error text before loading, so a new game clears an error
     * left by an earlier load.
     */
    private void loadGame(String playUrl, String sign) {
        webView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.INVISIBLE);

        String s = "sign=" + URLEncoder.encode(sign);
        webView.loadUrl(playUrl);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // The request-based callback exists from API 23; checking isForMainFrame keeps a
                // failed image or script from replacing the whole game with the error text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    showError(error.getErrorCode());

                }
            }

            // 拦截游戏协议链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Intercepts links that use the game scheme and mention "ddz". A "play" link makes
                // the PlayerActivity controls visible, and that cast needs the context to be a
                // PlayerActivity. A "watch" link is swallowed with no action. Every other URL is
                // loaded into the same view.
                if (url.startsWith("oupai://game?") && url.contains("ddz")) {
                    if (url.contains("play")) {
                        //打开游戏
                        ((PlayerActivity) context).setControlsVisible(true);
                        return true;
                    } else if (url.contains("watch")) {
                        //观看
                        return true;
                    }
                }
                view.loadUrl(url);
                return false;
            }

            // The older callback has no frame information, so every code it reports goes straight
            // to showError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError(errorCode);
            }
        });
    }

    /**
     * Must be called before startGame; otherwise appKey and appSecret are null when the payload is
     * signed.
     */
    public void setSignKeys(String key, String secret) {
        this.appKey = key;
        this.appSecret = secret;
    }

    /**
     * 开始游戏
     */
    public void startGame(String uid, String roomId, String nick, boolean isAnchor, GameInPlayerEntity e) {
        // Builds the signing entity before any WebView exists. The timestamp is whole seconds as a
        // string: 1700000000123 ms becomes "1700000000". isAnchor maps to 1 or 0.
        String sign = null;
        String playUrl = e.getGame_url();

        // Games whose name matches the ddz_game string get an entity that also carries roomId and
        // multi = 1. A null or different name takes the else branch, whose entity carries only
        // uid, nick, timestamp and anchor.
        if (context.getString(R.string.ddz_game).equals(e.getName())) {
            DDZGameEncryptionEntity entity = new DDZGameEncryptionEntity();
            entity.setUid(uid);
            entity.setMulti(1);
            entity.setRoomId(roomId);
            entity.setNick(nick);
            entity.setTimestamp(System.currentTimeMillis() / 1000 + "");
            if (isAnchor) {
                entity.setAnchor(1);
            } else {
                entity.setAnchor(0);
            }
            String json = new Gson().toJson(entity);
            sign = SignUtils.sign(appKey, appSecret, json);
        } else {
            GameEncryptionEntity entity = new GameEncryptionEntity();
            entity.setTimestamp(System.currentTimeMillis() / 1000 + "");
            entity.setNick(nick);
            entity.setUid(uid);
            if (isAnchor) {
                entity.setAnchor(1);
            } else {
                entity.setAnchor(0);
            }

            String json = new Gson().toJson(entity);
            sign = SignUtils.sign(appKey, appSecret, json);
        }

        // initWebView must run first because loadGame dereferences the webView field it assigns.
        initWebView();
        loadGame(playUrl, sign);
    }

    /**
     * Codes from 500 to 599 show the server-error text, and everything else shows the network
     * text. For example, 503 gives the server message and 404 the network message.
     */
    private void showError(int code) {
        if (code >= 500 && code < 600) {
            errorText.setText(context.getString(R.string.error_server_error));
        } else {
            errorText.setText(context.getString(R.string.error_home_network));
        }
        webView.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the listener is told first, then the frame is hidden and the WebView
     * destroyed. webView keeps its reference, so a later startGame builds a new one instead of
     * reusing it.
     */
    public void release() {
        if (closeListener != null) {
            closeListener.close();
        }
        setVisibility(View.INVISIBLE);
        if (webView != null)
            webView.destroy();
    }
}
