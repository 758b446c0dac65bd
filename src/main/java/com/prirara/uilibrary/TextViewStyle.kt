package com.prirara.uilibrary

import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * Gives a label TextView its padding from dimension resources: [horizontalPaddingRes] left and right,
 * [verticalPaddingRes] top and bottom.
 */
object TextViewStyle {

    @JvmStatic
    fun apply(textView: TextView, @DimenRes horizontalPaddingRes: Int, @DimenRes verticalPaddingRes: Int) {
        val res = textView.resources
        val horizontal = res.getDimensionPixelSize(horizontalPaddingRes)
        val vertical = res.getDimensionPixelSize(verticalPaddingRes)
        textView.setPadding(horizontal, vertical, horizontal, vertical)
    }
}
