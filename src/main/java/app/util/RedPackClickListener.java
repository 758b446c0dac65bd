/*
 * Handles a tap on the red-pack view. It disables that view so repeat taps cannot fire during the
 * request, notifies the listener through onRedPackAction, then asks LiveApiClient to redeem the
 * pack by id and passcode. A RedPackResponseCallback built on this object reads these fields when
 * the answer arrives.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.api.LiveApiClient;

import com.valvivio.video.bean.socket.RedPackInfoEntity;

final class RedPackClickListener implements View.OnClickListener {
    final View outer;
    final DialogHelper.RedPackListener val$listener;
    final Activity val$activity;
    final RedPackInfoEntity val$info;
    final String val$passcode;
    final ImageView val$iv_novice;
    final Dialog val$dialog;

    RedPackClickListener(View outer, DialogHelper.RedPackListener listener, Activity activity, RedPackInfoEntity info, String passcode, ImageView imageView, Dialog dialog) {
        this.outer = outer;
        this.val$listener = listener;
        this.val$activity = activity;
        this.val$info = info;
        this.val$passcode = passcode;
        this.val$iv_novice = imageView;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.setEnabled(false);
        outer.setClickable(false);
        val$listener.onRedPackAction();
        LiveApiClient.getInstance(val$activity).redeemRedPack(val$info.getId(), val$passcode, new RedPackResponseCallback(this));
    }
}
