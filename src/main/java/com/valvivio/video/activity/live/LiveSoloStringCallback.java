/*
 * API callback for string results whose constructor, success and failure handlers all do nothing.
 */
package com.valvivio.video.activity.live;

import app.api.ApiCallback;

class LiveSoloStringCallback extends ApiCallback<String> {

    LiveSoloStringCallback(LiveSoloActivity activity) {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(String msg) {
    }
}
