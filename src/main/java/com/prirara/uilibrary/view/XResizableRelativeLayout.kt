/*
 * Lets a RelativeLayout derive its height from its width. readAttributes stores rl_scale only when
 * it is positive. onMeasure then replaces the height spec with an exact size equal to the width
 * times the scale, and falls back to normal measuring when no scale is set.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.prirara.uilibrary.R

/**
 * When rl_scale is set, the height is measured as the width multiplied by that scale.
 */
class XResizableRelativeLayout : RelativeLayout {
    /**
     * This stays null when rl_scale is missing, zero or negative.
     */
    private var scale: Float? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.obtainStyledAttributes(attrs, R.styleable.XResizableRelativeLayout)?.let { array ->
            val scale = array.getFloat(R.styleable.XResizableRelativeLayout_rl_scale, 0F)
            if (scale > 0) {
                this.scale = scale
                invalidate()
            }
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        scale?.let {
            // The width comes from the spec size whatever its mode. For example, 1080 with a scale
            // of 0.5625 gives 607.5, which toInt truncates to an exact height of 607.
            val width = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((width * it).toInt(), View.MeasureSpec.EXACTLY))
        } ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        invalidate()
    }
}
