/*
 * Receives the result of a playback request made by AgreementClickListener and mirrors it in the
 * text view's selected state, its text and the static DialogHelper.isManager flag.
 */
package app.util;

import android.app.Activity;

import app.listener.BooleanCallback;

import com.valvivio.video.R;

class AgreementToggleCallback implements BooleanCallback {
    final AgreementClickListener outer;

    AgreementToggleCallback(AgreementClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle(boolean isChecked) {
        outer.val$textView.setSelected(isChecked);
        if (isChecked) {
            // Because the next click passes !isManager, storing the result here makes each request
            // ask for the opposite of the last one: false leads to a request with true, and true
            // leads to one with false.
            DialogHelper.isManager = true;
            String string = ((Activity) outer.val$akuandActivity.get()).getResources().getString(R.string.pay_live_play);
            outer.val$textView.setText(string);
        } else {
            DialogHelper.isManager = false;
            String string = ((Activity) outer.val$akuandActivity.get()).getResources().getString(R.string.no_pay_live_play);
            outer.val$textView.setText(string);
        }
    }
}
