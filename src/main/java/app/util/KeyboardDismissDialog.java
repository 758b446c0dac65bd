/*
 * A dialog that hides the soft keyboard when it is dismissed, if a text view holds focus.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class KeyboardDismissDialog extends AppCompatDialog {
    public KeyboardDismissDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        View focus = getCurrentFocus();
        // EditText is a TextView subclass, so focused input fields qualify. The keyboard is hidden
        // before super.dismiss(), while the view is still attached to this window.
        if (focus instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }
}
