/*
 * Single-method callback through which a caller receives one String result.
 */
package com.prirara.imlibrary.callback;

public interface StringCallback {
    void onResult(String sessionId);
}
