/*
 * Accepts an Activity in its constructor but keeps no state from it.
 */
package com.valvivio.video.live.pk;

import android.app.Activity;

public class ActivityHolder {

    public ActivityHolder(Activity activity) {
    }
}
