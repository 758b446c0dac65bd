// Stand-in for AgentWeb 4.x (com.just.agentweb), which the registry does not serve.
package com.just.agentweb;

public interface IAgentWebSettings<T extends android.webkit.WebSettings> {
    T getWebSettings();
}
