/*
 * Dialog that registers its context as owner activity, so that context must be an Activity.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class ActivityDialog extends Dialog {

    public ActivityDialog(Context context, int theme) {
        super(context, theme);
        setOwnerActivity((Activity) context);
    }

}
