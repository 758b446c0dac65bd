// Stand-in for AgentWeb 4.x (com.just.agentweb), which the registry does not serve.
package com.just.agentweb;

/** Forwards the activity's lifecycle to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
