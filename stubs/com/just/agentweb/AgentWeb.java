// Stand-in for AgentWeb 4.x (com.just.agentweb), which the registry does not serve.
// Puts a WebView (with a top progress bar) into the given parent, with the caller's WebChromeClient
// and WebViewClient, loads URLs into it, exposes Java objects to its JavaScript, forwards back-key
// and lifecycle events to it.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public final class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final SecurityType mSecurityType;
    private final IAgentWebSettings<WebSettings> mAgentWebSettings;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mSecurityType = builder.mSecurityType;
        mWebView = builder.createWebView();
        mAgentWebSettings = new IAgentWebSettings<WebSettings>() {
            @Override
            public WebSettings getWebSettings() {
                return mWebView.getSettings();
            }
        };
        mJsInterfaceHolder = new JsInterfaceHolder() {
            @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
            @Override
            public JsInterfaceHolder addJavaObject(String key, Object obj) {
                if (mSecurityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(obj)) {
                    throw new IllegalArgumentException(obj.getClass().getName()
                            + " has no @JavascriptInterface method");
                }
                mWebView.addJavascriptInterface(obj, key);
                return this;
            }
        };
        mWebLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                mWebView.stopLoading();
                if (mWebView.getParent() instanceof ViewGroup && !(builder.mParent == mWebView)) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    private static boolean hasJavascriptInterface(Object obj) {
        for (Method m : obj.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    public IAgentWebSettings<WebSettings> getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
    }

    /** Goes back in the page history; false when there is nowhere to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        return this;
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private WebView mWebView;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return new IndicatorBuilder(this);
        }

        /** The WebView in the parent: the parent itself when it is a WebView, else a new one added to it. */
        @SuppressLint("SetJavaScriptEnabled")
        WebView createWebView() {
            final WebView webView;
            if (mWebView != null) {
                webView = mWebView;
            } else if (mParent instanceof WebView) {
                webView = (WebView) mParent;
            } else {
                webView = new WebView(mActivity);
            }
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
            if (webView != mParent && mParent != null && webView.getParent() == null) {
                FrameLayout frame = new FrameLayout(mActivity);
                frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (mUseIndicator) {
                    addIndicator(frame, webView);
                }
                mParent.addView(frame, mLayoutParams != null ? mLayoutParams
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (mUseIndicator && webView == mParent) {
                addIndicator(webView, webView);
            }
            return webView;
        }

        private void addIndicator(ViewGroup into, final WebView webView) {
            final ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            into.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (3 * mActivity.getResources().getDisplayMetrics().density)));
            // Follows the page's load progress (while the WebView is on screen), hidden once loaded.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!webView.isAttachedToWindow()) {
                        return;
                    }
                    int progress = webView.getProgress();
                    bar.setProgress(progress);
                    bar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                    webView.postDelayed(this, 100);
                }
            });
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder mAgentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            mAgentBuilder = agentBuilder;
        }

        public CommonBuilder useDefaultIndicator() {
            mAgentBuilder.mUseIndicator = true;
            return new CommonBuilder(mAgentBuilder);
        }

        public CommonBuilder closeIndicator() {
            mAgentBuilder.mUseIndicator = false;
            return new CommonBuilder(mAgentBuilder);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder mAgentBuilder;

        CommonBuilder(AgentBuilder agentBuilder) {
            mAgentBuilder = agentBuilder;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            mAgentBuilder.mSecurityType = type;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mAgentBuilder.mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mAgentBuilder.mWebViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            mAgentBuilder.mWebView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (mAgentBuilder.mParent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            return new PreAgentWeb(mAgentBuilder);
        }
    }

    public static class PreAgentWeb {
        private final AgentBuilder mAgentBuilder;
        private AgentWeb mAgentWeb;

        PreAgentWeb(AgentBuilder agentBuilder) {
            mAgentBuilder = agentBuilder;
        }

        /** Creates the WebView and puts it into the parent. */
        public PreAgentWeb ready() {
            if (mAgentWeb == null) {
                mAgentWeb = new AgentWeb(mAgentBuilder);
            }
            return this;
        }

        /** The AgentWeb, made ready if it is not yet. */
        public AgentWeb get() {
            ready();
            return mAgentWeb;
        }

        /** Loads url; returns the AgentWeb that shows it. */
        public AgentWeb go(String url) {
            ready();
            return mAgentWeb.go(url);
        }
    }
}
