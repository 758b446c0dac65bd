// Stand-in for AgentWeb 4.x (com.just.agentweb), which the registry does not serve.
package com.just.agentweb;

public interface JsInterfaceHolder {
    /** Exposes obj to the page's JavaScript as window[key]. */
    JsInterfaceHolder addJavaObject(String key, Object obj);
}
