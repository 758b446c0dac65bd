/*
 * Shows a centred, wrap-content loading dialog with an animated indicator. The constructor sizes
 * the window. show() fades the indicator in after the dialog appears. dismiss() hides the
 * indicator and clears the optional text before closing, so a reused instance starts blank.
 */
package com.prirara.uilibrary.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.prirara.uilibrary.R
import com.wang.avi.AVLoadingIndicatorView

class LoadingDialog(context: Context) : Dialog(context, R.style.Loading) {
   
    init {
        setContentView(R.layout.dialog_loading)
        val window = window
        window?.let {
            // The attributes are assigned back to the window rather than only edited in place, so
            // the window applies the new size and gravity.
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }
   
    override fun show() {
        super.show()
        val aviView = findViewById<AVLoadingIndicatorView>(R.id.avi)
        // Skips the reveal when the indicator is already visible, so a repeated show() does not
        // restart its fade-in.
        if (aviView == null || aviView.visibility != View.VISIBLE) {
            findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToShow()
        }
    }
   
    override fun dismiss() {
        findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToHide()
        findViewById<TextView>(R.id.tv_text)?.let {
            it.text = null
        }
        super.dismiss()
    }
}
