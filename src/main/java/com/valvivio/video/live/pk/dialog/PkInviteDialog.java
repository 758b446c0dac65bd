package com.valvivio.video.live.pk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.R;

/**
 * Asks the anchor to confirm answering a friend's PK invitation; confirming runs the listener.
 */
public class PkInviteDialog extends ConfirmDialog {

    public PkInviteDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context, confirmListener);
        ((TextView) findViewById(R.id.tv_pk_title)).setText("接受好友的PK邀请？");
    }
}
