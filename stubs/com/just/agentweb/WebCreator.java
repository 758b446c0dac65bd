// Stand-in for AgentWeb 4.x (com.just.agentweb), which the registry does not serve.
package com.just.agentweb;

import android.webkit.WebView;

/** Gives the WebView that AgentWeb put into its parent. */
public interface WebCreator {
    WebView getWebView();
}
