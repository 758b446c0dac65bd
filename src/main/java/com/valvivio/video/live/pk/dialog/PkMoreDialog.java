package com.valvivio.video.live.pk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.R;

/**
 * Asks the anchor to confirm sending the PK request to the anchor found by the search; confirming runs the
 * listener.
 */
public class PkMoreDialog extends ConfirmDialog {

    public PkMoreDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context, confirmListener);
        ((TextView) findViewById(R.id.tv_pk_title)).setText("向该主播发起PK？");
    }
}
