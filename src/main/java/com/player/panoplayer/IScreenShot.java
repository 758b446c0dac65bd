/*
 * Callback that receives a captured screenshot as an Android Bitmap.
 */
package com.player.panoplayer;

import android.graphics.Bitmap;

public interface IScreenShot {
    void onGetScreenShot(Bitmap data);
}
