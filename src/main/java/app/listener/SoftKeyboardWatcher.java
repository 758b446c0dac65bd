/*
 * Reports the soft keyboard opening and closing by checking the visible height of an activity's
 * window on every global layout pass. attach builds a watcher and sets its listener. The layout
 * listener stays registered on the decor view and holds the watcher, so callbacks go on while that
 * view tree lives.
 */
package app.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    private View decorView;
    /**
     * Last visible height, taken as the baseline. It is 0 until the first layout pass records a
     * height, and that pass fires no callback.
     */
    int previousHeight;
    private KeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver()
                 .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {
                         Rect r = new Rect();
                         decorView.getWindowVisibleDisplayFrame(r);
                         int height = r.height();
                         System.out.println("" + height);
                         // a change of the visible height by more than 200px counts as the keyboard toggling
                         if (previousHeight == 0) {
                             previousHeight = height;
                         } else if (previousHeight == height)
                         {
                         } else if (previousHeight - height > 200)
                         {
                             if (listener != null)
                             {
                                 // Passes the shrink in pixels. For example, a baseline of 1920
                                 // and a new height of 1100 give 820, and then 1100 becomes the
                                 // baseline.
                                 listener.onKeyboardOpened(previousHeight-height);
                             }
                             // Changes of 200 px or less leave the baseline as it was, so small
                             // drifts add up against the old height.
                             previousHeight = height;
                         } else if (height - previousHeight > 200)
                         {
                             if (listener != null)
                             {
                                 listener.onKeyboardClosed(height-previousHeight);
                             }
                             previousHeight = height;
                         }
                     }
                 });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }



    /**
     * Returns nothing. The watcher stays reachable through the layout listener registered in its
     * constructor.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    /**
     * Both callbacks receive the height change in pixels as a positive number.
     */
    public interface KeyboardListener {

        void onKeyboardOpened(int height);
        void onKeyboardClosed(int height);
    }

}
