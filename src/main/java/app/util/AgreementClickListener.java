/*
 * Handles a click by checking a checkbox first. When it is checked, a short toast shows the
 * unagree_pay_live_play string. Otherwise it asks the PlayEndListener for playback of the stored
 * video id, passing the negation of the static DialogHelper.isManager flag. An
 * AgreementToggleCallback built around this listener later uses the stored activity reference and
 * text view to show the outcome.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ui.PlayEndPanel.PlayEndListener;

import com.valvivio.video.R;

import java.lang.ref.WeakReference;

final class AgreementClickListener implements View.OnClickListener {
    final CheckBox val$checkBox;
    final WeakReference val$akuandActivity;
    final PlayEndListener val$playEndListener;
    final String val$videoId;
    final TextView val$textView;

    AgreementClickListener(CheckBox checkBox, WeakReference akuandActivity, PlayEndListener playEndListener, String videoId, TextView textView) {
        this.val$checkBox = checkBox;
        this.val$akuandActivity = akuandActivity;
        this.val$playEndListener = playEndListener;
        this.val$videoId = videoId;
        this.val$textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (val$checkBox.isChecked()) {
            String string = ((Activity) val$akuandActivity.get()).getResources().getString(R.string.unagree_pay_live_play);
            Toast.makeText((Context) val$akuandActivity.get(), string, 0).show();
        } else {
            val$playEndListener.onPlaybackRequested(val$videoId, !DialogHelper.isManager, new AgreementToggleCallback(this));
        }
    }

}
