package live.app.core.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View helpers of the room screens.
 */
public class ViewUtils {

    /**
     * Makes view react to touches up to the given number of pixels beyond its edges, through a TouchDelegate on its
     * parent (set once the view is laid out).
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
