/*
 * Stores fetched sign info with the click's date stamp so later taps that day reuse the cache,
 * then shows the sign-task dialog if the activity has a videoEntity; a null result or a failure
 * shows nothing.
 */
package app.util;

import app.api.ApiCallback;

import com.valvivio.video.bean.live_new.SignInfoEntity;

class SignInResponseCallback extends ApiCallback<SignInfoEntity> {
    final SignInClickListener outer;
    final String dateString;

    SignInResponseCallback(SignInClickListener outer, String dateString) {
        this.outer = outer;
        this.dateString = dateString;
    }

    @Override
    public void onSuccess(SignInfoEntity signInfoEntity) {
        if (signInfoEntity != null) {
            signInfoEntity.setTime(this.dateString);
            outer.val$prefs.putObject("TODAY_SIGN_INFO", signInfoEntity);
            if (outer.val$activity.videoEntity != null) {
                outer.val$signTaskDialog.show();
            }
        }
    }

    @Override
    public void onFailure(String response) {
    }
}
