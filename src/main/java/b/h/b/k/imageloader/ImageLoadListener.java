/*
 * Callback pair for the outcome of an image load: either a decoded bitmap or the failure.
 */
package b.h.b.k.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void onResourceReady(Bitmap bitmap);

    void onLoadFailed(Exception error);

}
