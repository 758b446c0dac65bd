/*
 * Pads its own top edge by the platform status bar height, so its content starts below the status
 * bar.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 适配状态栏高度，设置setPadding.
 */

class FitsSystemWindowsRelativeLayout : RelativeLayout {

    private var statusBarHeight = getStatusBarHeight()

    constructor(context: Context) : super(context) {
        setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * Looks the dimension up by name in the android package. An id of 0 means not found and gives
     * zero padding.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setPadding(0, statusBarHeight, 0, 0)
    }
}
