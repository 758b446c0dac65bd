/*
 * Defines one operation that turns a source bitmap and a size into a filtered bitmap.
 */
package b.h.b.k.bitmap;

import android.graphics.Bitmap;

interface BitmapFilter {
    Bitmap apply(Bitmap original, float filterSize);
}
