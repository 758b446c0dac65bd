/*
 * Builds a full-width dialog anchored to the bottom of the screen. The constructor first installs
 * the view returned by createContentView, and then sets the window to full width, wrap-content
 * height and bottom gravity. The dismiss override hides the soft keyboard for the focused view
 * before the dialog closes.
 */
package com.prirara.uilibrary.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.prirara.uilibrary.R
import com.prirara.uilibrary.distance.KeyboardUtil

/**
 * Full-width dialog anchored to the bottom of the screen.
 */
abstract class BaseBottomDialog : Dialog {


    constructor(context: Context) : this(context, R.style.BottomDialog)

    /**
     * createContentView runs inside this base constructor, before any subclass property
     * initializers, so implementations can rely only on the passed context and not on their own
     * fields.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupContent(context)
        val window = window
        if (null != window) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
    }


    private fun setupContent(context: Context) {
        setContentView(createContentView(context))
    }


    override fun dismiss() {
        // currentFocus is read before super.dismiss. If nothing has focus, the dialog just closes.
        val focus = currentFocus
        focus?.let {
            KeyboardUtil.hideKeyboard(it)
        }
        super.dismiss()
    }

    abstract fun createContentView(context: Context): View
}
