/*
 * Shows a centered dialog that cannot be cancelled, where the user types an amount, and reports
 * the outcome to an OnAmountListener. The cancel button calls onCancel. The confirm button passes
 * the typed text through HashUtils2.parseInt to onAmount. Both buttons then dismiss the dialog,
 * and every dismiss first hides the soft keyboard.
 */
package app.dialog;

import com.valvivio.video.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.HashUtils2;

public class AmountInputDialog extends Dialog implements View.OnClickListener {
    private EditText amountInput;
    private OnAmountListener listener;

    /**
     * listener may be null, and then both buttons only close the dialog. Back presses and outside
     * touches are turned off below, so these two buttons are the only way a user can close it.
     */
    public AmountInputDialog(@NonNull Context context, OnAmountListener listener) {
        super(context, R.style.ImageDialogTheme);
        setContentView(R.layout.dialog_amount_input);
        amountInput = findViewById(R.id.amount);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.CENTER;
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Hides the keyboard only when the focused view is a TextView, which includes EditText. Any
     * exception is printed and swallowed, so the dismiss that follows still runs.
     */
    private void hideKeyboard() {
        try {
            View focus = this.getCurrentFocus();
            if (focus instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm)
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss(), while the window and its focused view
        // still exist to supply the window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (viewId == R.id.btn_confirm) {
            // The listener is called before dismiss. A null listener skips reading and parsing the
            // field altogether.
            if (listener != null) {
                String amountStr = amountInput.getText().toString();
                listener.onAmount(HashUtils2.parseInt(amountStr));
            }
            dismiss();
        }
    }

    public interface OnAmountListener {
        void onAmount(int amount);
        void onCancel();
    }
}
