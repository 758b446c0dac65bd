/*
 * Handles a tap by closing its dialog and then showing the sign-task dialog. It uses the sign info
 * cached in AppSysPrefs under TODAY_SIGN_INFO when that entry carries today's date. Otherwise it
 * fetches fresh info through LiveApiClient, and SignInResponseCallback stores it with the same
 * date string before showing the dialog.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import app.api.LiveApiClient;

import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.db.AppSysPrefs;

public final class SignInClickListener implements View.OnClickListener {
    final Dialog val$dialog;
    final AppSysPrefs val$prefs;
    final PlayerActivity val$activity;
    final SignTaskDialog val$signTaskDialog;

    public SignInClickListener(Dialog dialog, AppSysPrefs prefs, PlayerActivity activity, SignTaskDialog signTaskDialog) {
        this.val$dialog = dialog;
        this.val$prefs = prefs;
        this.val$activity = activity;
        this.val$signTaskDialog = signTaskDialog;
    }

    @Override
    public void onClick(View v) {
        val$dialog.dismiss();
        String dateString = ActivityLauncher.getCurrentDate();
        SignInfoEntity signInfoEntity = val$prefs.getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
        if (signInfoEntity != null && dateString.equals(signInfoEntity.getTime())) {
            // On both paths the sign-task dialog opens only while the activity has a videoEntity.
            if (val$activity.videoEntity != null) {
                val$signTaskDialog.show();
            }
        } else {
            LiveApiClient.getInstance(val$activity).getSignInfo(new SignInResponseCallback(this, dateString));
        }
    }
}
